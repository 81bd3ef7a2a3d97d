// Stand-in for the Pangle (TTAdSdk) SDK: ad services are not rebuilt, init only logs what it got.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init " + config);
    }
}
