// Stand-in for the maker's core library: the device id and the app's channel.
package com.brilavan.core.kinetic.common.param;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.brilavan.ad.common.SDKManager;

import java.util.UUID;

public class Utils {
    /** ANDROID_ID, or else an id made once and kept in the app's preferences. */
    public static String get_fixImei() {
        Context context = SDKManager.getInstance().getApplication();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("id", id).apply();
        }
        return id;
    }

    /** The "CHANNEL" meta-data of the app's manifest, else "default". */
    public static String getChannel() {
        Context context = SDKManager.getInstance().getApplication();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object channel = metaData == null ? null : metaData.get("CHANNEL");
            return channel == null ? "default" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "default";
        }
    }
}
