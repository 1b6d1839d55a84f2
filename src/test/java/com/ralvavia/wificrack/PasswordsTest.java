package com.ralvavia.wificrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavia.wificrack.activity.PasswordsFragment;
import com.ralvavia.wificrack.activity.QuestionActivity;
import com.ralvavia.wificrack.activity.WifipasswordActivity;
import com.wifi.passkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {

    private static String row(ListView list, int position, int id) {
        View item = list.getAdapter().getView(position, null, list);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedNetworksAndReloadsOnMessage3() {
        Phone.saveNetwork("HomeWiFi");
        Phone.saveNetwork("Cafe");
        WifipasswordActivity activity = Robolectric.buildActivity(WifipasswordActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_password);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("HomeWiFi", row(list, 0, R.id.tv_wifi_name));
        assertEquals("--", row(list, 0, R.id.tv_wifi_password));
        assertEquals("Cafe", row(list, 1, R.id.tv_wifi_name));
        assertEquals("需要root才能显示密码，点击获取", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());

        activity.findViewById(R.id.layout_desc).performClick();
        assertEquals(QuestionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Phone.saveNetwork("Office");
        PasswordsFragment.refreshHandler.sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Office", row(list, 2, R.id.tv_wifi_name));
    }

    @Test
    public void noSavedNetworksGivesAnEmptyList() {
        WifipasswordActivity activity = Robolectric.buildActivity(WifipasswordActivity.class).setup().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_password)).getAdapter().getCount());
    }
}
