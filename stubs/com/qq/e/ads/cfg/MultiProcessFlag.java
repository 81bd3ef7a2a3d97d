// Stand-in for the GDT SDK: only logs the flag.
package com.qq.e.ads.cfg;

import android.util.Log;

public class MultiProcessFlag {
    public static void setMultiProcess(boolean multiProcess) {
        Log.i("MultiProcessFlag", "setMultiProcess " + multiProcess);
    }
}
