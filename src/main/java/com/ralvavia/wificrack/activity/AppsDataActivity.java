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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final List<long[]> traffic = new ArrayList<long[]>();
		final List<String> names = new ArrayList<String>();
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			int uid = info.activityInfo.applicationInfo.uid;
			String name = info.loadLabel(pm).toString();
			if (names.contains(name))
				continue;
			names.add(name);
			traffic.add(new long[] { Math.max(0, TrafficStats.getUidRxBytes(uid)), Math.max(0, TrafficStats.getUidTxBytes(uid)),
					names.size() - 1 });
		}
		Collections.sort(traffic, new Comparator<long[]>() {
			@Override
			public int compare(long[] a, long[] b) {
				return Long.compare(b[0] + b[1], a[0] + a[1]);
			}
		});
		StringBuilder text = new StringBuilder();
		for (long[] t : traffic)
			text.append(names.get((int) t[2])).append("\n接收 ").append(t[0] / 1024).append(" KB，发送 ").append(t[1] / 1024)
					.append(" KB\n\n");
		showText("应用数据", traffic.isEmpty() ? "没有找到应用" : text.toString().trim());
	}
}
