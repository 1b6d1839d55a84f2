package com.ralvavia.wificrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvavia.wificrack.activity.AppsDataActivity;
import com.ralvavia.wificrack.activity.DevicesActivity;
import com.ralvavia.wificrack.activity.PasswordsFragment;
import com.ralvavia.wificrack.activity.SettingsFragment;
import com.ralvavia.wificrack.activity.ToolsFragment;
import com.ralvavia.wificrack.activity.WifiBoostFragment;
import com.ralvavia.wificrack.activity.WifiHomeActivity;
import com.ralvavia.wificrack.activity.WifiSpeedFragment;
import com.ralvavia.wificrack.activity.WifiSplashADActivity;
import com.ralvavia.wificrack.myview.SlidingMenu;
import com.wifi.passkey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.image.cache.WifiUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ActivityController<WifiHomeActivity> controller;
    private WifiHomeActivity home;
    private Intent splash;

    @Before
    public void startHome() {
        controller = Robolectric.buildActivity(WifiHomeActivity.class).setup();
        home = controller.get();
        splash = shadowOf(home).getNextStartedActivity();
    }

    private Object pick(int item) {
        home.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String nextActivity() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerItemsShowTheirScreens() {
        assertTrue(pick(R.id.tv_set) instanceof SettingsFragment);
        assertTrue(pick(R.id.tv_password) instanceof PasswordsFragment);
        assertTrue(pick(R.id.tv_function) instanceof WifiSpeedFragment);
        assertTrue(pick(R.id.tv_wifistrong) instanceof WifiBoostFragment);
        assertTrue(pick(R.id.tv_wifi) instanceof ToolsFragment);
        pick(R.id.tv_device);
        assertEquals(DevicesActivity.class.getName(), nextActivity());
        pick(R.id.tv_appData);
        assertEquals(AppsDataActivity.class.getName(), nextActivity());
    }

    @Test
    public void exitDialogNoClosesItYesFinishes() {
        pick(R.id.tv_exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(R.id.tv_warn)).getText().toString());
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        pick(R.id.tv_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(home.isFinishing());
    }

    /** Robolectric draws no frames: run the drawer's scroll as a frame would, once it has ended. */
    private static void settle(SlidingMenu menu) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.computeScroll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstPageFollowsTheSplashAndTheOpenDrawerShows() throws Exception {
        StandIn.start();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        controller.pause().stop();
        final Activity shown = Robolectric.buildActivity(WifiSplashADActivity.class, splash).setup().get();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown.isFinishing();
            }
        });
        controller.restart();
        shadowOf(home).receiveResult(splash, Activity.RESULT_CANCELED, null);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机清理大师：一键清理垃圾", ((TextView) home.findViewById(R.id.tv_intro)).getText().toString());

        home.findViewById(R.id.tv_menu).performClick();
        settle((SlidingMenu) home.findViewById(R.id.sliding_menu));
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        int[] title = new int[2];
        home.findViewById(R.id.tv_menu).getLocationInWindow(title);
        int drawerWidth = home.findViewById(R.id.left_menu).getWidth();
        assertEquals(drawerWidth, title[0]);
        int y = title[1] + 24;
        assertEquals(home.getResources().getColor(R.color.menu_bg), bitmap.getPixel(5, y));
        assertEquals(home.getResources().getColor(R.color.title_bg), bitmap.getPixel(drawerWidth + 5, y));
    }

    @Test
    public void backKeyClosesTheOpenDrawer() {
        SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.sliding_menu);
        home.findViewById(R.id.tv_menu).performClick();
        settle(menu);
        assertTrue(menu.menuOpened);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle(menu);
        assertFalse(menu.menuOpened);
        assertEquals(0, ((View) home.findViewById(R.id.tv_menu).getParent()).getScrollX());
        assertFalse(home.isFinishing());
    }

    @Test
    public void hotBackupWritesTheSavedNetworks() throws Exception {
        File backup = new File(WifiUtils.getBackupDir(), "wifi_backup.txt");
        pick(R.id.tv_backup);
        assertEquals("没有保存的WiFi，无需备份", ShadowToast.getTextOfLatestToast());
        assertFalse(backup.exists());

        Phone.saveNetwork("HomeWiFi");
        Phone.saveNetwork("Cafe");
        pick(R.id.tv_backup);
        assertEquals("已备份2个WiFi到" + backup.getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals("HomeWiFi\nCafe\n", new String(Files.readAllBytes(backup.toPath()), "UTF-8"));
    }
}
