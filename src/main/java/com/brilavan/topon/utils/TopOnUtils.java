package com.brilavan.topon.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopOnUtils {
    private static final String TAG = "TopOnUtils";
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Marks the hidden API warning as already shown, so Android 9 does not pop up its
     * "API compatibility" dialog. Any reflection error is ignored.
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = cls.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field warningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            warningShown.setAccessible(true);
            warningShown.setBoolean(activityThread, true);
        } catch (Throwable ignored) {
            // not an Android 9 ActivityThread: there is no dialog to turn off
        }
    }

    /**
     * Reads an XML file from the assets into element name -> text. A missing file gives an empty map.
     */
    public static Map<String, String> loadXmlFile(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String name = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (type == XmlPullParser.TEXT && name != null && !parser.isWhitespace()) {
                    map.put(name, parser.getText().trim());
                } else if (type == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "loadXmlFile " + fileName + " error:" + e.getMessage());
        }
        return map;
    }

    /**
     * The manifest meta-data value as text; aapt stores numbers such as an app id as numbers.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Asks the current activity for the permissions the ad networks need and that are not granted yet.
     */
    public static void checkAndRequestPermissions(Context context) {
        Activity activity = SDKManager.getInstance().getCurrentActivity();
        List<String> lackedPermission = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(permission);
            }
        }
        if (activity != null && !lackedPermission.isEmpty()) {
            activity.requestPermissions(lackedPermission.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
        }
    }
}
