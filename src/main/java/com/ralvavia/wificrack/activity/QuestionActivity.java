package com.ralvavia.wificrack.activity;

import android.os.Bundle;

/** Explains why reading saved passwords needs root. */
public class QuestionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showText("为什么需要root", "Android把已保存WiFi的密码存放在系统目录中，只有系统和拥有root权限的应用才能读取。\n\n"
				+ "手机获取root权限后，本应用才能读取并显示这些密码；未root时只能列出已保存的WiFi名称。\n\n"
				+ "root有一定风险，请在了解后自行决定是否获取。");
	}
}
