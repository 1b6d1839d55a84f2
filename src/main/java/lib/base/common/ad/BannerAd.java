package lib.base.common.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import lib.app.common.ads.AdFactory;

/**
 * Banner from the ad SDK, shown in the given container; the container stays empty when there is
 * no ad.
 */
public class BannerAd {
    private Activity activity;
    private ViewGroup container;

    public BannerAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void load(String codeId) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(640, 100).build();
        AdFactory.getFactory().createAdNative(activity).loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
            }

            @Override
            public void onBannerAdLoad(View bannerView) {
                container.removeAllViews();
                if (bannerView != null && !activity.isFinishing()) {
                    container.addView(bannerView);
                }
            }
        });
    }
}
