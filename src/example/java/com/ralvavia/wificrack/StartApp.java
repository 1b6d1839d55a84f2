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
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app: launches the launcher activity and the splash it opens,
 * lets the splash finish, prints what the home screen shows and saves it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity home = Robolectric.buildActivity(WifiHomeActivity.class).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(WifiSplashADActivity.class, next).setup().get();
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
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
