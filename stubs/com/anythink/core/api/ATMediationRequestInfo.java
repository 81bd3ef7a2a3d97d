// Stand-in for the TopOn (AnyThink) SDK: the fallback source of a splash request.
package com.anythink.core.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ATMediationRequestInfo {
    protected final Map<String, Object> params = new LinkedHashMap<>();

    public void setAdSourceId(String adSourceId) {
        params.put("adSourceId", adSourceId);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + params;
    }
}
