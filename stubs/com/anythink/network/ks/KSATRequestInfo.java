// Stand-in for the TopOn (AnyThink) SDK: a fallback splash source of this network.
package com.anythink.network.ks;

import com.anythink.core.api.ATMediationRequestInfo;

public class KSATRequestInfo extends ATMediationRequestInfo {
    public KSATRequestInfo(String appId, String posId) {
        params.put("appId", appId);
        params.put("posId", posId);
    }
}
