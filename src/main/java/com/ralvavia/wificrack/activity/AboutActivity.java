package com.ralvavia.wificrack.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.wifi.passkey.R;

/** The app's name and version. */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		showText("关于我们", getString(R.string.app_name) + "\n版本：" + version + "\n\n查看已保存的WiFi、检测信号质量、增强信号、测速的WiFi工具箱。");
	}
}
