package com.ralvavia.wificrack.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wifi.passkey.R;

/**
 * Left drawer menu. Every item forwards to the hosting activity, which must be a WifiHomeActivity
 * or the cast in onClick throws ClassCastException.
 */
public class DrawerMenuFragment extends Fragment implements View.OnClickListener{
	private TextView wifiView;
	private TextView deviceView;
	private TextView exitView;
	private TextView wifiStrongView;
	private TextView settingsView;
	private TextView appDataView;
	private TextView passwordView;
	private TextView functionView;
	private TextView backupView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
	public void onClick(View v) {
		// A view id with no case here is ignored. A case only fires if its view was given this
		// listener in onCreateView.
		switch (v.getId()) {
			case R.id.tv_wifi:		//WIFI
	    		((WifiHomeActivity)getActivity()).showWifiList();
				break;
			case R.id.tv_device:      //设备
	        	((WifiHomeActivity)getActivity()).showDeviceScan();
				break;
			case R.id.tv_set:         //设置
	        	((WifiHomeActivity)getActivity()).showSettings();
				break;
			case R.id.tv_exit:         //退出
	        	((WifiHomeActivity)getActivity()).showExitDialog();
				break;
			case R.id.tv_wifistrong:   //增强信号
	        	((WifiHomeActivity)getActivity()).showSignalBoost();
				break;
			case R.id.tv_appData:      //应用流量
	        	((WifiHomeActivity)getActivity()).showAppData();
				break;

			case R.id.tv_password:      //保存的密码
				((WifiHomeActivity)getActivity()).showPasswords();
				break;
			case R.id.tv_function:      //网络体验
				((WifiHomeActivity)getActivity()).showSpeedTest();
				break;
			case R.id.tv_backup:		//热点备份
				((WifiHomeActivity)getActivity()).showHotBackup();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params declared on the root element of
		// R.layout.left are not applied.
		View rootView = inflater.inflate(R.layout.left, null);
		wifiView = (TextView) rootView.findViewById(R.id.tv_wifi);
		deviceView = (TextView) rootView.findViewById(R.id.tv_device);
		exitView = (TextView) rootView.findViewById(R.id.tv_exit);
		wifiStrongView = (TextView) rootView.findViewById(R.id.tv_wifistrong);
		settingsView = (TextView) rootView.findViewById(R.id.tv_set);
		appDataView = (TextView) rootView.findViewById(R.id.tv_appData);
		passwordView = (TextView) rootView.findViewById(R.id.tv_password);
		functionView = (TextView) rootView.findViewById(R.id.tv_function);
		backupView = (TextView) rootView.findViewById(R.id.tv_backup);

		// Every menu item shares this fragment as its listener, and onClick tells them apart by
		// view id.
		wifiView.setOnClickListener(this);
		deviceView.setOnClickListener(this);
		exitView.setOnClickListener(this);
		wifiStrongView.setOnClickListener(this);
		settingsView.setOnClickListener(this);
		appDataView.setOnClickListener(this);
		passwordView.setOnClickListener(this);
		functionView.setOnClickListener(this);
		backupView.setOnClickListener(this);

		return rootView;
	}
}
