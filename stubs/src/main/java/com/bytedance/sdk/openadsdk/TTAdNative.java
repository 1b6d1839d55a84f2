/* Stand-in for the Pangle ad SDK's ad loader (the SDK is served by no registry). */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTAdNative {
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

    void loadBannerAd(AdSlot adSlot, BannerAdListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(View bannerView);
    }
}
