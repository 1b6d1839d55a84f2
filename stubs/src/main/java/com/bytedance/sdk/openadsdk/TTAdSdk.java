/*
 * Stand-in for the Pangle ad SDK's entry point (the SDK is served by no registry). There is no ad
 * server here, so every load answers "no ad" (error 20001) on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public static final int NO_AD = 20001;

    public static TTAdNative createAdNative(Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, "no ad for " + adSlot.getCodeId());
                    }
                });
            }

            @Override
            public void loadBannerAd(final AdSlot adSlot, final BannerAdListener listener) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, "no ad for " + adSlot.getCodeId());
                    }
                });
            }
        };
    }
}
