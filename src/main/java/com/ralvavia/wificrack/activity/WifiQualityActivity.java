/*
 * Shows the live signal level of one Wi-Fi network chosen by name. onCreate publishes uiHandler as
 * the static messageHandler, and initViews sends message 3, which finds the network's index in the
 * scan list, starts a Timer whose ScanTask posts message 1 every scanInterval ms, and starts both
 * animations. Each message 1 rescans and writes the matching level to the text and the spring
 * progress view, while message 2 stops the task and resets the display. onResume chooses between
 * the meter, a no-networks notice, a permission request and a button to turn Wi-Fi on, and the
 * left and right views cycle ssid through the stored scan list.
 */
package com.ralvavia.wificrack.activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.image.cache.WifiHelper;

import com.ralvavia.wificrack.myview.SpringProgressView;
import com.umeng.analytics.MobclickAgent;
import com.wifi.passkey.R;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * wifi强度界面
 */
public class WifiQualityActivity extends BaseActivity {

	private TextView levelText, ssidText, noWifiText;
	private ImageView scanImage, dotImage;
	private View leftView, rightView;
	private SpringProgressView springProgressView;
	private RotateAnimation scanRotateAnim;
	private AlphaAnimation dotAlphaAnim;
	private LinearLayout noWifiLayout,backLayout;
	private Button permissionButton;
	private ScrollView qualityScroll;
	private Timer scanTimer;
	private ScanTask scanTask;

	private WifiManager wifiManager;
	private WifiHelper wifiHelper;
	private List<ScanResult> scanResults;
	private String ssid;
	/**
	 * Delay and period, in milliseconds, of the repeating scan task; 200 ms means about five
	 * rescans per second.
	 */
	private int scanInterval = 200;
	/**
	 * Position of ssid in scanResults. It is -1 until message 3 or onResume finds it, and the
	 * arrow views move it with wrap-around.
	 */
	private int ssidIndex = -1;
	/**
	 * Guards message 3 so a repeated request does not schedule the task again; message 2 clears
	 * it, and so does message 3 when Wi-Fi is off.
	 */
	private boolean scanning = false;
	private String permissions[] = { android.Manifest.permission.ACCESS_COARSE_LOCATION,
			android.Manifest.permission.ACCESS_FINE_LOCATION };
	/**
	 * Static so ScanTask and the permission request can reach the handler; it holds the handler of
	 * the most recently created instance.
	 */
	public static Handler messageHandler;

	/**
	 * Timer ticks arrive here as message 1, so views are only touched on the handler's thread and
	 * never from the Timer thread.
	 */
	private Handler uiHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Requests a fresh scan but reads whatever results are available now, so the shown
				// level can lag behind by one scan.
				wifiHelper.startScan();
				List<ScanResult> results = wifiHelper.getScanResults();
				if (results != null)
					for (ScanResult scanResult : results)
						if (scanResult.SSID.equals(ssid)) {
							// Maps the dBm reading onto 100 levels, 0 to 99, to match the spring
							// view's maximum of 100 set in initViews.
							int level = WifiManager.calculateSignalLevel(scanResult.level, 100);
							ssidText.setText(ssid);
							springProgressView.setCurrentCount(level);
							// If several results share the SSID, each one is written in turn and
							// the last one stays on screen.
							levelText.setText("信号强度值：" + level);
						}
				break;
			case 2:
				scanning = false;
				// A cancelled TimerTask cannot be scheduled again, so it is dropped here and
				// message 3 creates a new one on the kept timer.
				if (scanTask != null) {
					scanTask.cancel();
					scanTask = null;
				}
				scanImage.clearAnimation();
				dotImage.clearAnimation();
				ssidText.setText("Wifi没有打开");
				springProgressView.setCurrentCount(0);
				levelText.setText("");
				break;
			case 3:
				if (wifiHelper.isWifiEnabled()) {
					// Returning here leaves an already running task untouched.
					if (scanning)
						return;
					scanning = true;
					wifiHelper.startScan();
					scanResults = wifiHelper.getScanResults();
					for (int i = 0; i < scanResults.size(); i++) {
						String scannedSsid = scanResults.get(i).SSID;
						// Strips one pair of surrounding double quotes before comparing with ssid.
						if (scannedSsid.startsWith("\"") && scannedSsid.endsWith("\""))
							scannedSsid = scannedSsid.substring(1, scannedSsid.lastIndexOf("\""));
						if (scannedSsid.equals(ssid)) {
							// If no entry matches, ssidIndex keeps its previous value, which is -1
							// on the first run.
							ssidIndex = i;
							break;
						}
					}
					ssidText.setText(ssid);
					// Both are created lazily, so a restart after message 2 reuses the timer with
					// a fresh task.
					if (scanTimer == null)
						scanTimer = new Timer();
					if (scanTask == null)
						scanTask = new ScanTask();
					if (scanTimer != null && scanTask != null)
						scanTimer.schedule(scanTask, scanInterval, scanInterval);
					scanImage.startAnimation(scanRotateAnim);
					dotImage.startAnimation(dotAlphaAnim);
				} else {
					scanning = false;
					ssidText.setText("Wifi没有打开");
					springProgressView.setCurrentCount(0);
					levelText.setText("");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_quality);
		loadBannerAd();
		WifiApplication.getInstance().register(this);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiHelper = new WifiHelper(this);
		// ssid may stay null here; onResume then picks the first scan result.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("ssid") != null)
			ssid = getIntent().getExtras().getString("ssid");
		qualityScroll = (ScrollView) findViewById(R.id.sv_quality);
		noWifiLayout = (LinearLayout) findViewById(R.id.layout_nowifi_desc);

		// Must be assigned before initViews, because initViews sends message 3 through it.
		messageHandler = uiHandler;
		initViews();
	}

	public void initViews() {
		levelText = (TextView) findViewById(R.id.tv_level);
		ssidText = (TextView) findViewById(R.id.tv_ssid);
		scanImage = (ImageView) findViewById(R.id.im_scan);
		dotImage = (ImageView) findViewById(R.id.im_dian);
		leftView = findViewById(R.id.view_left);
		rightView = findViewById(R.id.view_right);
		permissionButton = (Button) findViewById(R.id.btn_permissions);
		noWifiText = (TextView) findViewById(R.id.tv_nowifi);
		backLayout = (LinearLayout) findViewById(R.id.layout_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WifiQualityActivity.this.finish();
			}
		});
		springProgressView = (SpringProgressView) findViewById(R.id.spring_progress_view);
		springProgressView.setMaxCount(100);
		scanRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scanRotateAnim.setDuration(2000);
		scanRotateAnim.setRepeatCount(Animation.INFINITE);
		dotAlphaAnim = new AlphaAnimation(0, 1f);
		dotAlphaAnim.setDuration(3000);
		dotAlphaAnim.setRepeatCount(Animation.INFINITE);
		// Queues the first scan start; it runs later on the handler's thread, not inside this
		// call.
		messageHandler.sendEmptyMessage(3);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back with wrap-around. For example, with 4 results and index 0, the next
				// index is 3.
				if (scanResults != null && scanResults.size() > 0) {
					ssidIndex--;
					if (ssidIndex < 0)
						ssidIndex = scanResults.size() - 1;
					// Takes the SSID as reported, without quote stripping. The next message-1 tick
					// starts showing that network's level.
					ssid = scanResults.get(ssidIndex).SSID;
					ssidText.setText(ssid);
				}
			}
		});
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scanResults != null && scanResults.size() > 0) {
					ssidIndex++;
					// Wraps forward. With 4 results, index 3 becomes 0, and starting from -1 it
					// lands on 0.
					ssidIndex = ssidIndex % scanResults.size();
					ssid = scanResults.get(ssidIndex).SSID;
					ssidText.setText(ssid);
				}
			}
		});
	}

	/**
	 * Runs on the Timer's own thread and only posts message 1, so scanning and view updates happen
	 * in uiHandler.
	 */
	class ScanTask extends TimerTask {
		@Override
		public void run() {
			messageHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling both the task and the timer stops further message-1 posts once the views are
		// gone.
		if (scanTask != null) {
			scanTask.cancel();
			scanTask = null;
		}
		if (scanTimer != null) {
			scanTimer.cancel();
			scanTimer = null;
		}
		if (scanImage != null)
			scanImage.clearAnimation();
		if (dotImage != null)
			dotImage.clearAnimation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back after turning Wi-Fi on or granting permission
		// refreshes the screen.
		if (wifiHelper.isWifiEnabled()) {
			if (hasPermissions(permissions)) {
				scanResults = wifiHelper.getScanResults();
				// A missing or empty list hides the meter and shows the no-networks notice without
				// a button.
				if (scanResults == null || scanResults.size() <= 0) {
					qualityScroll.setVisibility(View.GONE);
					noWifiLayout.setVisibility(View.VISIBLE);
					noWifiText.setText("附近无WiFi");
					permissionButton.setVisibility(View.GONE);
				} else {
					qualityScroll.setVisibility(View.VISIBLE);
					noWifiLayout.setVisibility(View.GONE);
					// Keeps an ssid from the intent or from an earlier choice; only an empty one
					// falls back to the first result.
					if (TextUtils.isEmpty(ssid)) {
						ssid = scanResults.get(0).SSID;
						ssidIndex = 0;
					}
				}
			} else {
				qualityScroll.setVisibility(View.GONE);
				noWifiLayout.setVisibility(View.VISIBLE);
				noWifiText.setText("需要地理位置权限才能获取WiFi信息");
				permissionButton.setText("开启权限");
				permissionButton.setVisibility(View.VISIBLE);
				permissionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestPermissions(permissions, messageHandler, 1111, false, Arrays.asList(permissions), true);
					}
				});
			}
		} else {
			qualityScroll.setVisibility(View.GONE);
			noWifiLayout.setVisibility(View.VISIBLE);
			noWifiText.setText("WiFi已关闭，无法载入附近的热点");
			permissionButton.setText("开启WiFi");
			permissionButton.setVisibility(View.VISIBLE);
			permissionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					wifiHelper.enableWifi();
				}
			});
		}
		MobclickAgent.onResume(this);
	}

}
