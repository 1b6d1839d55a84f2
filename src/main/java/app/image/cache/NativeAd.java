package app.image.cache;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.comm.util.AdError;

/**
 * Native ad from the ad SDK, shown in the given container; the container stays empty when there
 * is no ad.
 */
public class NativeAd implements NativeAD.NativeADListener {
    private Activity activity;
    private ViewGroup container;
    private String placementId;

    public NativeAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public NativeAd setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public void loadAD() {
        new NativeAD(activity, placementId, this).loadAD();
    }

    @Override
    public void onADLoaded(View adView) {
        container.removeAllViews();
        if (adView != null && !activity.isFinishing()) {
            container.addView(adView);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        container.removeAllViews();
    }
}
