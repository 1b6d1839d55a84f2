/*
 * Stand-in for the GDT ad SDK's native ad (the SDK is served by no registry). There is no ad
 * server here, so every load answers "no ad" on the main thread.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class NativeAD {
    private NativeADListener listener;

    public NativeAD(Activity activity, String posId, NativeADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(5004, "no ad"));
            }
        });
    }

    public interface NativeADListener {
        void onADLoaded(View adView);

        void onNoAD(AdError error);
    }
}
