package com.ralvavia.wificrack.activity;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

/** The logged-in user's messages from the app's server. */
public class MessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showText("我的消息", "正在加载...");
		callApi("messages", "token", getSharedPreferences("my_config", MODE_PRIVATE).getString("access_token", ""));
	}

	@Override
	protected void onApiResult(String name, JSONObject json) {
		if (json == null || json.optInt("errorCode", -1) != 0) {
			setContentText(json == null ? "加载失败，请检查网络" : json.optString("msg", "加载失败"));
			return;
		}
		JSONArray messages = json.optJSONArray("data");
		if (messages == null || messages.length() == 0) {
			setContentText("暂无消息");
			return;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < messages.length(); i++)
			text.append(messages.optString(i)).append("\n\n");
		setContentText(text.toString().trim());
	}
}
