// Stand-in for the TopOn (AnyThink) SDK: what an ad event is about.
package com.anythink.core.api;

import java.util.Map;

public class ATAdInfo {
    private final String placementId;
    private final Object source;
    private final Map<String, Object> customMap;

    ATAdInfo(String placementId, Object source) {
        this.placementId = placementId;
        this.source = source;
        this.customMap = ATSDK.customMap(placementId);
    }

    @Override
    public String toString() {
        return "ATAdInfo{placement=" + placementId + ", source=" + source + ", customMap=" + customMap + "}";
    }
}
