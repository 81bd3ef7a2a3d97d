// Stand-in for the TopOn (AnyThink) SDK: ad services are not rebuilt. A loaded native ad: rendered into an
// ATNativeAdView with a close button, then prepared with the app's click views.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATStandIn;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final Context context;
    private final String placementId;
    private final CustomNativeAd ad;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(Context context, String placementId, CustomNativeAd ad) {
        this.context = context;
        this.placementId = placementId;
        this.ad = ad;
    }

    public void setNativeEventListener(ATNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        // This passes a network firm id of 0; the SDK passes the id of the network that filled the
        // ad.
        View adView = renderer.createView(context, 0);
        view.addView(adView);
        renderer.renderAdView(adView, ad);
        TextView close = new TextView(context);
        close.setText("Close");
        close.setOnClickListener(v -> dislikeListener.onAdCloseButtonClick(view, ATStandIn.info(placementId, "topon")));
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    public void prepare(ATNativeAdView view, List<View> clickViewList, FrameLayout.LayoutParams layoutParams) {
        Log.i("NativeAd", "prepare " + placementId);
        for (View clickView : clickViewList) {
            clickView.setOnClickListener(v -> eventListener.onAdClicked(view, ATStandIn.info(placementId, "topon")));
        }
        ATStandIn.MAIN.post(() -> eventListener.onAdImpressed(view, ATStandIn.info(placementId, "topon")));
    }

    /**
     * This only logs here; the SDK releases the ad's resources in destory.
     */
    public void destory() {
        Log.i("NativeAd", "destory " + placementId);
    }

    public void onPause() {
        Log.i("NativeAd", "onPause " + placementId);
    }

    public void onResume() {
        Log.i("NativeAd", "onResume " + placementId);
    }
}
