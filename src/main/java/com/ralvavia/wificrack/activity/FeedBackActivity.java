package com.ralvavia.wificrack.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wifi.passkey.R;

import org.json.JSONObject;

/** Sends the user's text to the app's server. */
public class FeedBackActivity extends BaseActivity {
	private EditText feedbackEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initTitle("意见反馈");
		feedbackEdit = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = feedbackEdit.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(FeedBackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
					return;
				}
				callApi("feedback", "text", text, "token", getSharedPreferences("my_config", MODE_PRIVATE).getString("access_token", ""));
			}
		});
	}

	@Override
	protected void onApiResult(String name, JSONObject json) {
		if (json != null && json.optInt("errorCode", -1) == 0) {
			feedbackEdit.setText("");
			Toast.makeText(this, "反馈已收到，谢谢", Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
