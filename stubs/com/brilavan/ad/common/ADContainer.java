// Stand-in for the app's ad framework: the place on screen where an opened ad goes.
package com.brilavan.ad.common;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brilavan.core.common.ui.UIConmentUtil;

public class ADContainer {
    private final Activity activity;

    public ADContainer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addADView(View view, String type) {
        Log.i("ADContainer", "addADView " + type);
        UIConmentUtil.removeView(view);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }
}
