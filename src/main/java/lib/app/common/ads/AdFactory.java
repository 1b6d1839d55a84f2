package lib.app.common.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Hands out the ad SDK's loaders, so screens do not talk to the SDK's entry point themselves.
 */
public class AdFactory {
    private static AdFactory factory;

    public static synchronized AdFactory getFactory() {
        if (factory == null) {
            factory = new AdFactory();
        }
        return factory;
    }

    public TTAdNative createAdNative(Activity activity) {
        return TTAdSdk.createAdNative(activity);
    }
}
