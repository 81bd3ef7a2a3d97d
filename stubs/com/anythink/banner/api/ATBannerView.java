// Stand-in for the TopOn (AnyThink) SDK: ad services are not rebuilt. A loaded banner shows a 60 dp creative
// and refreshes every 30 s until destroyed.
package com.anythink.banner.api;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private String placementId;
    private boolean destroyed;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            listener.onBannerAutoRefreshed(ATStandIn.info(placementId, "topon"));
            ATStandIn.MAIN.postDelayed(this, 30000);
        }
    };

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("ATBannerView", "loadAd " + placementId);
        ATStandIn.MAIN.post(() -> {
            // In this stub, filling depends only on whether ATSDK.init has run and the placement
            // id is non-empty; the SDK asks its ad servers instead.
            AdError error = ATStandIn.noFill(placementId);
            if (destroyed) {
                return;
            } else if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            listener.onBannerLoaded();
            int height = (int) (60 * getResources().getDisplayMetrics().density);
            addView(ATStandIn.creative(getContext(), "Banner", 0xFF1565C0,
                    v -> listener.onBannerClicked(ATStandIn.info(placementId, "topon"))), new LayoutParams(-1, height));
            listener.onBannerShow(ATStandIn.info(placementId, "topon"));
            ATStandIn.MAIN.postDelayed(refresh, 30000);
        });
    }

    public void destroy() {
        Log.i("ATBannerView", "destroy " + placementId);
        destroyed = true;
        ATStandIn.MAIN.removeCallbacks(refresh);
        removeAllViews();
    }
}
