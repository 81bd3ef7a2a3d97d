// Stand-in for the GDT SDK: ad services are not rebuilt, init only logs what it got.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        Log.i("GDTADManager", "initWith " + appId);
        return true;
    }
}
