/*
 * Connects the host's ad framework to the TopOnAdManager singleton. When the application is
 * created, it reads a log switch from topon_ad_info.xml and initializes one splash network, picked
 * by the value of wb_topon_splash_sourcetype. The ad source step then passes the app id and key to
 * TopOnAdManager along with the current activity. loadAD, openAD and closeAD each switch on the ad
 * type string and forward to the matching TopOnAdManager call, while pause, resume and destroy are
 * passed on after the base class has handled them.
 */
package com.brilavan.topon.adapter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTADManager;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.BaseAdapter;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.topon.agents.TopOnAdManager;
import com.brilavan.topon.utils.TopOnUtils;

import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ToponAdapter extends BaseAdapter {
    public static final String TAG = "TOPON_AD";

    /**
     * Process-wide flag that only initQQ reads and sets; it starts false in each new process.
     */
    private static boolean isQQInited = false;
    /**
     * Returned by getName and also used as the name of the private preferences file.
     */
    private static final String adapterName = "topon";

    @Override
    public String getName() {
        return adapterName;
    }

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
        TopOnUtils.closeAndroidPDialog();
        SharedPreferences sp = application.getSharedPreferences(adapterName, Context.MODE_PRIVATE);
        Map<String, String> map = TopOnUtils.loadXmlFile(application, "topon_ad_info.xml");
        // Boolean.valueOf gives true only for a case-insensitive "true", so a missing "log" entry
        // (null) or any other text such as "1" leaves logging off.
        TopOnAdManager.getInstance().openLog(Boolean.valueOf(map.get("log")));
        // The ad SDKs hold their state in the process, so they are initialized on every launch.
        // "isFirst" in private preferences only marks that the first launch has happened.
        initADSDK(application);
        if (!sp.getBoolean("isFirst", false)) {
            sp.edit().putBoolean("isFirst", true).apply();
        }
    }

    @Override
    public void loadAdSource(ADSourceParam param) {
        // The current activity from SDKManager is passed as it is, and the fourth argument is
        // always null here.
        TopOnAdManager.getInstance().init(SDKManager.getInstance().getCurrentActivity(), param.getAppId(), param.getAppKey(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TopOnAdManager.getInstance().onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        TopOnAdManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        TopOnAdManager.getInstance().onPause();
    }

    @Override
    public void loadAD(ADParam param) {
        String openType = param.getType();
        LogUtil.i(TAG, "ToponAdapter  loadAD type " + openType);
        // Types with no case here do nothing, and neither do the nat* and yuans types. A null type
        // makes the String switch throw NullPointerException, which is not caught here.
        switch (openType) {
            case "splash":
                // Unlike the other types, splash is loaded without an activity.
                TopOnAdManager.getInstance().loadSplash(null, param.getCode(), param);
                break;
            case "msg":
                TopOnAdManager.getInstance().loadMsg(SDKManager.getInstance().getCurrentActivity(), param);
                break;
            case "banner":
                TopOnAdManager.getInstance().loadBanner(SDKManager.getInstance().getCurrentActivity(), param);
                break;
            case "plaque":
            case "plaqueVideo":
                TopOnAdManager.getInstance().loadIntersitial(SDKManager.getInstance().getCurrentActivity(), param.getCode(), param);
                break;
            case "video":
                TopOnAdManager.getInstance().loadVideo(SDKManager.getInstance().getCurrentActivity(), param.getCode(), param);
                break;
            case "natSplash":
            case "natVideo":
            case "natBanner":
            case "natPlaque":
            case "yuans":
                break;

        }
    }

    @Override
    public void checkAD(ADParam param) {
    }

    @Override
    public void openAD(ADParam param, ADContainer view) {
        String type = param.getType();
        LogUtil.i(TAG, "ToponAdapter  openAD type " + type + ",openType=" + param.getOpenType());
        // plaque, plaqueVideo and video are opened with the container's activity, while splash,
        // msg and banner get the container itself.
        switch (type) {
            case "splash":
                TopOnAdManager.getInstance().openSplash(view, param.getCode(), param, false);
                break;
            case "msg":
                TopOnAdManager.getInstance().openMsg(param, view);
                break;
            case "banner":
                TopOnAdManager.getInstance().openBanner(view, param);
                break;
            case "plaque":
            case "plaqueVideo":
                TopOnAdManager.getInstance().openIntersitial(view.getActivity(), param);
                break;
            case "video":
                TopOnAdManager.getInstance().openVideo(view.getActivity(), param);
                break;
            case "natSplash":
            case "natVideo":
            case "natBanner":
            case "natPlaque":
            case "yuans":
                break;

        }
    }

    @Override
    public void closeAD(ADParam param) {
        String type = param.getType();
        LogUtil.i(TAG, "ToponAdapter Close type " + type + ",openType=" + param.getOpenType());
        // splash has no close call here, so closing it only logs.
        switch (type) {
            case "msg":
                TopOnAdManager.getInstance().closeMsg(param, true);
                break;
            case "banner":
                TopOnAdManager.getInstance().closeBanner(param);
                break;
            case "plaque":
            case "plaqueVideo":
                // plaque and video are closed by their code alone, while msg and banner are given
                // the whole param.
                TopOnAdManager.getInstance().closeIntersitial(param.getCode());
                break;
            case "video":
                TopOnAdManager.getInstance().closeVideo(param.getCode());
                break;
            case "splash":
                break;
            case "natSplash":
            case "natVideo":
            case "natBanner":
            case "natPlaque":
            case "yuans":
                break;

        }
    }

    /**
     * Not one of the overridden calls: it ignores activity and appKey and hands code and appID to
     * loadSplash with a null param.
     */
    public void openSplash(String activity, String appID, String appKey, String code) {
        TopOnAdManager.getInstance().loadSplash(code, appID, null);
    }

    private void initADSDK(Application app) {
        String appid = TopOnUtils.getMetaData(app, "wb_topon_splash_appid");
        try {
            // A null value from getMetaData makes this String switch throw NullPointerException.
            // That and any failure inside initTT or initQQ are caught below and only logged, so
            // application start-up goes on without a splash network. Any other source type
            // initializes nothing.
            switch (TopOnUtils.getMetaData(app, "wb_topon_splash_sourcetype")) {
                case "toutiao":
                    initTT(app, appid);
                    break;
                case "qq":
                    initQQ(app, appid);
                    break;
            }
        } catch (Throwable e) {
            // Only the message is logged; the stack trace is dropped.
            LogUtil.e("ToponApplication", "initADSDK error:" + e.getMessage());
        }
    }

    private void initTT(Application app, String appid) {
        // Unlike initQQ, this has no guard, so each call runs TTAdSdk.init again with settings
        // built from appid and the app name.
        TTAdSdk.init(app, new TTAdConfig.Builder()
                .appId(appid)//官方体系提供  appid
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(TopOnUtils.getAppName(app))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志：adb logcat -s TTAdSdk查看
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build());
    }

    private void initQQ(Application app, String appid) {
        // The static isQQInited keeps this block to one run per process. A null app or appid skips
        // it without setting isQQInited, so a later call can still run it.
        if (!isQQInited && null != app && null != appid) {
            GDTADManager.getInstance().initWith(app.getApplicationContext(), appid);
            MultiProcessFlag.setMultiProcess(true);
            TopOnUtils.checkAndRequestPermissions(app);
            SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            // This is set last, so if any step above throws, the flag stays false and a later call
            // runs the whole block again.
            isQQInited = true;
        }
    }


}
