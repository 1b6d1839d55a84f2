package com.ralvavia.wificrack.activity;

import android.app.Activity;
import android.app.Application;

import app.common.base.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the online config the splash applies and the open screens, so logout can close them all.
 */
public class WifiApplication extends Application {
	private static WifiApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public boolean configReady = false;
	public boolean onlineConfigOk = true;
	public boolean showAd = true;
	public boolean useTtAd = true;
	public int bannerType = 0;
	public int bannerMonth = 0;
	public int scoreMonth = 0;
	public boolean needScore = false;
	public boolean showInstallTest = false;
	public boolean showPassword = true;
	/** URL of the speed test's download file. */
	public String fileUrl;
	public List<AppInfo> apps;

	public static WifiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void register(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every registered activity that is still open. */
	public void logout() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
