// Stand-in for the TopOn (AnyThink) SDK: ad services are not rebuilt. A filled request holds one image ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * This only logs here; the SDK applies local extras to its later requests.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        Log.i("ATNative", "setLocalExtra " + localExtra);
    }

    public void makeAdRequest() {
        Log.i("ATNative", "makeAdRequest " + placementId);
        ATStandIn.MAIN.post(() -> {
            AdError error = ATStandIn.noFill(placementId);
            if (error != null) {
                listener.onNativeAdLoadFail(error);
                return;
            }
            Bitmap logo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            logo.eraseColor(Color.GRAY);
            nativeAd = new NativeAd(context, placementId, new CustomNativeAd("Ad " + placementId,
                    "A stand-in native ad", "Open", "http://localhost/topon/icon.png",
                    "http://localhost/topon/" + placementId + ".png", logo));
            listener.onNativeAdLoaded();
        });
    }

    /** The loaded ad, handed out once. */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
