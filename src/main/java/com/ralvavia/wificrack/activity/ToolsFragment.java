package com.ralvavia.wificrack.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.base.model.AppInfo;

import app.image.cache.ImageLoader;
import app.image.cache.WifiUtils;

import com.wifi.passkey.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ToolsFragment extends BannerAdFragment {

    private LinearLayout rootView;
    private Context context;


    private LinearLayout appDataLayout;//应用数据
    private LinearLayout devicesLayout;//扫描设备
    private LinearLayout qualityLayout;//连接质量
    private LinearLayout strongLayout;
    private LinearLayout passwordLayout;
    private LinearLayout lineLayout;//分割线
    private LinearLayout shareCheckLayout;//共享信息
    private LinearLayout cancelShareLayout;//取消共享

    private LinearLayout appCardLayout;//应用推广
    private View wdadDivider;
    private TextView downloadText;
    private ImageView logoImage;
    private TextView introText;
    private List<AppInfo> apps = null;
    private AppInfo currentApp;
    private ImageLoader imageLoader;
    private boolean downloading = false;
    private Timer timer;

    static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_tools, container, false);
        initBannerAd(rootView);
        context = getActivity();

        appDataLayout = (LinearLayout) rootView.findViewById(R.id.layout_appDatas);
        devicesLayout = (LinearLayout) rootView.findViewById(R.id.layout_devices);
        qualityLayout = (LinearLayout) rootView.findViewById(R.id.layout_qality);
        strongLayout = (LinearLayout) rootView.findViewById(R.id.layout_strong);
        passwordLayout = (LinearLayout) rootView.findViewById(R.id.layout_password);
        lineLayout = (LinearLayout) rootView.findViewById(R.id.layout_line);
        shareCheckLayout=(LinearLayout) rootView.findViewById(R.id.layout_share_check);
        cancelShareLayout=(LinearLayout) rootView.findViewById(R.id.layout_cancle_share);

        appCardLayout = (LinearLayout) rootView.findViewById(R.id.layout_wdad);
        wdadDivider = rootView.findViewById(R.id.view_wdad_line);
        downloadText = (TextView) rootView.findViewById(R.id.tv_download);
        logoImage = (ImageView) rootView.findViewById(R.id.img_logo);
        introText = (TextView) rootView.findViewById(R.id.tv_intro);

        apps = WifiApplication.getInstance().apps;
        imageLoader = new ImageLoader();
        if (apps != null && apps.size() > 0) {
            currentApp = apps.get(0);
            logoImage.setTag(currentApp.getLogoUrl());
            imageLoader.load(getActivity(), currentApp.getLogoUrl(), logoImage);
            introText.setText(currentApp.getIntro());
            appCardLayout.setVisibility(View.VISIBLE);
            wdadDivider.setVisibility(View.VISIBLE);
            appCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (WifiUtils.isAppInstalled(context, currentApp.getPackageName())) {
                        PackageManager pckManager = context.getPackageManager();
                        Intent intent = pckManager.getLaunchIntentForPackage(currentApp.getPackageName());
                        startActivity(intent);
                    } else {
                        downloadApk(currentApp.getDownloadUrl());
                    }
                }
            });
        } else {
            appCardLayout.setVisibility(View.GONE);
            wdadDivider.setVisibility(View.GONE);
        }

        boolean canShowPwd = WifiApplication.getInstance().showPassword;
        if (canShowPwd) {
            passwordLayout.setVisibility(View.VISIBLE);
            lineLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.GONE);
            lineLayout.setVisibility(View.GONE);
        }

        strongLayout.setVisibility(View.VISIBLE);
        appDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppsDataActivity.class);
                startActivity(intent);
            }
        });
        devicesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DevicesActivity.class);
                startActivity(intent);
            }
        });
        qualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WifiQualityActivity.class);
                startActivity(intent);
            }
        });
        strongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WifiStrongActivity.class);
                startActivity(intent);
            }
        });
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WifipasswordActivity.class);
                startActivity(intent);
            }
        });
        shareCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ShareCheckActivity.class);
                startActivity(intent);
            }
        });
        cancelShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,CancelShareActivity.class);
                startActivity(intent);
            }
        });
        TimerTask carouselTask = new TimerTask() {
            int i = 0;

            @Override
            public void run() {
                if (!downloading) {
                    Message message = carouselHandler.obtainMessage();
                    message.what = ++i;
                    message.sendToTarget();
                }
            }
        };
        if (apps != null && apps.size() > 1) {
            timer = new Timer();
            timer.schedule(carouselTask, 10000, 15000);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageLoader.clearCache();
        if (timer != null)
            timer.cancel();
    }

    private void downloadApk(final String url) {
        new AsyncTask() {
            String msg = "";

            @Override
            protected void onPreExecute() {
                downloadText.setText("开始下载");
                downloadText.setTextColor(context.getResources().getColor(R.color.title_bg));
            }

            @Override
            protected Object doInBackground(Object[] params) {
                HttpURLConnection connection = null;
                FileOutputStream outputStream = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    connection.setInstanceFollowRedirects(true);
                    int contentLength = connection.getContentLength();
                    InputStream inputStream = connection.getInputStream();
                    File file = new File(WifiUtils.getBackupDir(), "momoliao.apk");
                    outputStream = new FileOutputStream(file);
                    byte[] data = new byte[8 * 1024];
                    if (contentLength != 0) {
                        int count = 0;
                        int downloaded = 0;
                        int lastReported = 0;
                        while ((count = inputStream.read(data)) > 0) {
                            outputStream.write(data, 0, count);
                            downloaded += count;
                            // report progress each time it advances by at least one percent
                            if (downloaded * 100L / contentLength - lastReported * 100L / contentLength >= 1) {
                                Message message = downloadHandler.obtainMessage();
                                message.what = 1;
                                message.arg1 = downloaded;
                                message.obj = contentLength;
                                message.sendToTarget();
                                lastReported = downloaded;
                            }
                        }
                    } else {
                        downloadHandler.sendEmptyMessage(2);
                        msg = "下载失败";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadHandler.sendEmptyMessage(2);
                    msg = e.toString();
                } finally {
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (TextUtils.isEmpty(msg)) {
                    installApk();
                }
                downloading = false;
            }
        }.execute();
    }

    private void installApk() {
        downloadText.setText("");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(WifiUtils.getBackupDir(), "momoliao.apk");
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int cur = msg.arg1;
                    int total = Integer.parseInt(msg.obj.toString());
                    int per = (int) ((cur * 100L) / total);
                    downloadText.setText("已下载：" + per + "%");
                    downloadText.setTextColor(context.getResources().getColor(R.color.title_bg));
                    downloading = true;
                    break;
                case 2:
                    downloadText.setText("下载失败");
                    downloadText.setTextColor(context.getResources().getColor(R.color.red));
                    downloading = false;
                    break;
            }
        }
    };
    private Handler carouselHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int i = msg.what % apps.size();
            currentApp = apps.get(i);
            introText.setText(currentApp.getIntro());
            logoImage.setTag(currentApp.getLogoUrl());
            imageLoader.load(getActivity(), currentApp.getLogoUrl(), logoImage);
            downloadText.setText("");
        }
    };
}
