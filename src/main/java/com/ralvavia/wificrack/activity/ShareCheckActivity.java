package com.ralvavia.wificrack.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.json.JSONObject;

import app.image.cache.WifiHelper;

/** Asks the app's server whether the connected Wi-Fi is shared. */
public class ShareCheckActivity extends BaseActivity {

	protected String title() {
		return "共享信息";
	}

	protected String api() {
		return "sharecheck";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetworkInfo wifi = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi == null || !wifi.isConnected()) {
			showText(title(), "WiFi未连接");
			return;
		}
		String ssid = new WifiHelper(this).getSsid().replace("\"", "");
		showText(title(), "正在查询" + ssid + "...");
		callApi(api(), "ssid", ssid);
	}

	@Override
	protected void onApiResult(String name, JSONObject json) {
		setContentText(json == null ? "查询失败，请检查网络" : json.optString("msg"));
	}
}
