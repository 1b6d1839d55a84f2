package com.ralvavia.wificrack.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.TrafficStats;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Bytes received and sent by each launchable app, largest first. */
public class AppsDataActivity extends BaseActivity {

	private static long received(ResolveInfo app) {
		return Math.max(0, TrafficStats.getUidRxBytes(app.activityInfo.applicationInfo.uid));
	}

	private static long sent(ResolveInfo app) {
		return Math.max(0, TrafficStats.getUidTxBytes(app.activityInfo.applicationInfo.uid));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		Collections.sort(apps, new Comparator<ResolveInfo>() {
			@Override
			public int compare(ResolveInfo a, ResolveInfo b) {
				return Long.compare(received(b) + sent(b), received(a) + sent(a));
			}
		});
		List<String> listed = new ArrayList<String>();
		StringBuilder text = new StringBuilder();
		for (ResolveInfo app : apps) {
			if (listed.contains(app.activityInfo.packageName))
				continue;
			listed.add(app.activityInfo.packageName);
			text.append(app.loadLabel(pm)).append("\n接收 ").append(received(app) / 1024).append(" KB，发送 ").append(sent(app) / 1024)
					.append(" KB\n\n");
		}
		showText("应用数据", listed.isEmpty() ? "没有找到应用" : text.toString().trim());
	}
}
