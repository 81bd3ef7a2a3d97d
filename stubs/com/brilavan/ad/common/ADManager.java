// Stand-in for the app's ad framework: hands every ADParam event to the registered callbacks.
package com.brilavan.ad.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ADManager {
    private static final ADManager instance = new ADManager();
    final List<ADParamCallback> callbacks = new CopyOnWriteArrayList<>();

    public static ADManager getInstance() {
        return instance;
    }

    public void addADParamCallback(ADParamCallback callback) {
        callbacks.add(callback);
    }

    public interface ADParamCallback {
        void onStatusChanged(ADParam adParam, int status);

        void onOpenResult(ADParam adParam, ADDefine.ADResult result, ADError error);

        void onClicked(ADParam adParam);

        void onNativeLoaded(ADParam adParam);
    }
}
