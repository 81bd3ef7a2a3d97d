// Stand-in for the TopOn (AnyThink) SDK: ad services are not rebuilt. A request with no fill of its own
// fills from the fallback source when one is given; a shown splash dismisses after a 5 s countdown.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATMediationRequestInfo requestInfo;
    private final ATSplashAdListener listener;
    private Object source;
    private boolean ready;

    /**
     * fetchAdTimeout is ignored here; the SDK uses it as the time limit for a splash load.
     */
    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        Log.i("ATSplashAd", "setLocalExtra " + localExtra);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        Log.i("ATSplashAd", "loadAd " + placementId + " fallback " + requestInfo);
        ATStandIn.MAIN.post(() -> {
            AdError error = ATStandIn.noFill(placementId);
            if (error != null && requestInfo == null) {
                listener.onNoAdError(error);
                return;
            }
            source = error == null ? "topon" : requestInfo;
            ready = true;
            listener.onAdLoaded();
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        Runnable dismiss = () -> listener.onAdDismiss(ATStandIn.info(placementId, source));
        container.addView(ATStandIn.creative(activity, "Splash", 0xFFE65100, v -> {
            ATStandIn.MAIN.removeCallbacks(dismiss);
            listener.onAdClick(ATStandIn.info(placementId, source));
        }), -1, -1);
        ATStandIn.MAIN.post(() -> listener.onAdShow(ATStandIn.info(placementId, source)));
        ATStandIn.MAIN.postDelayed(dismiss, 5000);
    }

    /**
     * This only logs here and checks no default splash configuration.
     */
    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> localExtra) {
        Log.i("ATSplashAd", "checkSplashDefaultConfigList " + placementId);
    }
}
