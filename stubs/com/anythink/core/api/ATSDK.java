// Stand-in for the TopOn (AnyThink) SDK: ad services are not rebuilt. Keeps the app id, key and custom maps.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    private static final String TAG = "ATSDK";
    private static String appId;
    private static final Map<String, Object> customMap = new HashMap<>();
    private static final Map<String, Map<String, Object>> placementCustomMaps = new HashMap<>();

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
        ATSDK.appId = appId;
    }

    public static void initCustomMap(Map<String, Object> map) {
        Log.i(TAG, "initCustomMap " + map);
        customMap.putAll(map);
    }

    public static void initPlacementCustomMap(String placementId, Map<String, Object> map) {
        Log.i(TAG, "initPlacementCustomMap " + placementId + " " + map);
        placementCustomMaps.put(placementId, map);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking " + context.getPackageName());
    }

    static boolean isInited() {
        return appId != null;
    }

    /** The custom map that a request of this placement carries: the global one, then the placement's own. */
    static Map<String, Object> customMap(String placementId) {
        Map<String, Object> map = new HashMap<>(customMap);
        Map<String, Object> placementMap = placementCustomMaps.get(placementId);
        if (placementMap != null) {
            map.putAll(placementMap);
        }
        return map;
    }
}
