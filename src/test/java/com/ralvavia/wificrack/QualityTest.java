package com.ralvavia.wificrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.ralvavia.wificrack.activity.WifiQualityActivity;
import com.wifi.passkey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class QualityTest {
    private static final String[] LOCATION = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
    private ActivityController<WifiQualityActivity> controller;

    /** Opens the screen as the launcher does; closeScreen destroys it, which stops its scan timer. */
    private WifiQualityActivity open(android.content.Intent intent) {
        controller = Robolectric.buildActivity(WifiQualityActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void closeScreen() {
        if (controller != null)
            controller.destroy();
    }

    private static ScanResult network(String ssid, int rssi) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.level = rssi;
        return result;
    }

    private static String text(WifiQualityActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitForLevel(final WifiQualityActivity screen, final String ssid, int rssi) throws Exception {
        final String level = "信号强度值：" + WifiManager.calculateSignalLevel(rssi, 100);
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(screen, R.id.tv_ssid).equals(ssid) && text(screen, R.id.tv_level).equals(level);
            }
        });
    }

    @Test
    public void showsTheLevelOfNearbyNetworksOnceLocationIsGranted() throws Exception {
        shadowOf(Phone.wifi()).setScanResults(Arrays.asList(network("HomeWiFi", -45), network("Cafe", -80)));
        WifiQualityActivity screen = open(null);
        assertEquals(View.GONE, screen.findViewById(R.id.sv_quality).getVisibility());
        assertEquals("需要地理位置权限才能获取WiFi信息", text(screen, R.id.tv_nowifi));
        screen.findViewById(R.id.btn_permissions).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1111, request.requestCode);
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(request.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        screen.onRequestPermissionsResult(1111, LOCATION, new int[] { 0, 0 });
        controller.pause().resume();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sv_quality).getVisibility());
        waitForLevel(screen, "HomeWiFi", -45);
        screen.findViewById(R.id.view_right).performClick();
        waitForLevel(screen, "Cafe", -80);
        screen.findViewById(R.id.view_right).performClick();
        waitForLevel(screen, "HomeWiFi", -45);
        screen.findViewById(R.id.view_left).performClick();
        waitForLevel(screen, "Cafe", -80);
    }

    @Test
    public void wifiOffOffersToTurnItOn() {
        Phone.wifi().setWifiEnabled(false);
        WifiQualityActivity screen = open(null);
        assertEquals("WiFi已关闭，无法载入附近的热点", text(screen, R.id.tv_nowifi));
        assertEquals("开启WiFi", text(screen, R.id.btn_permissions));
        screen.findViewById(R.id.btn_permissions).performClick();
        assertTrue(Phone.wifi().isWifiEnabled());
    }

    @Test
    public void quotedSsidOfTheScanMatchesTheGivenOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        shadowOf(Phone.wifi()).setScanResults(Arrays.asList(network("Home", -60), network("\"Cafe\"", -70), network("Shop", -50)));
        WifiQualityActivity screen = open(new android.content.Intent().putExtra("ssid", "Cafe"));
        assertEquals("Cafe", text(screen, R.id.tv_ssid));
        screen.findViewById(R.id.view_right).performClick();
        waitForLevel(screen, "Shop", -50);
    }

    @Test
    public void leftTapWithoutTheGivenNetworkShowsTheLastOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        shadowOf(Phone.wifi()).setScanResults(Arrays.asList(network("Home", -60)));
        WifiQualityActivity screen = open(new android.content.Intent().putExtra("ssid", "Gone"));
        screen.findViewById(R.id.view_left).performClick();
        waitForLevel(screen, "Home", -60);
    }
}
