// Stand-in for the app's ad framework: the adapter base class that the framework loads by name.
package com.brilavan.ad.common;

import android.app.Application;

public abstract class BaseAdapter {
    public abstract String getName();

    public void applicationOnCreate(Application application) {
    }

    public abstract void loadAdSource(ADSourceParam param);

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public abstract void loadAD(ADParam param);

    public abstract void checkAD(ADParam param);

    public abstract void openAD(ADParam param, ADContainer container);

    public abstract void closeAD(ADParam param);
}
