package com.ralvavia.wificrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavia.wificrack.activity.AppsDataActivity;
import com.ralvavia.wificrack.activity.CancelShareActivity;
import com.ralvavia.wificrack.activity.DevicesActivity;
import com.ralvavia.wificrack.activity.ShareCheckActivity;
import com.ralvavia.wificrack.activity.WifiApplication;
import com.ralvavia.wificrack.activity.WifiHomeActivity;
import com.ralvavia.wificrack.activity.WifiQualityActivity;
import com.ralvavia.wificrack.activity.WifiStrongActivity;
import com.ralvavia.wificrack.activity.WifipasswordActivity;
import com.wifi.passkey.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import app.common.base.model.AppInfo;
import app.image.cache.WifiUtils;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private WifiHomeActivity home;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private void showTools() {
        home = Robolectric.buildActivity(WifiHomeActivity.class).setup().get();
        Intent splash = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(splash, Activity.RESULT_CANCELED, null); // the splash is done
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String content(final Activity screen, final String expected) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) screen.findViewById(R.id.tv_content)).getText().toString().contains(expected);
            }
        });
        return ((TextView) screen.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void appCardShowsTheFirstAppAndInstallsItsApk() throws Exception {
        WifiApplication.getInstance().apps = AppInfo.listFrom(new JSONArray(new String(
                Files.readAllBytes(Paths.get("stubs/data/onlineconfs.json")), "UTF-8")).getJSONObject(8).getJSONArray("value"));
        showTools();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_wdad).getVisibility());
        assertEquals("手机清理大师：一键清理垃圾", ((TextView) home.findViewById(R.id.tv_intro)).getText().toString());
        final ImageView logo = (ImageView) home.findViewById(R.id.img_logo);
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return logo.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals(48, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

        home.findViewById(R.id.layout_wdad).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(WifiUtils.getBackupDir(), "momoliao.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/cleaner.apk")), Files.readAllBytes(apk.toPath()));

        Object tools = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        java.lang.reflect.Field carousel = tools.getClass().getDeclaredField("timer");
        carousel.setAccessible(true);
        Timer timer = (Timer) carousel.get(tools);
        home.showSettings();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 60000);
            fail("the two apps' carousel still runs after the page is gone");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        WifiApplication.getInstance().apps = AppInfo.listFrom(new JSONArray("[{packageName:'com.example.gone',"
                + "logoUrl:'http://files.example/gone.png',intro:'gone',downloadUrl:'http://files.example/gone.apk'}]"));
        showTools();
        home.findViewById(R.id.layout_wdad).performClick();
        final TextView download = (TextView) home.findViewById(R.id.tv_download);
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return download.getText().toString().equals("下载失败");
            }
        });
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        WifiApplication.getInstance().showPassword = false;
        showTools();
        assertEquals(View.GONE, home.findViewById(R.id.layout_password).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_wdad).getVisibility());
        assertEquals(WifiQualityActivity.class.getName(), click(R.id.layout_qality).getComponent().getClassName());
        assertEquals(WifiStrongActivity.class.getName(), click(R.id.layout_strong).getComponent().getClassName());
        assertEquals(WifipasswordActivity.class.getName(), click(R.id.layout_password).getComponent().getClassName());

        ResolveInfo video = new ResolveInfo();
        video.activityInfo = new ActivityInfo();
        video.activityInfo.packageName = "com.example.video";
        video.activityInfo.name = "com.example.video.Main";
        video.activityInfo.applicationInfo = new ApplicationInfo();
        video.activityInfo.applicationInfo.uid = 10123;
        video.nonLocalizedLabel = "视频";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), video);
        Activity apps = Robolectric.buildActivity(AppsDataActivity.class, click(R.id.layout_appDatas)).setup().get();
        assertTrue(content(apps, "视频\n接收 0 KB，发送 0 KB").contains("WiFi钥匙\n接收"));

        File arp = File.createTempFile("arp", ".txt");
        FileWriter writer = new FileWriter(arp);
        writer.write("IP address       HW type     Flags       HW address            Mask     Device\n"
                + "192.168.1.1      0x1         0x2         a4:2b:b0:11:22:33     *        wlan0\n"
                + "192.168.1.7      0x1         0x0         00:00:00:00:00:00     *        wlan0\n");
        writer.close();
        Phone.connectWifi("HomeWiFi");
        java.lang.reflect.Field table = DevicesActivity.class.getDeclaredField("arpTable");
        table.setAccessible(true);
        table.set(null, arp.getPath());
        Activity devices = Robolectric.buildActivity(DevicesActivity.class, click(R.id.layout_devices)).setup().get();
        assertEquals("本机：192.168.1.100\n\n192.168.1.1    a4:2b:b0:11:22:33\n共发现1台设备", content(devices, ""));
    }

    @Test
    public void shareScreensAskTheServerForTheConnectedWifi() throws Exception {
        showTools();
        Activity notConnected = Robolectric.buildActivity(ShareCheckActivity.class, click(R.id.layout_share_check)).setup().get();
        content(notConnected, "WiFi未连接");
        Phone.connectWifi("Office-5G");
        content(Robolectric.buildActivity(ShareCheckActivity.class).setup().get(), "WiFi已被共享：Office-5G");
        Activity cancel = Robolectric.buildActivity(CancelShareActivity.class, click(R.id.layout_cancle_share)).setup().get();
        content(cancel, "已取消共享WiFi：Office-5G");
        content(Robolectric.buildActivity(ShareCheckActivity.class).setup().get(), "WiFi未被共享：Office-5G");
    }
}
