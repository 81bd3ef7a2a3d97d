// Stand-in for the app's ad framework: keeps the application and follows the current activity.
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class SDKManager implements Application.ActivityLifecycleCallbacks {
    private static final SDKManager instance = new SDKManager();
    private Application application;
    private Activity currentActivity;

    public static SDKManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        currentActivity = null;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
