package com.ralvavia.wificrack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wifi.passkey.R;

import org.json.JSONObject;

/**
 * Login by SMS code: the code is asked for and checked by the app's server. A login after a
 * logout opens the home again.
 */
public class GetCodeActivity extends BaseActivity {
	private EditText phoneEdit, codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_code);
		initTitle("登录");
		WifiApplication.getInstance().register(this);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phone();
				if (phone != null)
					callApi("getcode", "phone", phone);
			}
		});
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phone();
				String code = codeEdit.getText().toString().trim();
				if (phone == null)
					return;
				if (TextUtils.isEmpty(code))
					Toast.makeText(GetCodeActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				else
					callApi("login", "phone", phone, "code", code);
			}
		});
	}

	/** The phone number typed, or null after a toast when it is not 11 digits. */
	private String phone() {
		String phone = phoneEdit.getText().toString().trim();
		if (!phone.matches("\\d{11}")) {
			Toast.makeText(this, TextUtils.isEmpty(phone) ? "请输入手机号" : "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return null;
		}
		return phone;
	}

	@Override
	protected void onApiResult(String name, JSONObject json) {
		if (json == null || json.optInt("errorCode", -1) != 0) {
			Toast.makeText(this, json == null ? "网络错误，请稍后再试" : json.optString("msg", "请求失败"), Toast.LENGTH_SHORT).show();
		} else if (name.equals("getcode")) {
			Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject data = json.optJSONObject("data");
			getSharedPreferences("my_config", MODE_PRIVATE).edit().putString("access_token", data.optString("access_token"))
					.putString("uid", data.optString("uid")).putString("phone_num", phoneEdit.getText().toString().trim()).commit();
			Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
			if (isTaskRoot()) // opened by a logout: no screen of the app is left under it
				startActivity(new Intent(this, WifiHomeActivity.class));
			finish();
		}
	}
}
