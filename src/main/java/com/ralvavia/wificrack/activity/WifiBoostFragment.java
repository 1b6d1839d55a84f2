package com.ralvavia.wificrack.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvavia.wificrack.myview.CircleProgressButton;
import com.wifi.passkey.R;

/**
 * Signal boost page of the drawer. WifiStrongActivity shows the same layout through bind().
 */
public class WifiBoostFragment extends Fragment {
	/** Set while the page shows; CircleProgressButton posts the percent to it as msg 1. */
	public static Handler handler;

	/** Wires the boost layout's start button and returns the handler that shows the progress. */
	static Handler bind(View root) {
		final CircleProgressButton progressButton = (CircleProgressButton) root.findViewById(R.id.cpb_boost);
		final TextView percentText = (TextView) root.findViewById(R.id.tv_percent);
		final Button startButton = (Button) root.findViewById(R.id.btn_boost);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressButton.setAnimSeconds(3);
				progressButton.setThresholds(0.3f, 0.6f, 0.9f);
				startButton.setText(startButton.getText().equals("暂停") ? "继续加速" : "暂停");
			}
		});
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 1)
					return;
				int percent = (Integer) msg.obj;
				if (percent >= 100) {
					percentText.setText("加速完成，信号已增强");
					startButton.setText("开始加速");
				} else
					percentText.setText("正在加速：" + percent + "%");
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_boost, container, false);
		handler = bind(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler = null;
	}
}
