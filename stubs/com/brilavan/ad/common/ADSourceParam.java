// Stand-in for the app's ad framework: the app id and key of an ad source.
package com.brilavan.ad.common;

public class ADSourceParam {
    private final String appId;
    private final String appKey;

    public ADSourceParam(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
