// Stand-in for the TopOn (AnyThink) SDK: a fallback splash source of this network.
package com.anythink.network.baidu;

import com.anythink.core.api.ATMediationRequestInfo;

public class BaiduATRequestInfo extends ATMediationRequestInfo {
    public BaiduATRequestInfo(String appId, String adPlaceId) {
        params.put("appId", appId);
        params.put("adPlaceId", adPlaceId);
    }
}
