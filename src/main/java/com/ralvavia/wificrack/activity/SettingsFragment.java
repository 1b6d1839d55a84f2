package com.ralvavia.wificrack.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wifi.passkey.R;

import lib.base.common.util.TextFormatUtil;

/**
 * Settings screen: login state, app version, store rating, and links to the about, feature,
 * feedback, agreement and privacy pages.
 */
public class SettingsFragment extends BannerAdFragment {
	private TextView userText, versionText;
	private LinearLayout updateLayout,goodLayout,aboutLayout,functionLayout;
	private LinearLayout userLayout,feedbackLayout,protocolLayout,privacyLayout,rootLayout;

	private Context context;
	
	private SharedPreferences settingsPrefs;
	private SharedPreferences.Editor settingsEditor;

	static SettingsFragment newInstance() {
		return new SettingsFragment();
	}
	
	public void openAbout() {
		startActivity(new Intent(context, AboutActivity.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_set, container, false);
		// Runs before the other lookups. fragment_set must contain R.id.bannerContainer for an ad
		// to show.
		initBannerAd(rootLayout);

		// The click listeners below start activities from this context.
		context = getActivity();
		userText = (TextView) rootLayout.findViewById(R.id.tv_user);
		updateLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_update);
		goodLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_good);
		aboutLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_about);
		functionLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_fuction);
		versionText = (TextView) rootLayout.findViewById(R.id.tv_curVersion);
		userLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_user);
		feedbackLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_feedback);
		protocolLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_protocol);
		privacyLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_privacy);

		// Same "my_config" file that BannerAdFragment clears on logout.
		settingsPrefs = getActivity().getSharedPreferences("my_config",getActivity().MODE_PRIVATE);
		settingsEditor = settingsPrefs.edit();

		String accessToken = settingsPrefs.getString("access_token","");
		String phoneNum = settingsPrefs.getString("phone_num","");

		// An empty or absent token means logged out: the user row opens the login screen instead
		// of messages.
		if(TextUtils.isEmpty(accessToken)) {
			userText.setText("未登录");
			userLayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GetCodeActivity.class);
					startActivity(intent);
				}
			});
		}else{
			userText.setText(TextFormatUtil.format(phoneNum));
			userLayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MessageActivity.class);
					startActivity(intent);
				}
			});
			View logoutLayout = rootLayout.findViewById(R.id.layout_logout);
			logoutLayout.setVisibility(View.VISIBLE);
			logoutLayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					showLogoutConfirm("确定退出登录吗？", "退出", "取消", null);
				}
			});
		}

		String versionName;
		// If the package lookup fails, the version text keeps its layout default.
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			versionText.setText("当前版本：" + versionName) ;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		goodLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens this package's page through a market: URI.
				Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
		updateLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		
		aboutLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				openAbout() ;
			}
		});

		functionLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FunctionActivity.class);
				startActivity(intent);
			}
		});

		feedbackLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FeedBackActivity.class);
				startActivity(intent);
			}
		});

		protocolLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title","用户协议") ;
				// The URL comes from the stored "xyUrl", falling back to the built-in address when
				// that key is absent.
				intent.putExtra("url",settingsPrefs.getString("xyUrl","http://portal.example/protocol.html"));
				startActivity(intent);
			}
		});

		privacyLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title","隐私政策") ;
				// Same as the agreement row, using "ysUrl".
				intent.putExtra("url",settingsPrefs.getString("ysUrl","http://portal.example/privacy.html"));
				startActivity(intent);
			}
		});

		return rootLayout;
	}
}
