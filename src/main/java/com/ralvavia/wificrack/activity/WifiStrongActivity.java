package com.ralvavia.wificrack.activity;

import android.os.Bundle;
import android.os.Handler;

import com.wifi.passkey.R;

/** Signal boost screen of the tools page, on the drawer page's layout and code. */
public class WifiStrongActivity extends BaseActivity {
	/** Set while the screen shows; CircleProgressButton posts the percent to it as msg 1. */
	public static Handler boostHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_boost);
		WifiApplication.getInstance().register(this);
		boostHandler = WifiBoostFragment.bind(getWindow().getDecorView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		boostHandler = null;
	}
}
