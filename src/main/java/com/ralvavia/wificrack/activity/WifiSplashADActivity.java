/*
 * Decides, before the app's content, whether to show a splash ad and which ad network to use, then
 * closes itself. onCreate reads intent extras, the app version and the channel. If the shared
 * application config is not loaded yet, fetchOnlineConfig downloads it in an AsyncTask, stores the
 * values on WifiApplication and then runs the same three-way choice as onCreate: finish, load a TT
 * splash through loadTtSplash, or show a GDT splash through showSplashAd with this activity as
 * listener. Ad callbacks, onResume and onStop lead to finishSplash, and finishOrWait with adShown
 * makes the GDT path finish only after both dismissal and resume.
 */
package com.ralvavia.wificrack.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.app.common.ads.AdFactory;
import lib.app.common.util.ScreenUtil;
import app.common.base.model.AppInfo;
import app.image.cache.WifiUtils;
import lib.net.HttpUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.wifi.passkey.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class WifiSplashADActivity extends BaseActivity implements SplashADListener {
	private String showAdKey = "showAd";
	private Dialog dialog;
	/**
	 * Cleared on pause and set after resume. Together with finishOrWait it makes the GDT path
	 * finish only once the ad is dismissed and the activity is in the foreground, whichever comes
	 * second. For example, after an ad click, onPause clears it, onADDismissed sets it, and the
	 * return through onResume finishes.
	 */
	public boolean adShown = false;
	private boolean crashDevice = false;
	private boolean splashEnabled = true;
	/**
	 * Set by onStop. In TT mode the next onResume finishes, so coming back from a page opened by
	 * the ad ends the splash.
	 */
	private boolean stopped;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private LinearLayout splashLayout;
	private TextView versionText;
	private SplashAD splashAd;
	private ViewGroup splashContainer;
	/**
	 * Default TT code id, replaced by the "splash_rit" extra when that extra is non-empty.
	 */
	private String adCodeId = "YOUR_TT_SPLASH_CODE_ID";
	private boolean expressAd = false;
	private TTAdNative ttAdNative;
	private boolean skipped = false;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Minimum time, in ms, that the splash stays up when the GDT ad fails; see onNoAD.
	 */
	private int splashTimeout = 2000;
	private String versionName;
	private String channel;
	/**
	 * Recorded when the GDT ad is requested, so onNoAD can measure how long the request took.
	 */
	private long loadStartTime = 0;

	private void showSplashAd(Activity activity, ViewGroup container, String appId, SplashADListener listener, int timeout) {
		loadStartTime = System.currentTimeMillis();
		// The timeout is passed straight to SplashAD; both callers pass 0.
		splashAd = new SplashAD(activity, appId, listener, timeout);
		splashAd.fetchAndShowIn(container);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent == null)
			return;
		String tmpAdCodeId = intent.getStringExtra("splash_rit");
		if (!TextUtils.isEmpty(tmpAdCodeId))
			adCodeId = tmpAdCodeId;
		expressAd = intent.getBooleanExtra("is_express", false);
	}

	@Override
	public void onADClicked() {
		Log.i("AD_DEMO", "SplashADClicked");
	}

	@Override
	public void onADDismissed() {
		Log.i("AD_DEMO", "SplashADDismissed");
		finishOrWait();
	}

	@Override
	public void onADExposure() {
		Log.i("AD_DEMO", "SplashADExposure");
	}

	@Override
	public void onADLoaded(long expireTimestamp) {
	}

	@Override
	public void onADPresent() {
		Log.i("AD_DEMO", "SplashADPresent");
		// Hides the app's own splash layout once the ad is on screen.
		splashLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		WifiApplication.getInstance().register(this);
		WifiApplication.getInstance().register(this);
		prefs = getSharedPreferences("my_config", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		ttAdNative = AdFactory.getFactory().createAdNative(this);
		readIntentExtras();
		splashLayout = (LinearLayout) findViewById(R.id.ad_splash);
		splashContainer = (ViewGroup) findViewById(R.id.splash_container);
		versionText = (TextView) findViewById(R.id.tv_version);
		try {
			// Kept because several config keys carry the version as a suffix, such as "needScore_"
			// + versionName.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionText.setText(getResources().getString(com.qq.e.R.string.app_name) + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// A missing metadata bundle throws here and leaves channel null, which turns off every
			// channel-list key below.
			channel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// configReady lets later launches in the same process skip the network fetch.
		if (!WifiApplication.getInstance().configReady)
			fetchOnlineConfig();
		else if (!WifiApplication.getInstance().showAd)
			finishSplash();
		else if (WifiApplication.getInstance().useTtAd)
			loadTtSplash();
		else
			showSplashAd(this, splashContainer, "YOUR_GDT_SPLASH_POS_ID", this, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back so the splash cannot be left early.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNoAD(AdError error) {
		Log.i("AD_DEMO", "LoadSplashADFail, eCode=" + error.getErrorMsg());
		// Waits out the rest of splashTimeout before finishing. A failure after 500 ms waits
		// another 1500 ms; a failure after 2500 ms finishes at once.
		long cost = System.currentTimeMillis() - loadStartTime;
		long delay = cost > splashTimeout ? 0 : splashTimeout - cost;
		mainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finishSplash();
			}
		}, delay);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		adShown = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (WifiApplication.getInstance().useTtAd) {
			if (stopped)
				finishSplash();
		} else if (adShown)
			finishOrWait();
		// Set only after the check, so the first resume never finishes the splash.
		adShown = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	private void fetchOnlineConfig() {
		new AsyncTask<Object, String, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Object... params) {
				// A 13-digit millisecond timestamp keeps its leading 8 digits, so the token
				// changes once every 100 000 ms, and the fixed suffix 80881 is appended.
				String time = System.currentTimeMillis() + "";
				time = time.substring(0, 8) + "80881";
				String newUrl = "http://config.example/Television/index.php?s=/api/onlineconfs&token=" + time + "&appid=" + getPackageName() + "&"
						+ WifiUtils.getAppParams(WifiSplashADActivity.this);
				return HttpUtil.get(newUrl);
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty result, a non-zero errorCode or a parse exception sets onlineConfigOk
				// to false. The ad choice below still runs with whatever values WifiApplication
				// already holds.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.getInt("errorCode") == 0) {
							JSONArray confs = json.getJSONObject("data").getJSONArray("onlineconfs");
							for (int i = 0; i < confs.length(); i++) {
								JSONObject conf = confs.getJSONObject(i);
								String appId = conf.getString("appid");
								// Only entries whose appid equals this package apply; each entry
								// carries one key and its value.
								if (!TextUtils.isEmpty(appId) && appId.equals(getPackageName())) {
									if (!TextUtils.isEmpty(conf.getString("key"))) {
										String value;
										if (conf.getString("key").equals("fileUrl")) {
											value = conf.getString("value");
											if (!TextUtils.isEmpty(value))
												WifiApplication.getInstance().fileUrl = value;
										}
										if (conf.getString("key").equals("wifiUrl")) {
											value = conf.getString("value");
											if (!TextUtils.isEmpty(value)) {
												prefsEditor.putString("wifiUrl", value);
												prefsEditor.commit();
											}
										}
										// Channel lists are separated by ';'. The loop stops with
										// true at the first match, and each mismatch before it
										// sets false. For example, "a;b" with channel "b" ends
										// true, and with channel "c" it ends false.
										if (conf.getString("key").equals("needScore_" + versionName)) {
											String distributions = conf.getString("value");
											if (!TextUtils.isEmpty(distributions) && !TextUtils.isEmpty(channel)) {
												String dist[] = distributions.split(";");
												for (String d : dist)
													if (channel.equals(d)) {
														WifiApplication.getInstance().needScore = true;
														break;
													} else
														WifiApplication.getInstance().needScore = false;
											}
										}
										if (conf.getString("key").equals("crash")) {
											String models = conf.optString("value");
											if (!TextUtils.isEmpty(models)) {
												String modelList[] = models.split(";");
												for (String m : modelList)
													if (!TextUtils.isEmpty(m) && Build.MODEL.equalsIgnoreCase(m)) {
														crashDevice = true;
														break;
													}
											}
										}
										if (conf.getString("key").equals("bannerMoth"))
											WifiApplication.getInstance().bannerMonth = conf.getInt("value");
										if (conf.getString("key").equals("scoreMoth"))
											WifiApplication.getInstance().scoreMonth = conf.getInt("value");
										if (conf.getString("key").equals("showInstallTest_" + versionName)) {
											String distributions = conf.getString("value");
											if (!TextUtils.isEmpty(distributions) && !TextUtils.isEmpty(channel)) {
												String dist[] = distributions.split(";");
												for (String d : dist)
													if (channel.equals(d)) {
														WifiApplication.getInstance().showInstallTest = true;
														break;
													} else
														WifiApplication.getInstance().showInstallTest = false;
											}
										}
										// Inverse list: a matching channel turns showAd off, and a
										// non-matching one turns it on.
										if (conf.getString("key").equals("unShowAd_" + versionName)) {
											String distributions = conf.getString("value");
											if (!TextUtils.isEmpty(distributions) && !TextUtils.isEmpty(channel)) {
												String dist[] = distributions.split(";");
												for (String d : dist)
													if (channel.equals(d)) {
														WifiApplication.getInstance().showAd = false;
														break;
													} else
														WifiApplication.getInstance().showAd = true;
											}
										}
										// Value 1 selects the GDT splash; any other integer
										// selects TT.
										if (conf.getString("key").equals("adType_" + versionName)) {
											if (conf.getInt("value") == 1)
												WifiApplication.getInstance().useTtAd = false;
											else
												WifiApplication.getInstance().useTtAd = true;
										}
										if (conf.getString("key").equals("bannerType_" + versionName))
											WifiApplication.getInstance().bannerType = conf.getInt("value");
										// Replaces the whole app list with the parsed array.
										if (conf.getString("key").equals("apps"))
											WifiApplication.getInstance().apps = AppInfo.listFrom(conf.getJSONArray("value"));
										if (conf.getString("key").equals("showPassword"))
											WifiApplication.getInstance().showPassword = conf.getBoolean("value");
									}
								}
							}
						} else
							WifiApplication.getInstance().onlineConfigOk = false;
					} catch (Exception e) {
						e.printStackTrace();
						WifiApplication.getInstance().onlineConfigOk = false;
					}
					if (crashDevice) {
						// deliberately crash on device models listed in the "crash" config
						Object tmp = null;
						int i = (int) tmp;
					}
				} else
					WifiApplication.getInstance().onlineConfigOk = false;
				// Marked ready even after a failure, so the fetch is not retried while the process
				// lives.
				WifiApplication.getInstance().configReady = true;
				if (!WifiApplication.getInstance().showAd)
					finishSplash();
				else if (WifiApplication.getInstance().useTtAd)
					loadTtSplash();
				else
					showSplashAd(WifiSplashADActivity.this, splashContainer, "YOUR_GDT_SPLASH_POS_ID", WifiSplashADActivity.this, 0);
			}
		}.execute();
	}

	private void finishSplash() {
		finish();
	}

	/**
	 * Builds the slot from adCodeId and requests a TT splash with a 3000 ms timeout; onError and
	 * onTimeout both finish.
	 */
	private void loadTtSplash() {
		AdSlot adSlot;
		// Express ads also declare the screen size as the view size; both variants accept
		// 1080x1920 images.
		if (expressAd) {
			float expressViewWidth = ScreenUtil.getScreenWidth(this);
			float expressViewHeight = ScreenUtil.getScreenHeight(this);
			adSlot = new AdSlot.Builder().setCodeId(adCodeId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
					.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight).build();
		} else
			adSlot = new AdSlot.Builder().setCodeId(adCodeId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build();
		ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			@MainThread
			@Override
			public void onError(int code, String message) {
				Log.d("SplashActivity", String.valueOf(message));
				finishSplash();
			}

			@MainThread
			@Override
			public void onSplashAdLoad(TTSplashAd ad) {
				if (ad == null) {
					return;
				}
				View view = ad.getSplashView();
				// The view is attached only while the activity is alive; otherwise the splash
				// finishes at once, although the listener below is still set.
				if (view != null && splashContainer != null && !isFinishing()) {
					splashContainer.removeAllViews();
					splashContainer.addView(view);
				} else
					finishSplash();
				ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						Log.d("SplashActivity", "onAdClicked");
					}

					@Override
					public void onAdShow(View view, int type) {
						Log.d("SplashActivity", "onAdShow");
					}

					@Override
					public void onAdSkip() {
						Log.d("SplashActivity", "onAdSkip");
						// skipped keeps onAdTimeOver from finishing a second time when the SDK
						// reports both events.
						finishSplash();
						skipped = true;
					}

					@Override
					public void onAdTimeOver() {
						Log.d("SplashActivity", "onAdTimeOver" + skipped);
						if (!skipped)
							finishSplash();
					}
				});

				// 4: download-type interaction
				if (ad.getInteractionType() == 4) {
					ad.setDownloadListener(new TTAppDownloadListener() {
						boolean hasShow = false;

						@Override
						public void onIdle() {
						}

						@Override
						public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
							if (!hasShow) {
								hasShow = true;
							}
						}

						@Override
						public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

						}

						@Override
						public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

						}

						@Override
						public void onInstalled(String fileName, String appName) {

						}

						@Override
						public void onDownloadFinished(long totalBytes, String fileName, String appName) {

						}
					});
				}
			}

			@MainThread
			@Override
			public void onTimeout() {
				Log.d("SplashActivity", "onTimeout");
				WifiSplashADActivity.this.finishSplash();
			}
		}, 3000);
	}

	/**
	 * The first call only records the state and the second one finishes, so both dismissal and
	 * resume must happen.
	 */
	private void finishOrWait() {
		if (adShown)
			finishSplash();
		else
			adShown = true;
	}
}
