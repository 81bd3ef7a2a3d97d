// Stand-in for the TopOn (AnyThink) SDK: a fallback splash source of this network.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    public TTATRequestInfo(String appId, String slotId, boolean personalTemplate) {
        params.put("appId", appId);
        params.put("slotId", slotId);
        params.put("personalTemplate", personalTemplate);
    }
}
