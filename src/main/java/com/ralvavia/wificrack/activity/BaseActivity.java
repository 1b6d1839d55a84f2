package com.ralvavia.wificrack.activity;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wifi.passkey.R;

import org.json.JSONObject;

import java.util.List;

import app.image.cache.NativeAd;
import lib.base.common.ad.BannerAd;
import lib.base.common.permission.PermissionRequester;
import lib.net.HttpUtil;

/**
 * Base of the app's screens: banner ad, runtime permissions, the title bar and calls to the app's
 * server.
 */
public class BaseActivity extends FragmentActivity {
	private PermissionRequester permissionRequester;

	/** As BannerAdFragment.initBannerAd, for this activity's R.id.bannerContainer. */
	public void loadBannerAd() {
		ViewGroup container = (ViewGroup) findViewById(R.id.bannerContainer);
		if (!WifiApplication.getInstance().showAd || container == null)
			return;
		if (WifiApplication.getInstance().bannerType == 2)
			new BannerAd(this, container).load("BANNER_AD_CODE_ID");
		else if (WifiApplication.getInstance().bannerType == 1)
			new NativeAd(this, container).setPlacementId("NATIVE_AD_PLACEMENT_ID").loadAD();
	}

	/** True below API 23; empty entries are skipped. */
	public boolean hasPermissions(String[] permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			for (String permission : permissions)
				if (!TextUtils.isEmpty(permission) && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
					return false;
		return true;
	}

	public void requestPermissions(String[] permissions, Handler handler, int requestCode, boolean closeOrExit,
			List<String> deniedPermissions, boolean notifyGranted) {
		permissionRequester = new PermissionRequester(this, null, permissions, handler, requestCode, closeOrExit, deniedPermissions,
				notifyGranted);
		permissionRequester.start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionRequester != null)
			permissionRequester.handleResult();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (permissionRequester != null)
			permissionRequester.release();
	}

	/** Shows the title bar, whose back button closes the screen. */
	protected void initTitle(String title) {
		((TextView) findViewById(R.id.tv_title)).setText("<  " + title);
		findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** A plain screen of text under a title bar. */
	protected void showText(String title, String text) {
		setContentView(R.layout.activity_text);
		initTitle(title);
		setContentText(text);
	}

	protected void setContentText(String text) {
		((TextView) findViewById(R.id.tv_content)).setText(text);
	}

	/**
	 * Calls api NAME of the app's server off the main thread with name, value pairs; the answer
	 * reaches onApiResult, null when the request failed.
	 */
	protected void callApi(final String name, final String... params) {
		new AsyncTask<Object, Object, String>() {
			@Override
			protected String doInBackground(Object... args) {
				return HttpUtil.api(name, params);
			}

			@Override
			protected void onPostExecute(String result) {
				JSONObject json = null;
				try {
					if (!TextUtils.isEmpty(result))
						json = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!isFinishing())
					onApiResult(name, json);
			}
		}.execute();
	}

	protected void onApiResult(String name, JSONObject json) {
	}
}
