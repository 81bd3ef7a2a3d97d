// Stand-in for the TopOn (AnyThink) SDK: a fallback splash source of this network.
package com.anythink.network.gdt;

import com.anythink.core.api.ATMediationRequestInfo;

public class GDTATRequestInfo extends ATMediationRequestInfo {
    public GDTATRequestInfo(String appId, String unitId) {
        params.put("appId", appId);
        params.put("unitId", unitId);
    }
}
