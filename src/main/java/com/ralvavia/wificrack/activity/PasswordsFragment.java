package com.ralvavia.wificrack.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.image.cache.WifiHelper;
import app.image.cache.WifiUtils;

import app.common.base.model.SpotInfo;

import com.wifi.passkey.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordsFragment extends BannerAdFragment {

    private LinearLayout rootView;
    private TextView descText;
    private ImageView arrowImage;
    private LinearLayout descLayout;
    private ListView passwordList;
    private Context context;
    private WifiHelper wifiHelper;
    private List<WifiConfiguration> wifiConfigs;
    private List<SpotInfo> passwords;
    private WifiPasswordAdapter adapter;

    private boolean canReadPasswords = true;//允许读取密码

    public static Handler refreshHandler;

    static PasswordsFragment newInstance() {
        return new PasswordsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_passwords, container, false);
        initBannerAd(rootView);
        context = getActivity();
        refreshHandler = configHandler;

        passwordList = (ListView) rootView.findViewById(R.id.lv_password);
        descText = (TextView) rootView.findViewById(R.id.tv_desc);
        arrowImage = (ImageView) rootView.findViewById(R.id.img_arrow);
        descLayout = (LinearLayout) rootView.findViewById(R.id.layout_desc);
        passwords = new ArrayList<SpotInfo>();
        adapter = new WifiPasswordAdapter(passwords);
        passwordList.setAdapter(adapter);

        wifiHelper = new WifiHelper(context);
        wifiConfigs = wifiHelper.getConfiguredNetworks();

        canReadPasswords = WifiUtils.isRooted();

        if (!canReadPasswords && wifiConfigs != null) {
            SpotInfo passwordInfo = null;
            for (WifiConfiguration config : wifiConfigs) {
                String ssid = config.SSID.replace("\"", "");
                if (!TextUtils.isEmpty(ssid)) {
                    passwordInfo = new SpotInfo();
                    passwordInfo.setSsid(ssid);
                    passwordInfo.setPassword("");
                    passwords.add(passwordInfo);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (canReadPasswords) {
            if (passwords.size() > 0) {
                descText.setText("长按下面的列表项可复制密码");
                arrowImage.setVisibility(View.GONE);
                passwordList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        SpotInfo info = (SpotInfo) parent.getItemAtPosition(position);
                        String pwd = info.getPassword();
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
                            android.content.ClipboardManager c = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            c.setText(pwd);
                        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            c.setText(pwd);
                        }
                        Toast.makeText(context, "密码已复制", Toast.LENGTH_LONG).show();
                        return false;
                    }
                });
            } else {
                descText.setText("貌似您的手机还没有连接过WiFi");
            }
        } else {
            descText.setText("需要root才能显示密码，点击获取");
            arrowImage.setVisibility(View.VISIBLE);
            descLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QuestionActivity.class);
                    startActivity(intent);
                }
            });
        }
        return rootView;
    }

    class WifiPasswordAdapter extends BaseAdapter {

        private List<SpotInfo> items;

        WifiPasswordAdapter(List<SpotInfo> data) {
            if (data == null) {
                data = new ArrayList<SpotInfo>();
            }
            this.items = data;
        }

        @Override
        public SpotInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            SpotInfo item = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_password, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_wifi_name);
                holder.passwordText = (TextView) convertView.findViewById(R.id.tv_wifi_password);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(item.getSsid());
            if (!TextUtils.isEmpty(item.getPassword())) {
                holder.passwordText.setText(item.getPassword());
            } else {
                if (canReadPasswords) {
                    holder.passwordText.setText("无密码连接");
                } else {
                    holder.passwordText.setText("--");
                }
            }
            convertView.setTag(holder);
            return convertView;
        }

        private class ViewHolder {
            private TextView nameText;
            private TextView passwordText;
        }
    }

    private Handler configHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                wifiConfigs = wifiHelper.getConfiguredNetworks();
                passwords.clear();
                if (!canReadPasswords && wifiConfigs != null) {
                    SpotInfo passwordInfo = null;
                    for (WifiConfiguration config : wifiConfigs) {
                        String ssid = config.SSID.replace("\"", "");
                        if (!TextUtils.isEmpty(ssid)) {
                            passwordInfo = new SpotInfo();
                            passwordInfo.setSsid(ssid);
                            passwordInfo.setPassword("");
                            passwords.add(passwordInfo);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
}
