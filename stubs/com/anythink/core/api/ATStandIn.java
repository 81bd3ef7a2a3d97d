// Stand-in for the TopOn (AnyThink) SDK: what its ad stand-ins share, the fill rule, the main looper and the creatives.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ATStandIn {
    /** Every SDK callback is posted here, never made inside the caller's own call. */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Null when a request of this placement fills, else why it does not. */
    public static AdError noFill(String placementId) {
        if (!ATSDK.isInited()) {
            return new AdError("2001", "ATSDK.init has not run");
        }
        return TextUtils.isEmpty(placementId) ? new AdError("3001", "placement id is empty") : null;
    }

    public static ATAdInfo info(String placementId, Object source) {
        return new ATAdInfo(placementId, source);
    }

    /** A plain, solid, clickable creative with a word on it. */
    public static FrameLayout creative(Context context, String word, int color, View.OnClickListener onClick) {
        FrameLayout creative = new FrameLayout(context);
        creative.setBackgroundColor(color);
        creative.setOnClickListener(onClick);
        TextView text = new TextView(context);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        creative.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return creative;
    }
}
