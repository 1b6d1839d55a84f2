package com.ralvavia.wificrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavia.wificrack.activity.AboutActivity;
import com.ralvavia.wificrack.activity.FeedBackActivity;
import com.ralvavia.wificrack.activity.FunctionActivity;
import com.ralvavia.wificrack.activity.GetCodeActivity;
import com.ralvavia.wificrack.activity.MessageActivity;
import com.ralvavia.wificrack.activity.WebViewActivity;
import com.ralvavia.wificrack.activity.WifiHomeActivity;
import com.wifi.passkey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private WifiHomeActivity home;

    @Before
    public void openSettings() throws Exception {
        StandIn.start();
        home = Robolectric.buildActivity(WifiHomeActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity(); // the splash
        showSettings();
    }

    private void showSettings() {
        home.showSettings();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(final String toast) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void loginMessagesLogoutAndLoginAgain() throws Exception {
        SharedPreferences prefs = home.getSharedPreferences("my_config", 0);
        assertEquals("未登录", text(home, R.id.tv_user));
        assertEquals(View.GONE, home.findViewById(R.id.layout_logout).getVisibility());
        Intent intent = click(R.id.layout_user);
        assertEquals(GetCodeActivity.class.getName(), intent.getComponent().getClassName());
        GetCodeActivity login = Robolectric.buildActivity(GetCodeActivity.class, intent).setup().get();
        shadowOf(login).setIsTaskRoot(false); // opened over the home
        login.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("1381234567");
        login.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        for (int round = 1; ; round++) {
            ((EditText) login.findViewById(R.id.et_phone)).setText("13812345678");
            login.findViewById(R.id.btn_get_code).performClick();
            waitForToast("验证码已发送");
            ((EditText) login.findViewById(R.id.et_code)).setText("x");
            login.findViewById(R.id.btn_login).performClick();
            waitForToast("验证码错误");
            Matcher sent = Pattern.compile("sms code for 13812345678: (\\d+)").matcher(StandIn.output);
            String code = null;
            while (sent.find())
                code = sent.group(1);
            ((EditText) login.findViewById(R.id.et_code)).setText(code);
            login.findViewById(R.id.btn_login).performClick();
            final GetCodeActivity screen = login;
            StandIn.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return screen.isFinishing();
                }
            });
            if (round == 2)
                break;

            showSettings();
            assertEquals("138****5678", text(home, R.id.tv_user));
            intent = click(R.id.layout_user);
            final MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
            StandIn.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return text(messages, R.id.tv_content).startsWith("欢迎使用WiFi钥匙");
                }
            });
            String token = prefs.getString("access_token", null);
            click(R.id.layout_logout);
            assertEquals("确定退出登录吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
            assertEquals(token, prefs.getString("access_token", null));
            assertFalse(home.isFinishing());
            click(R.id.layout_logout);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
            assertEquals("", prefs.getString("access_token", null));
            assertTrue(home.isFinishing());
            intent = shadowOf(home).getNextStartedActivity();
            assertEquals(GetCodeActivity.class.getName(), intent.getComponent().getClassName());
            login = Robolectric.buildActivity(GetCodeActivity.class, intent).setup().get(); // alone now
        }
        assertEquals(WifiHomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsOpenTheirScreens() {
        Intent about = click(R.id.layout_about);
        assertTrue(text(Robolectric.buildActivity(AboutActivity.class, about).setup().get(), R.id.tv_content).contains("版本：1.0.0"));
        Intent functions = click(R.id.layout_fuction);
        assertTrue(text(Robolectric.buildActivity(FunctionActivity.class, functions).setup().get(), R.id.tv_content).contains("网络测速"));
        Intent privacy = click(R.id.layout_privacy);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals("<  隐私政策", text(page, R.id.tv_title));
        assertEquals("http://portal.example/privacy.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("用户协议", click(R.id.layout_protocol).getStringExtra("title"));
        assertEquals("market://details?id=com.wifi.passkey", click(R.id.layout_good).getDataString());
        assertEquals(FeedBackActivity.class.getName(), click(R.id.layout_feedback).getComponent().getClassName());
        assertEquals("当前版本：1.0.0", text(home, R.id.tv_curVersion));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        String text = "测速按钮太小 " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(text);
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("反馈已收到，谢谢");
        assertTrue(new String(Files.readAllBytes(Paths.get("target/feedback.txt")), "UTF-8").contains(text));
    }

    @Test
    public void numbersTooShortToMaskStayAsTheyAre() {
        assertEquals("1234567", lib.base.common.util.TextFormatUtil.format("1234567"));
        assertEquals("", lib.base.common.util.TextFormatUtil.format(""));
    }
}
