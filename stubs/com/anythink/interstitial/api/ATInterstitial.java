// Stand-in for the TopOn (AnyThink) SDK: ad services are not rebuilt. A shown interstitial covers the
// activity for 5 s, then closes; shown into a finishing activity, its video fails instead.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;
import com.brilavan.core.common.ui.UIConmentUtil;

import java.util.Map;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * This only logs here; the SDK keeps local extras and applies them to the requests it makes.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        Log.i("ATInterstitial", "setLocalExtra " + localExtra);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("ATInterstitial", "load " + placementId);
        ATStandIn.MAIN.post(() -> {
            AdError error = ATStandIn.noFill(placementId);
            ready = error == null;
            if (ready) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        if (activity.isFinishing()) {
            ATStandIn.MAIN.post(() -> listener.onInterstitialAdVideoError(new AdError("4001", "the activity is finishing")));
            return;
        }
        FrameLayout creative = ATStandIn.creative(activity, "Interstitial", 0xFF6A1B9A,
                v -> listener.onInterstitialAdClicked(ATStandIn.info(placementId, "topon")));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(creative, -1, -1);
        ATStandIn.MAIN.post(() -> listener.onInterstitialAdShow(ATStandIn.info(placementId, "topon")));
        ATStandIn.MAIN.postDelayed(() -> {
            UIConmentUtil.removeView(creative);
            listener.onInterstitialAdClose(ATStandIn.info(placementId, "topon"));
        }, 5000);
    }
}
