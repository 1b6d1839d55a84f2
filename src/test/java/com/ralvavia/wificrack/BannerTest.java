package com.ralvavia.wificrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavia.wificrack.activity.BannerAdFragment;
import com.ralvavia.wificrack.activity.WifiApplication;
import com.ralvavia.wificrack.activity.WifiHomeActivity;
import com.wifi.passkey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private static final String[] CAMERA = { Manifest.permission.CAMERA };
    private WifiHomeActivity home;
    private final List<Integer> messages = new ArrayList<Integer>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    @Before
    public void startHome() {
        home = Robolectric.buildActivity(WifiHomeActivity.class).setup().get();
    }

    private BannerAdFragment page() {
        home.showSettings();
        shadowOf(Looper.getMainLooper()).idle();
        return (BannerAdFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Object field(BannerAdFragment page, String name) throws Exception {
        Field field = BannerAdFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(page);
    }

    @Test
    public void bannerTypeChoosesTheAdAndNoAdLeavesTheContainerEmpty() throws Exception {
        WifiApplication.getInstance().bannerType = 2;
        BannerAdFragment page = page();
        assertNotNull(field(page, "bannerAd"));
        assertNull(field(page, "nativeAd"));
        assertEquals(0, ((ViewGroup) page.getView().findViewById(R.id.bannerContainer)).getChildCount());
        WifiApplication.getInstance().bannerType = 1;
        page = page();
        assertNull(field(page, "bannerAd"));
        assertNotNull(field(page, "nativeAd"));
        assertEquals(0, ((ViewGroup) page.getView().findViewById(R.id.bannerContainer)).getChildCount());
        WifiApplication.getInstance().showAd = false;
        page = page();
        assertNull(field(page, "bannerAd"));
        assertNull(field(page, "nativeAd"));
    }

    @Test
    public void warnDialogShowsItsTextsAndANullSecondListenerCloses() {
        final boolean[] yes = { false };
        page().showWarnDialog("清除缓存？", "清除", "算了", new View.OnClickListener() {
            public void onClick(View v) {
                yes[0] = true;
            }
        }, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("清除缓存？", ((TextView) dialog.findViewById(R.id.tv_warn)).getText().toString());
        assertEquals("清除", ((TextView) dialog.findViewById(R.id.tv_yes)).getText().toString());
        assertEquals("算了", ((TextView) dialog.findViewById(R.id.tv_cancle)).getText().toString());
        dialog.findViewById(R.id.tv_yes).performClick();
        assertTrue(yes[0]);
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    private int request(boolean closeOrExit) {
        page().startPermissionRequest(CAMERA, handler, 111, closeOrExit, Arrays.asList(CAMERA));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(request.requestedPermissions));
        assertEquals(111, request.requestCode & 0xff);
        return request.requestCode;
    }

    @Test
    public void permissionResultAtCode111ReachesTheRequester() {
        int code = request(true);
        shadowOf(home.getApplication()).grantPermissions(CAMERA);
        home.onRequestPermissionsResult(code, CAMERA, new int[] { 0 });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(111), messages);
        assertFalse(home.isFinishing());
    }

    @Test
    public void deniedPermissionClosesTheScreenOnlyWhenAsked() {
        int code = request(false);
        home.onRequestPermissionsResult(code, CAMERA, new int[] { -1 });
        assertFalse(home.isFinishing());
        code = request(true);
        home.onRequestPermissionsResult(code, CAMERA, new int[] { -1 });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertTrue(messages.isEmpty());
    }
}
