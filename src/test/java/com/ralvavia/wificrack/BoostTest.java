package com.ralvavia.wificrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.TextView;

import com.ralvavia.wificrack.activity.WifiBoostFragment;
import com.ralvavia.wificrack.activity.WifiHomeActivity;
import com.ralvavia.wificrack.activity.WifiStrongActivity;
import com.wifi.passkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void boostToTheEnd(final Activity screen) throws Exception {
        screen.findViewById(R.id.btn_boost).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(screen, R.id.tv_percent).equals("加速完成，信号已增强");
            }
        });
        assertEquals("开始加速", text(screen, R.id.btn_boost));
    }

    @Test
    public void strongScreenClimbsToDoneAndPausesOnSecondTap() throws Exception {
        ActivityController<WifiStrongActivity> controller = Robolectric.buildActivity(WifiStrongActivity.class).setup();
        final Activity screen = controller.get();
        screen.findViewById(R.id.btn_boost).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(screen, R.id.tv_percent).startsWith("正在加速");
            }
        });
        screen.findViewById(R.id.btn_boost).performClick();
        assertEquals("继续加速", text(screen, R.id.btn_boost));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        String paused = text(screen, R.id.tv_percent);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused, text(screen, R.id.tv_percent));
        boostToTheEnd(screen);
        controller.destroy();
        assertNull(WifiStrongActivity.boostHandler);
        assertNull(field(field(screen.findViewById(R.id.cpb_boost), "progressTimer"), "timer")); // its thread is let go
    }

    @Test
    public void drawerPageBoostsAndLetsGoOfItsHandler() throws Exception {
        WifiHomeActivity home = Robolectric.buildActivity(WifiHomeActivity.class).setup().get();
        home.showSignalBoost();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(WifiBoostFragment.handler);
        boostToTheEnd(home);
        home.showSettings();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(WifiBoostFragment.handler);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void layoutAttributesReachTheButton() throws Exception {
        Activity screen = Robolectric.buildActivity(WifiStrongActivity.class).setup().get();
        Object painter = field(screen.findViewById(R.id.cpb_boost), "painter");
        assertFalse((Boolean) field(painter, "filled"));
        Paint paint = (Paint) field(painter, "progressPaint");
        assertEquals(24f, paint.getStrokeWidth(), 0f);
        assertEquals(Paint.Style.STROKE, paint.getStyle());
        assertEquals(0xFFEF100A, paint.getColor());
        assertEquals(12f, ((RectF) field(painter, "bounds")).left, 0f); // half the stroke inside the edge
    }
}
