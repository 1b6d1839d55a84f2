package com.ralvavia.wificrack.activity;

import android.os.Bundle;

/** What the app's functions do. */
public class FunctionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showText("功能介绍", "应用数据：查看各应用收发的流量。\n扫描设备：列出同一WiFi下的设备。\n"
				+ "连接质量：查看附近WiFi的信号强度。\n增强信号：优化当前WiFi的信号。\n查看密码：列出手机保存过的WiFi。\n"
				+ "网络测速：测试当前WiFi的下载速度。\n热点备份：把保存的WiFi名称备份到文件。\n共享信息：查询或取消当前WiFi的共享。");
	}
}
