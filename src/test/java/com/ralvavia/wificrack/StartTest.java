package com.ralvavia.wificrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvavia.wificrack.activity.WifiApplication;
import com.ralvavia.wificrack.activity.WifiHomeActivity;
import com.ralvavia.wificrack.activity.WifiSplashADActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private WifiSplashADActivity startApp() throws Exception {
        WifiHomeActivity home = Robolectric.buildActivity(WifiHomeActivity.class).setup().get();
        Intent splashIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(WifiSplashADActivity.class.getName(), splashIntent.getComponent().getClassName());
        final WifiSplashADActivity splash = Robolectric.buildActivity(WifiSplashADActivity.class, splashIntent).setup().get();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertTrue(WifiApplication.getInstance().configReady);
        return splash;
    }

    @Test
    public void splashAppliesTheOnlineConfigAndFinishes() throws Exception {
        StandIn.start();
        startApp();
        WifiApplication app = WifiApplication.getInstance();
        assertTrue(app.onlineConfigOk);
        assertEquals("http://files.example/speedtest/3000000", app.fileUrl);
        assertEquals(2, app.bannerType);
        assertEquals(3, app.bannerMonth);
        assertTrue(app.needScore);
        assertEquals(2, app.apps.size());
        assertEquals("com.example.battery", app.apps.get(1).getPackageName());
    }

    @Test
    public void splashFinishesWithoutTheServer() throws Exception {
        StandIn.proxyTo(1);
        try {
            startApp();
        } finally {
            StandIn.start();
        }
        assertFalse(WifiApplication.getInstance().onlineConfigOk);
        assertEquals(null, WifiApplication.getInstance().fileUrl);
    }
}
