package com.ralvavia.wificrack.activity;

/** Asks the app's server to stop sharing the connected Wi-Fi. */
public class CancelShareActivity extends ShareCheckActivity {

	@Override
	protected String title() {
		return "取消共享";
	}

	@Override
	protected String api() {
		return "cancelshare";
	}
}
