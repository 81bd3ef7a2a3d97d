// Stand-in for the app's ad framework: one ad request, whose events are logged and passed to ADManager.
package com.brilavan.ad.common;

import android.util.Log;

import com.brilavan.ad.nat.NativeAdData;

import java.util.HashMap;
import java.util.Map;

public class ADParam {
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Closed = 3;

    public enum EVENTStatus {
        LOADSUCC, LOADFAIL, SHOW, CLICKED, CLOSE
    }

    private final int id;
    private final String type;
    private final String code;
    private final String openType;
    private final Map<String, String> values = new HashMap<>();
    private int status;
    private NativeAdData nativeAdData;

    public ADParam(int id, String type, String code, String openType) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.openType = openType;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getOpenType() {
        return openType;
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatusLoadSuccess() {
        setStatus(ADItemStaus_LoadSuccess, "loadSuccess");
    }

    public void setStatusLoadFail(String errorCode, String errorMsg) {
        setStatus(ADItemStaus_LoadFail, "loadFail " + errorCode + " " + errorMsg);
    }

    public void setStatusClosed() {
        setStatus(ADItemStaus_Closed, "closed");
    }

    private void setStatus(int status, String event) {
        this.status = status;
        log(event);
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks) {
            callback.onStatusChanged(this, status);
        }
    }

    public void openSuccess() {
        openResult(ADDefine.ADResult.SUCCESS, null);
    }

    public void openFail(String errorCode, String errorMsg) {
        openResult(ADDefine.ADResult.FAIL, new ADError(errorCode, errorMsg));
    }

    private void openResult(ADDefine.ADResult result, ADError error) {
        log(error == null ? "openSuccess" : "openFail " + error.getCode() + " " + error.getMessage());
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks) {
            callback.onOpenResult(this, result, error);
        }
    }

    public void onADShow() {
        log("show");
    }

    public void onDataLoaded() {
        log("dataLoaded");
    }

    public void onClicked() {
        log("clicked");
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks) {
            callback.onClicked(this);
        }
    }

    public NativeAdData getNativeAdData() {
        return nativeAdData;
    }

    public void setNativeDataLoadSuccess(NativeAdData nativeAdData) {
        this.nativeAdData = nativeAdData;
        log("nativeDataLoaded " + nativeAdData.getTitle());
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks) {
            callback.onNativeLoaded(this);
        }
    }

    public static void splashTrack(String adapter, EVENTStatus status, String code) {
        Log.i("ADParam", "splashTrack " + adapter + " " + status + " " + code);
    }

    private void log(String event) {
        Log.i("ADParam", type + " " + code + " #" + id + " " + event);
    }
}
