package com.ralvavia.wificrack.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvavia.wificrack.myview.CircleProgressView;
import com.wifi.passkey.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.image.cache.WifiHelper;
import lib.net.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Download speed test. A worker thread streams a file and posts progress to uiHandler. The file
 * URL is cached on the application after the first successful config fetch.
 */
public class WifiSpeedFragment extends Fragment {
    private CircleProgressView progressView;
    private Button startButton;
    private TextView speedText;
    private TextView wifiText;
    private SpeedTestThread speedTestThread;

    private String downloadUrl = null;

    private ConnectivityManager connectivityManager;
    private NetworkInfo wifiNetworkInfo;

    byte[] buffer = null;

    private final int MSG_PROGRESS = 1;
    private final int MSG_FINISH = 2;
    private final int MSG_NONE = 0;

    private long startTimeMillis = 0;
    long bytesTotal = 0;
    long bytesLast = 0;
    long timeLast = 0;

    List<Long> speedSamples = new ArrayList<Long>();
    private boolean testing = false;

    private String configResponse;
    private Context appContext;

    private WifiHelper wifiHelper;
    private String wifiSsid;

    private void loadSpeedTestUrl() {
        new AsyncTask<Object, String, String>() {
            @Override
            protected String doInBackground(Object... params) {

                String ts = System.currentTimeMillis() + "";
                // First 8 characters of the millisecond count plus a fixed suffix. With a 13-digit
                // count this drops the last 5 digits, so the token changes every 100,000 ms.
                String token = ts.substring(0, 8) + "80881";

                return HttpUtil.get("http://apitest.example/Television/index.php?s=/api/onlineconfs&token=" + token + "&appid=" + appContext.getPackageName());
            }

            @Override
            protected void onPostExecute(String result) {
                configResponse = result;
                try {
                    JSONObject json = new JSONObject(configResponse);
                    int errorCode = json.getInt("errorCode");
                    if (errorCode == 0) {
                        JSONObject dataJSONObject = json.getJSONObject("data");
                        JSONArray confsJSONArray = dataJSONObject.getJSONArray("onlineconfs");
                        for (int i = 0; i < confsJSONArray.length(); i++) {
                            JSONObject confJSONObject = confsJSONArray.getJSONObject(i);

                            String appid = confJSONObject.getString("appid");
                            // Only the entry with this package's appid and key "fileUrl" is used.
                            // Its value starts the test and is cached so later clicks skip this
                            // fetch.
                            if (!TextUtils.isEmpty(appid) && appid.equals(appContext.getPackageName())) {
                                if(!TextUtils.isEmpty(confJSONObject.getString("key")) && confJSONObject.getString("key").equals("fileUrl")) {
                                    String value = confJSONObject.getString("value");
                                    if(TextUtils.isEmpty(value)){
                                        speedText.setText("初始化测速失败");
                                    }else {
                                        speedText.setText("开始测速");
                                        WifiApplication.getInstance().fileUrl = value;
                                        downloadUrl = value;
                                        startSpeedTest();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                speedText.setText("初始化测速组件");
            }
        }.execute();
    }

    static WifiSpeedFragment newInstance() {
        return new WifiSpeedFragment();
    }

    class SpeedTestThread extends Thread {
        /**
         * Starts true so a newly created thread counts as idle and the first button click starts
         * it.
         */
        boolean cancelled = true;

        public void run() {
            super.run();
            final long startTime = System.currentTimeMillis();
            HttpURLConnection conn = null;
            try {
                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                conn.setInstanceFollowRedirects(true);

                int contentLen = conn.getContentLength();
                int currentValue = 0;
                int lastProgress = 0;

                progressView.setMaxValue(contentLen);

                InputStream in = conn.getInputStream();
                byte[] buf = new byte[8192];
                int len;

                // Guards the percentage division below against a zero length.
                if(contentLen != 0) {
                    // cancelled is checked before every read, so stopSpeedTest ends the loop at
                    // the next chunk.
                    while (!cancelled && (len = in.read(buf)) > 0) {
                        currentValue += len;
                        // report only when at least one more percent has been read
                        int progressChange = currentValue * 100 / contentLen - lastProgress * 100 / contentLen;
                        // Example: contentLen 1,000,000 and lastProgress 20,000 (2%). At 28,192
                        // bytes, 2 - 2 = 0 and nothing is sent; at 30,000 bytes, 3 - 2 = 1 and an
                        // update is sent.
                        if (progressChange >= 1) {
                            lastProgress = currentValue;
                            long time = System.currentTimeMillis() - startTime;
                            // Bytes per second. The division happens before the multiply, so
                            // 500,000 bytes in 2,000 ms gives 250 * 1000 = 250,000, shown as
                            // "250kb/s".
                            int speed = (int) ((currentValue / time) * 1000);
                            Message msg = uiHandler.obtainMessage();
                            msg.what = MSG_PROGRESS;
                            msg.arg1 = currentValue;
                            msg.arg2 = speed;
                            // The length travels as a boxed Integer and is parsed back from
                            // toString() in the handler.
                            msg.obj = contentLen;
                            msg.sendToTarget();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                uiHandler.sendEmptyMessage(MSG_FINISH);
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startSpeedTest() {
        speedTestThread.cancelled = false;
        speedTestThread.start();
        startButton.setText("停止测速");
    }

    private void stopSpeedTest() {
        // Nulling the field makes the next click build a new thread, because a Thread can only be
        // started once.
        speedTestThread.cancelled = true;
        speedTestThread.interrupt();
        speedTestThread = null;
        startButton.setText("开始测速");
    }

    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    int maxValue = Integer.parseInt(msg.obj.toString());
                    speedText.setText((msg.arg2 / 1000) + "kb/s");
                    progressView.setValue(msg.arg1);

                    // The whole file has been read, so the test ends and the button text resets.
                    if (msg.arg1 >= maxValue) {
                        stopSpeedTest();
                    }
                    break;

                case MSG_FINISH: {
                    speedText.setText("测速失败");
                    stopSpeedTest();
                    break;
                }
                case MSG_NONE:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_wifispeed, container, false);
        appContext = getActivity();
        progressView = (CircleProgressView) rootView.findViewById(R.id.cpv_progress);
        startButton = (Button) rootView.findViewById(R.id.btn_start);
        speedText = (TextView) rootView.findViewById(R.id.tv_speed);
        wifiText = (TextView) rootView.findViewById(R.id.tv_wifi);

        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        wifiHelper = new WifiHelper(appContext);
        wifiHelper.init();

        if(wifiNetworkInfo.isConnected()){
            wifiSsid = wifiHelper.getSsid().replace("\"","");
            wifiText.setText("测速WiFi："+wifiSsid);
        }else{
            wifiText.setText("WiFi未连接");
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Wi-Fi state and URL are read again on every click; an empty URL means the config
                // has not been fetched yet.
                wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                downloadUrl = WifiApplication.getInstance().fileUrl;

                if (wifiNetworkInfo.isConnected()) {
                    testing = true;
                    wifiSsid = wifiHelper.getSsid().replace("\"","");
                    wifiText.setText("测速WiFi："+wifiSsid);
                    if(speedTestThread == null) {
                        speedTestThread = new SpeedTestThread();
                    }
                    // The same button toggles: an idle thread starts a test and a running one is
                    // stopped.
                    if (speedTestThread.cancelled){
                        if(TextUtils.isEmpty(downloadUrl)) {
                            loadSpeedTestUrl();
                        }else{
                            startSpeedTest();
                        }
                    } else {
                        stopSpeedTest();
                    }
                } else {
                    testing = false;
                    wifiText.setText("WiFi未连接");
                }
            }
        });
        return rootView;
    }
}
