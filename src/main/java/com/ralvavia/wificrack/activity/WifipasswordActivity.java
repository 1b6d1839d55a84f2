package com.ralvavia.wificrack.activity;

import android.os.Bundle;

import com.wifi.passkey.R;

/** Saved passwords screen of the tools page. */
public class WifipasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		initTitle("查看密码");
		WifiApplication.getInstance().register(this);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, PasswordsFragment.newInstance()).commit();
	}
}
