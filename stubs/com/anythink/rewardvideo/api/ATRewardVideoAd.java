// Stand-in for the TopOn (AnyThink) SDK: ad services are not rebuilt. A shown video plays for 15 s, then
// rewards, ends and closes; its "Skip" word closes it at once without a reward.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;
import com.brilavan.core.common.ui.UIConmentUtil;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("ATRewardVideoAd", "load " + placementId);
        ATStandIn.MAIN.post(() -> {
            AdError error = ATStandIn.noFill(placementId);
            ready = error == null;
            if (ready) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        FrameLayout creative = ATStandIn.creative(activity, "Rewarded video", 0xFF2E7D32,
                v -> listener.onRewardedVideoAdPlayClicked(ATStandIn.info(placementId, "topon")));
        TextView skip = new TextView(activity);
        skip.setText("Skip");
        creative.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(creative, -1, -1);
        Runnable end = () -> {
            UIConmentUtil.removeView(creative);
            listener.onReward(ATStandIn.info(placementId, "topon"));
            listener.onRewardedVideoAdPlayEnd(ATStandIn.info(placementId, "topon"));
            listener.onRewardedVideoAdClosed(ATStandIn.info(placementId, "topon"));
        };
        skip.setOnClickListener(v -> {
            ATStandIn.MAIN.removeCallbacks(end);
            UIConmentUtil.removeView(creative);
            ATStandIn.MAIN.post(() -> listener.onRewardedVideoAdClosed(ATStandIn.info(placementId, "topon")));
        });
        ATStandIn.MAIN.post(() -> listener.onRewardedVideoAdPlayStart(ATStandIn.info(placementId, "topon")));
        // The play time is a fixed 15 s, after which the close callback fires with no user action.
        // In the SDK, the close callback waits until the user closes the ad.
        ATStandIn.MAIN.postDelayed(end, 15000);
    }
}
