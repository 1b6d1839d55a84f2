package com.ralvavia.wificrack.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavia.wificrack.myview.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.wifi.passkey.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.image.cache.WifiHelper;
import app.image.cache.WifiUtils;

/**
 * Launcher: the sliding drawer over the current page. It opens the splash over itself when first
 * created, and the first page once the splash is done.
 */
public class WifiHomeActivity extends BaseActivity {
	public static Handler uiHandler;
	private SlidingMenu slidingMenu;
	private boolean drawerOpen = false;
	private Dialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		WifiApplication.getInstance().register(this);
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 9)
					drawerOpen = (Boolean) msg.obj;
			}
		};
		slidingMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
		FrameLayout leftMenu = new FrameLayout(this);
		leftMenu.setId(R.id.left_menu);
		leftMenu.setMinimumWidth((int) (240 * getResources().getDisplayMetrics().density));
		slidingMenu.setLeftMenu(leftMenu);
		slidingMenu.setRightMenu(new View(this));
		View content = LayoutInflater.from(this).inflate(R.layout.home_content, null);
		slidingMenu.setContent(content);
		content.findViewById(R.id.tv_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.toggleLeftMenu();
			}
		});
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.left_menu, new DrawerMenuFragment()).commit();
			startActivityForResult(new Intent(this, WifiSplashADActivity.class), 1);
		}
	}

	/** The splash is done and the online config applied: the first page can show it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
			showWifiList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHandler = null;
		if (exitDialog != null)
			exitDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && drawerOpen) {
			slidingMenu.toggleLeftMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void closeDrawer() {
		if (drawerOpen)
			slidingMenu.toggleLeftMenu();
	}

	private void showPage(Fragment fragment) {
		closeDrawer();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	public void showWifiList() {
		showPage(ToolsFragment.newInstance());
	}

	public void showSettings() {
		showPage(SettingsFragment.newInstance());
	}

	public void showPasswords() {
		showPage(PasswordsFragment.newInstance());
	}

	public void showSpeedTest() {
		showPage(WifiSpeedFragment.newInstance());
	}

	public void showSignalBoost() {
		showPage(new WifiBoostFragment());
	}

	public void showDeviceScan() {
		closeDrawer();
		startActivity(new Intent(this, DevicesActivity.class));
	}

	public void showAppData() {
		closeDrawer();
		startActivity(new Intent(this, AppsDataActivity.class));
	}

	public void showExitDialog() {
		closeDrawer();
		exitDialog = new Dialog(this, R.style.MyDailog);
		exitDialog.setContentView(R.layout.alert_warn);
		((TextView) exitDialog.findViewById(R.id.tv_warn)).setText("确定要退出吗？");
		TextView yes = (TextView) exitDialog.findViewById(R.id.tv_yes);
		TextView no = (TextView) exitDialog.findViewById(R.id.tv_cancle);
		yes.setText("退出");
		no.setText("取消");
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				finish();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
	}

	/** Writes the SSIDs of the saved networks, one a line, to a file in the backup folder. */
	public void showHotBackup() {
		closeDrawer();
		List<WifiConfiguration> configs = new WifiHelper(this).getConfiguredNetworks();
		StringBuilder ssids = new StringBuilder();
		int count = 0;
		if (configs != null)
			for (WifiConfiguration config : configs) {
				String ssid = config.SSID == null ? "" : config.SSID.replace("\"", "");
				if (!TextUtils.isEmpty(ssid)) {
					ssids.append(ssid).append('\n');
					count++;
				}
			}
		if (count == 0) {
			Toast.makeText(this, "没有保存的WiFi，无需备份", Toast.LENGTH_LONG).show();
			return;
		}
		File file = new File(WifiUtils.getBackupDir(), "wifi_backup.txt");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(ssids.toString().getBytes("UTF-8"));
			out.close();
			Toast.makeText(this, "已备份" + count + "个WiFi到" + file.getPath(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "备份失败", Toast.LENGTH_LONG).show();
		}
	}
}
