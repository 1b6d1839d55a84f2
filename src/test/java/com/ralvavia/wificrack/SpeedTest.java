package com.ralvavia.wificrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvavia.wificrack.activity.WifiApplication;
import com.ralvavia.wificrack.activity.WifiHomeActivity;
import com.wifi.passkey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SpeedTest {
    private WifiHomeActivity home;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private void showSpeedTest() {
        home = Robolectric.buildActivity(WifiHomeActivity.class).setup().get();
        home.showSpeedTest();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the page: the drawer has a tv_wifi of its own. */
    private View view(int id) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void waitForIdleButton() throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.btn_start).equals("开始测速");
            }
        });
    }

    @Test
    public void fetchesTheFileUrlThenMeasuresTheDownload() throws Exception {
        Phone.connectWifi("HomeWiFi");
        showSpeedTest();
        assertEquals("测速WiFi：HomeWiFi", text(R.id.tv_wifi));
        view(R.id.btn_start).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.btn_start).equals("停止测速");
            }
        });
        assertEquals("http://files.example/speedtest/3000000", WifiApplication.getInstance().fileUrl);
        waitForIdleButton();
        assertEquals(true, text(R.id.tv_speed).matches("\\d+kb/s"));
    }

    @Test
    public void secondTapStopsARunningTest() throws Exception {
        Phone.connectWifi("HomeWiFi");
        WifiApplication.getInstance().fileUrl = "http://files.example/speedtest/3000000";
        showSpeedTest();
        view(R.id.btn_start).performClick();
        assertEquals("停止测速", text(R.id.btn_start));
        view(R.id.btn_start).performClick();
        assertEquals("开始测速", text(R.id.btn_start));
    }

    @Test
    public void missingFileShowsFailure() throws Exception {
        Phone.connectWifi("HomeWiFi");
        WifiApplication.getInstance().fileUrl = "http://files.example/missing.bin";
        showSpeedTest();
        view(R.id.btn_start).performClick();
        waitForIdleButton();
        assertEquals("测速失败", text(R.id.tv_speed));
    }

    @Test
    public void noWifiSaysSo() {
        showSpeedTest();
        assertEquals("WiFi未连接", text(R.id.tv_wifi));
        view(R.id.btn_start).performClick();
        assertEquals("WiFi未连接", text(R.id.tv_wifi));
        assertEquals("开始测速", text(R.id.btn_start));
    }
}
