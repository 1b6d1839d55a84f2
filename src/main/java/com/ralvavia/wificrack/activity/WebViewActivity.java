package com.ralvavia.wificrack.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.ralvavia.wificrack.myview.ClickableWebView;
import com.wifi.passkey.R;

/** Shows the page of the "url" extra under the "title" extra. */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initTitle(getIntent().getStringExtra("title"));
		ClickableWebView webView = (ClickableWebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
