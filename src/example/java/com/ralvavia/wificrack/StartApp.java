package com.ralvavia.wificrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavia.wificrack.activity.WifiApplication;
import com.ralvavia.wificrack.activity.WifiHomeActivity;
import com.ralvavia.wificrack.activity.WifiSplashADActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of starting the app: launches the launcher activity and the splash it opens,
 * lets time pass until the splash finishes, hands its result back to the home, prints what the
 * home screen shows and saves it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityController<WifiHomeActivity> homeController = Robolectric.buildActivity(WifiHomeActivity.class).setup();
        Activity home = homeController.get();
        Intent next = shadowOf(home).getNextStartedActivity();
        homeController.pause().stop(); // the splash covers the home
        ActivityController<WifiSplashADActivity> splashController = Robolectric.buildActivity(WifiSplashADActivity.class, next).setup();
        Activity splash = splashController.get();
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the phone's clock moves on
            Thread.sleep(50);
        }
        if (splash.isFinishing()) { // the home comes back with the splash's result
            splashController.pause();
            homeController.restart();
            shadowOf(home).receiveResult(next, Activity.RESULT_CANCELED, null);
            homeController.resume();
            splashController.stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        WifiApplication app = WifiApplication.getInstance();
        System.out.println("splash finished: " + splash.isFinishing() + ", online config ok: " + app.onlineConfigOk
                + ", speed test file: " + app.fileUrl);
        View screen = home.getWindow().getDecorView();
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/home.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: target/home.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
