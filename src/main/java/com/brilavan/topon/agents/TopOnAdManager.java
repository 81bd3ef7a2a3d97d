/*
 * Wraps the ad SDK behind ATSDK for one app and drives splash, interstitial, banner, rewarded
 * video and native ads, reporting every outcome to the ADParam that asked for it. getInstance
 * creates a single instance lazily. init must run before any load, and it starts the SDK with a
 * channel value that comes from preferences or an asynchronous server lookup and is later sent
 * with each request. For most formats a load caches the SDK object in a map keyed by placement
 * code and an open shows it. Banner and splash are requested when opened, and splash also from
 * loadSplash when no param is given. Closing or failing removes the cached entry so the next load
 * requests again. Boolean flags shared by the callbacks stop overlapping banner and splash
 * requests and let a rewarded video that is playing change how splash and video loads behave.
 */
package com.brilavan.topon.agents;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.network.baidu.BaiduATRequestInfo;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeData;
import com.brilavan.core.common.net.HttpClient;
import com.brilavan.core.common.net.HttpResponse;
import com.brilavan.core.common.ui.DipUtils;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.topon.utils.TopOnUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopOnAdManager {
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Default channel lookup endpoint. getChannel appends the Base64 device value as the query
     * value unless manifest meta-data supplies another base URL.
     */
    private static final String REYUN_CHANNEL_URL = "https://channel.example/reyun/getChannel?value=";
    private static final String TAG = "TopOnAdManager";
    private static TopOnAdManager mInstance;
    /**
     * Preferences file that holds the last measured native media width and height. loadMsg falls
     * back to these when the param gives no size.
     */
    public static final String SP_NAME = "toponMsgConfig";
    /**
     * One interstitial wrapper per placement code. loadIntersitial reuses an entry until
     * closeIntersitial removes it.
     */
    private Map<String, TopOnIntersitial> mATInterstitialMap = new HashMap<>();
    /**
     * One rewarded video per code. An entry means a request was started and not yet dropped by
     * failure, the watchdog or openVideo.
     */
    private Map<String, ATRewardVideoAd> mATRewardVideoAdMap = new HashMap<>();
    /**
     * Native loaders by code. While an entry exists, loadMsg for that code only queues its param.
     */
    private Map<String, ATNative> mNativeAdMap = new HashMap<>();

    /**
     * Rendered native views keyed by the int ADParam id, not by code, so two params for one code
     * keep separate views.
     */
    private SparseArray<ATNativeAdView> mATNativeAdViews = new SparseArray<>();

    /**
     * Holds at most one waiting param per code. A later loadMsg for the same code replaces it.
     */
    private Map<String, ADParam> mNativeADParams = new HashMap<>();

    private String mAppKey, mAppId;

    /**
     * Latest native ad fetched by any loader. It is shared across codes, so each successful load
     * replaces it.
     */
    private NativeAd mLoadedNativeAd;

    /**
     * Native ad currently bound to a view by registerView or openMsg. It is destroyed on close and
     * receives onPause and onResume.
     */
    private NativeAd mNativeAd;
    private ATSplashAd splashAd;
    /**
     * Non-null from openSplash until closeSplash. While it is set, further splash requests are
     * refused.
     */
    private FrameLayout mSplashContainer;

    private FrameLayout mBannerLayout;
    private ATBannerView mBannerView;

    /**
     * Param polled by mVideoRunnable for readiness.
     */
    private ADParam mVideoADParam;
    /**
     * Param passed to loadVideo while a reward is playing. The close callback uses it for the
     * reload.
     */
    private ADParam mNextVideoADParam;
    private ADParam mShowNativeParam;
    /**
     * Music stream volume captured in openVideo and restored when the video ends or closes.
     */
    private int currentVol = 0;
    /**
     * Set by onReward and read and cleared on close, so a close without that callback counts as
     * not completed.
     */
    private boolean isReward = false;
    private boolean isBannerShowing = false;
    private boolean openMsgFlg;

    /**
     * Watchdog retry counter. It runs from 0 to 3 and is reset on success and on giving up.
     */
    private int reLoadVideoCount = 0;
    private OnInitCallback mOnInitCallback;

    private boolean isCloseBanner = false;
    private boolean isMsgShowing = false;
    private boolean isBannerLoading = false;
    private boolean isSplashLoading = false;
    private boolean isSplashShowing = false;
    private boolean isSplashClicked = false;
    private Map<String, String> mSplashConfig = new HashMap<>();

    private boolean isInited = false;

    private boolean isDebugLog = false;

    private boolean isInitializing = false;

    private boolean isFirstSplash = true;

    /**
     * True from openVideo's show until close or play failure. While true, openSplash ignores its
     * busy flags and loadVideo keeps the param for the post-close reload.
     */
    private boolean isRewardShowing = false;
    /**
     * Channel sent as "myChannel" in every custom map. It is read from the "topon" preferences or
     * filled by getChannel.
     */
    private String mCustomMapValue;
    /**
     * Bound to the main looper, so the watchdog and the re-init run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // Polls the pending rewarded video; after three failed checks it drops and reloads it
    private Runnable mVideoRunnable = new Runnable() {
        @Override
        public void run() {
            // Only loads made with a param schedule this runnable, because onRewardedVideoAdLoaded
            // posts it only when a param exists.
            if (mVideoADParam != null) {
                ATRewardVideoAd ad = mATRewardVideoAdMap.get(mVideoADParam.getCode());
                if (ad != null && ad.isAdReady()) {
                    LogUtil.i(TAG, "loadVideo success");
                    reLoadVideoCount = 0;
                    mVideoADParam.setStatusLoadSuccess();
                    return;
                }
                // Example of the timing: the first check runs 1 s after the load callback, and
                // unready checks repost at 10 s. Checks at 1, 11 and 21 s raise the count to 3,
                // and an unready check at 31 s takes the else branch.
                if (reLoadVideoCount < 3) {
                    reLoadVideoCount++;
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mVideoRunnable);
                        mHandler.postDelayed(mVideoRunnable, 10 * 1000);
                    }
                } else {
                    reLoadVideoCount = 0;
                    // Remove the entry before reloading, so the unready ad leaves the map.
                    closeVideo(mVideoADParam.getCode());
                    // The map no longer holds this code, so loadVideo starts a fresh request with
                    // the same param. It also clears mNextVideoADParam.
                    loadVideo(SDKManager.getInstance().getCurrentActivity(), mVideoADParam.getCode(), mVideoADParam);
                }
            }
        }
    };

    /**
     * Not synchronized. onDestroy sets mInstance to null, so the next call builds a new,
     * uninitialized instance.
     */
    public static TopOnAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new TopOnAdManager();
        }
        return mInstance;
    }

    /**
     * Three cases. During initialization only the callback is replaced, so an earlier waiting
     * callback is never called. After initialization the callback fires at once. Otherwise the
     * keys are stored and the SDK is started.
     */
    public void init(Activity activity, String appId, String appKey, OnInitCallback callback) {
        if (isInitializing) {
            if (callback != null) {
                mOnInitCallback = callback;
            }
            return;
        }
        if (isInited) {
            if (callback != null) {
                callback.onInited();
            }
            return;
        }
        this.mAppKey = appKey;
        this.mAppId = appId;
        mOnInitCallback = callback;

        SharedPreferences sp = activity.getSharedPreferences("topon", Context.MODE_PRIVATE);
        mCustomMapValue = sp.getString("myChannel", null);
        isInitializing = true;

        // The channel lookup does not block. init(activity) below finishes on this thread first,
        // so a fetched channel normally reaches only later custom maps and the preferences for the
        // next start.
        if (TextUtils.isEmpty(mCustomMapValue)) {
            getChannel();
        }
        init(activity);
    }

    /**
     * Runs the actual SDK start. It is reached from the public init and from mGetChannelRunnable,
     * and returns early once isInited is set.
     */
    private void init(Activity activity) {
        if (isInited) {
            if (mOnInitCallback != null) {
                mOnInitCallback.onInited();
            }
            return;
        }
        LogUtil.d(TAG, "init topon ad sdk");
        // From API 28, WebView data directories cannot be shared between processes. In any process
        // other than the main one, a suffix named after the process keeps its data separate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = activity.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The SDK-wide custom map is set only when a channel is already known at this point.
        // Otherwise the channel is attached per placement through getCustomMap.
        if (!TextUtils.isEmpty(mCustomMapValue)) {
            Map<String, Object> initMap = new HashMap<>();
            initMap.put("myChannel", mCustomMapValue);
            ATSDK.initCustomMap(initMap);
        }
        // The log flag is read here, so openLog must be called before init to affect this start.
        ATSDK.setNetworkLogDebug(isDebugLog);
        ATSDK.integrationChecking(activity.getApplicationContext());
        ATSDK.init(activity, mAppId, mAppKey);

        // The status listener follows only mShowNativeParam, matched by id. A load failure drops
        // the native loader so the code can load again. A close also removes the view and destroys
        // the bound ad, passing false because the status is already closed.
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onStatusChanged(ADParam adParam, int i) {
                LogUtil.d(TAG, "onStatusChanged adParam:" + adParam.getType() + "  i:" + i);
                if (mShowNativeParam != null && mShowNativeParam.getId() == adParam.getId()) {
                    if (adParam.getStatus() == ADParam.ADItemStaus_LoadFail) {
                        removeMsg(mShowNativeParam);
                    } else if (adParam.getStatus() == ADParam.ADItemStaus_Closed) {
                        removeMsg(mShowNativeParam);
                        closeMsg(mShowNativeParam, false);
                    }
                }
            }

            @Override
            public void onOpenResult(ADParam adParam, ADDefine.ADResult result, ADError error) {

            }

            @Override
            public void onClicked(ADParam adParam) {

            }

            @Override
            public void onNativeLoaded(ADParam adParam) {

            }
        });
        // Both flags change only after the SDK start and the listener registration, and then the
        // stored callback is called on this thread.
        isInited = true;
        isInitializing = false;
        if (mOnInitCallback != null) {
            mOnInitCallback.onInited();
        }
    }

    private void getChannel() {
        // NO_WRAP keeps the Base64 text on one line so it can be appended directly to the URL.
        String imei = Base64.encodeToString(Utils.get_fixImei().getBytes(), Base64.NO_WRAP);
        // Manifest meta-data wb_topon_channel_url points the lookup at another channel server.
        String channelUrl = TopOnUtils.getMetaData(SDKManager.getInstance().getApplication(), "wb_topon_channel_url");
        new HttpClient().getAsync((channelUrl != null ? channelUrl : REYUN_CHANNEL_URL) + imei, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse resp) {
                // A channel is taken only from an HTTP 200 body of the form
                // {"code":200,"data":{"channel":"c1"}}. Other status codes, other JSON codes, a
                // missing data object and parse errors all leave customChannel null, and nothing
                // is stored.
                if (resp.getCode() == 200) {
                    String content = resp.getMessage();
                    LogUtil.d(TAG, "init topon get channel:" + content);
                    String customChannel = null;
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject datas = jsonObject.optJSONObject("data");
                                if (datas != null) {
                                    customChannel = datas.optString("channel");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(customChannel)) {
                        SharedPreferences sp = SDKManager.getInstance().getApplication().getSharedPreferences("topon", Context.MODE_PRIVATE);
                        sp.edit().putString("myChannel", customChannel).apply();
                        mCustomMapValue = customChannel;
                        // If initialization has not finished when the reply arrives, init is run
                        // again on the main thread so the new channel enters the SDK-wide custom
                        // map.
                        if (!isInited) {
                            if (mHandler!=null) {
                                mHandler.post(mGetChannelRunnable);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Re-runs the private init for the current activity. It only repeats the callback if
     * initialization has already finished.
     */
    private Runnable mGetChannelRunnable = new Runnable() {
        @Override
        public void run() {
            init(SDKManager.getInstance().getCurrentActivity());
        }
    };

    public boolean isInited() {
        return isInited;
    }

    public void openLog(boolean debug) {
        isDebugLog = debug;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * Replaces the whole configuration. Passing null leaves it empty.
     */
    public void setSplashConfig(Map<String, String> map) {
        mSplashConfig.clear();
        if (map != null) {
            mSplashConfig.putAll(map);
        }
    }

    /**
     * Returns the field itself, so callers that change the map change this configuration.
     */
    public Map<String, String> getSplashConfig() {
        return mSplashConfig;
    }

    /**
     * With a param, reports load success at once without any request, because the real request is
     * made in openSplash. Without a param, it opens a splash right away over the decor view.
     */
    public void loadSplash(String code, String adSourceId, ADParam adParam) {
        if (adParam != null) {
            LogUtil.i(TAG, "loadSplash all ways success");
            adParam.setStatusLoadSuccess();
        } else {
            openSplash(null, code, adParam, true);
        }
    }

    public void openSplash(ADContainer adContainer, String code, ADParam adParam, boolean isShow) {
        // Refuses while a splash is loading, showing or its container still exists, unless a
        // rewarded video is showing. A refused param gets an open failure followed by a closed
        // status.
        if ((isSplashLoading || isSplashShowing || mSplashContainer != null) && !isRewardShowing) {
            if (adParam != null) {
                LogUtil.i(TAG, "openSplash adId:" + code + " -- isShow:" + isShow + " -- failed");
                adParam.openFail("-10", "Can't show splash ads");
                adParam.setStatusClosed();
            }
            return;
        }

        Activity activity = SDKManager.getInstance().getCurrentActivity();
        // The container exists before the request is made. It goes into the caller's ADContainer
        // or, if there is none, covers the whole decor view.
        mSplashContainer = new FrameLayout(activity);
        isSplashShowing = true;
        if (adContainer != null) {
            adContainer.addADView(mSplashContainer, "splash");
        } else {
            ViewGroup group = (ViewGroup) activity.getWindow().getDecorView();
            group.addView(mSplashContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        isSplashLoading = true;
        //1.准备广告必要参数
        ATMediationRequestInfo atMediationRequestInfo = null;
        // Mediation request info is built only when isShow is true. createAdInfo can still return
        // null, and null is passed to the SDK as it is.
        if (isShow) {
            atMediationRequestInfo = createAdInfo(activity, code);
        }

        // With a param, each event goes to that param. Without one, it goes to ADParam.splashTrack
        // under the same code. The 8000 passed last is the SDK fetch timeout in milliseconds.
        splashAd = new ATSplashAd(activity, code, atMediationRequestInfo, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "openSplash onAdLoaded");
                isSplashLoading = false;
                // Shows into the same container as soon as the ad is loaded.
                splashAd.show(SDKManager.getInstance().getCurrentActivity(), mSplashContainer);
                if (adParam != null) {
                    adParam.onDataLoaded();
                } else {
                    ADParam.splashTrack("topon", ADParam.EVENTStatus.LOADSUCC, code);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                LogUtil.i(TAG, "openSplash onNoAdError:" + adError.getCode() + " -- " + adError.getDesc());
                isSplashLoading = false;
                isSplashShowing = false;
                if (adParam != null) {
                    adParam.openFail(adError.getCode(), adError.getDesc());
                } else {
                    ADParam.splashTrack("topon", ADParam.EVENTStatus.LOADFAIL, code);
                }
                // A failed load closes the splash, which clears the flags and the container so
                // another splash can be requested.
                closeSplash(code, adParam);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                LogUtil.i(TAG, "openSplash onAdShow");
                isSplashShowing = true;
                if (adParam != null) {
                    adParam.onADShow();
                } else {
                    ADParam.splashTrack("topon", ADParam.EVENTStatus.SHOW, code);
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                LogUtil.i(TAG, "openSplash onAdClick");
                isSplashClicked = true;
                if (adParam != null) {
                    adParam.onClicked();
                    if (isSplashShowing) {
                        adParam.openSuccess();
                    }
                } else {
                    ADParam.splashTrack("topon", ADParam.EVENTStatus.CLICKED, code);
                    if (isSplashShowing) {
                        ADParam.splashTrack("topon", ADParam.EVENTStatus.SHOW, code);
                    }
                }
                // A click also ends the splash. If it was still showing, the click is reported as
                // a successful open, or as a show when tracking without a param.
                closeSplash(code, adParam);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                LogUtil.i(TAG, "openSplash onAdDismiss");
                if (adParam != null) {
                    adParam.openSuccess();
                } else {
                    ADParam.splashTrack("topon", ADParam.EVENTStatus.SHOW, code);
                }
                // Dismissal counts as a successful open before closing.
                closeSplash(code, adParam);
            }
        }, 8000);
        // Attaches the channel custom map to this splash request.
        splashAd.setLocalExtra(getCustomMap());
        //3.加载广告
        if (splashAd.isAdReady()) {//如果已缓存开屏广告，可以直接进行展示
            splashAd.show(activity, mSplashContainer);//传入开屏广告展示的ViewGroup容器
        } else {//请求广告
            splashAd.loadAd();//请求广告数据，结果会在上述回调中进行通知
        }
        ATSplashAd.checkSplashDefaultConfigList(activity, code, null);
    }

    /**
     * Resets all splash flags, detaches the container and reports the close. A second call finds
     * the container null and only reports closed again.
     */
    public void closeSplash(String code, ADParam adParam) {
        isSplashClicked = false;
        isSplashLoading = false;
        isSplashShowing = false;
        if (mSplashContainer != null && mSplashContainer.getParent() != null) {
            ViewGroup parent = (ViewGroup) mSplashContainer.getParent();
            parent.removeView(mSplashContainer);
        }
        mSplashContainer = null;
        if (adParam != null) {
            adParam.setStatusClosed();
        } else {
            ADParam.splashTrack("topon", ADParam.EVENTStatus.CLOSE, code);
        }
    }

    /**
     * One wrapper per code. If a wrapper exists, it only receives the new param and no new request
     * is made, until closeIntersitial removes it.
     */
    public void loadIntersitial(Activity act, String code, ADParam adParam) {
        TopOnIntersitial intersitialADItem = mATInterstitialMap.get(code);
        if (intersitialADItem != null) {
            if (adParam != null) {
                intersitialADItem.setADParam(adParam);
            }
        } else {
            LogUtil.i(TAG, "loadIntersitial code:" + code);
            intersitialADItem = new TopOnIntersitial();
            intersitialADItem.loadAD(act, code, adParam, getCustomMap());
            mATInterstitialMap.put(code, intersitialADItem);
        }
    }

    /**
     * Opens only when a wrapper exists and reports ready. Otherwise the param fails with code -10.
     * The map entry stays either way.
     */
    public void openIntersitial(Activity act, ADParam adParam) {
        LogUtil.i(TAG, "openIntersitial code:" + adParam.getCode());
        TopOnIntersitial intersitialADItem = mATInterstitialMap.get(adParam.getCode());
        if (intersitialADItem != null && intersitialADItem.isAdReady()) {
            intersitialADItem.openIntersitial(act, adParam);
        } else {
            adParam.openFail("-10", "Intersitial is not ready");
        }
    }

    /**
     * Removes the wrapper so that the next loadIntersitial for this code creates and requests a
     * new one. Keys are unique, so the loop stops at the first match.
     */
    public void closeIntersitial(String code) {
        for (Iterator<Map.Entry<String, TopOnIntersitial>> iterator = mATInterstitialMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, TopOnIntersitial> entry = iterator.next();
            String id = entry.getKey();
            if (TextUtils.equals(code, id)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Makes no request and only marks the param loaded. The banner is fetched in openBanner.
     */
    public void loadBanner(final Activity act, final ADParam adParam) {
        if (adParam != null) {
            adParam.setStatusLoadSuccess();
        }
        LogUtil.i(TAG, "loadBanner");
    }

    /**
     * The first call, with nothing showing or loading, builds and requests the banner.
     * isBannerShowing is set right after loadAd, before any show callback, so later calls take the
     * else branch, which only re-shows a hidden layout.
     */
    public void openBanner(final ADContainer adContainer, final ADParam adParam) {
        LogUtil.i(TAG, "openBanner code:" + adParam.getCode() + " id:" + adParam.getId());
        if (!isBannerShowing && !isBannerLoading) {
            ATSDK.initPlacementCustomMap(adParam.getCode(), getCustomMap());
            isBannerLoading = true;
            isCloseBanner = false;
            mBannerView = new ATBannerView(adContainer.getActivity());
            mBannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    // Only clears the loading flag. isBannerShowing was already set when the
                    // request started.
                    isBannerLoading = false;
                    LogUtil.i(TAG, "IBannerAdListener  onAdReady");
                    adParam.onDataLoaded();
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    LogUtil.i(TAG, "IBannerAdListener onAdFailed   eCode=" + adError.getCode() + " " + adError.getDesc());
                    // Destroys the view and clears both flags so the next openBanner starts from
                    // scratch.
                    removeBanner();
                    adParam.setStatusLoadFail(adError.getCode(), adError.getDesc());
                    adParam.openFail(adError.getCode(), adError.getDesc());
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                    LogUtil.i(TAG, "IBannerAdListener onClicked:" + atAdInfo.toString());
                    adParam.onClicked();
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    LogUtil.i(TAG, "IBannerAdListener onAdShow" + "：" + atAdInfo.toString());
                    isBannerShowing = true;

                    adParam.onADShow();
                    adParam.openSuccess();

                    // After each show, and after each auto refresh, a pre-draw pass adjusts the
                    // banner height to its content.
                    addBannerDrawListener(adContainer.getActivity());
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    closeBanner(adParam);
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    LogUtil.i("BannerAdActivity", "onBannerAutoRefreshed:" + atAdInfo.toString());
                    if (isBannerShowing) {
                        addBannerDrawListener(adContainer.getActivity());
                        // A refreshed banner is made visible again only if closeBanner has not
                        // hidden it since.
                        if (mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE && !isCloseBanner) {
                            mBannerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    LogUtil.i("BannerAdActivity", "onBannerAutoRefreshFail");
                }
            });
            // The param is marked loaded before the request result is known. onBannerFailed later
            // changes it to load failed.
            adParam.setStatusLoadSuccess();
            mBannerLayout = new FrameLayout(adContainer.getActivity());
            // The slot is 56 dp tall and as wide as its content, centred at the bottom of the
            // layout.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DipUtils.dip2px(adContainer.getActivity(), 56));
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            mBannerLayout.addView(mBannerView, lp);
            adContainer.addADView(mBannerLayout, "banner");
            mBannerView.setPlacementId(adParam.getCode());
            mBannerView.loadAd();
            isBannerShowing = true;
        } else {
            if (mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE) {
                isCloseBanner = false;
                adParam.openSuccess();
                addBannerDrawListener(adContainer.getActivity());
                mBannerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On the next pre-draw, looks down the first-child chain for a view taller than the banner. A
     * taller height is applied only if it exceeds the banner by at most 10 dp. Example at density
     * 3: banner 168 px and child 180 px gives 180 px, but a 220 px child is over 198 px and is
     * ignored. Returning false skips that one frame.
     */
    private void addBannerDrawListener(Activity activity) {
        mBannerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mBannerView.getViewTreeObserver().removeOnPreDrawListener(this);
                int bannerHeight = findTallerHeight(mBannerView, mBannerView.getHeight());
                if (bannerHeight != -1) {
                    if (bannerHeight > mBannerView.getHeight() + DipUtils.dip2px(activity, 10)) {
                        return false;
                    }
                    ViewGroup.LayoutParams lp = mBannerView.getLayoutParams();
                    lp.height = bannerHeight;
                    mBannerView.setLayoutParams(lp);
                }
                return false;
            }
        });
    }

    /**
     * Hides the banner without destroying it. isCloseBanner stops auto refresh from showing it
     * again until openBanner runs.
     */
    public void closeBanner(ADParam adParam) {
        LogUtil.i(TAG, "closeBanner id:" + adParam.getId());
        adParam.setStatusClosed();
        isCloseBanner = true;
        if (mBannerLayout != null) {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Walks only the first child at each level. A child that is not a ViewGroup makes the cast
     * throw, which returns -1, as does reaching a view with no children.
     */
    private int findTallerHeight(ViewGroup group, int height) {
        if (group != null && group.getHeight() > height) {
            return group.getHeight();
        }
        if (group.getChildCount() > 0) {
            try {
                return findTallerHeight((ViewGroup) group.getChildAt(0), height);
            } catch (Throwable e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Destroys the SDK view, detaches the layout and clears both references and flags, so
     * openBanner builds everything again.
     */
    private void removeBanner() {
        LogUtil.i(TAG, "removeBanner");
        isBannerShowing = false;
        isBannerLoading = false;
        if (mBannerView != null) {
            mBannerView.destroy();
            if (mBannerLayout != null) {
                mBannerLayout.removeAllViews();
            }
        }
        UIConmentUtil.removeView(mBannerLayout);
        mBannerLayout = null;
        mBannerView = null;
    }

    /**
     * Without a param, returns at once while an ad for this code is in the map. Entries are
     * removed on load failure, by the readiness watchdog and by openVideo. A param for a cached
     * ad is told at once when it is ready, and otherwise gets a new request of its own.
     */
    public void loadVideo(final Activity activity, final String code, final ADParam adParam) {
        // Cleared on every call and set again below only while a reward is playing, so the
        // close-time reload sees only the latest such param.
        mNextVideoADParam = null;
        if(mATRewardVideoAdMap.containsKey(code) && adParam == null){
            return;
        }else {
            LogUtil.i(TAG,"load video:"+code+" -- activity = "+activity.getClass().getSimpleName()+"  -- "+activity);
            ATRewardVideoAd rewardVideoAd = mATRewardVideoAdMap.get(code);
            if (rewardVideoAd != null) {
                // While a reward plays, the param is kept for the reload on close, and a new
                // request still replaces this code's map entry below. An entry that is not ready
                // also gets a new request.
                if (isRewardShowing) {
                    mNextVideoADParam = adParam;
                } else if (rewardVideoAd.isAdReady()) {
                    if (adParam != null) {
                        adParam.onDataLoaded();
                        adParam.setStatusLoadSuccess();
                    }
                    return;
                }
            }
            // Cancels any earlier watchdog. The new one starts only when this request reports
            // loaded.
            mVideoADParam = adParam;
            if (mHandler != null) {
                mHandler.removeCallbacks(mVideoRunnable);
            }
            LogUtil.i(TAG + " 测试 - ", "map：key=channel value=" + getCustomMap().get("myChannel").toString());
            // Sends the channel custom map for this placement before the ad object is built.
            ATSDK.initPlacementCustomMap(code, getCustomMap());
            final ATRewardVideoAd atRewardVideoAd = new ATRewardVideoAd(activity, code);
            atRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    LogUtil.i(TAG, "Video load success,code=" + code);
                    if (adParam != null) {
                        // Only loads with a param are polled for readiness. Loads without a param
                        // are only cached.
                        mHandler.postDelayed(mVideoRunnable, 1000);
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    LogUtil.e(TAG, "Video load failed,adcode=" + code + "errorMsg=" + adError.getCode() + " " + adError.getDesc());
                    if (adParam != null) {
                        adParam.setStatusLoadFail(adError.getCode(), adError.getDesc());
                    }
                    // Drops the failed ad so a later load without a param makes a new request
                    // instead of returning early.
                    closeVideo(code);
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    LogUtil.i(TAG, "onRewardedVideoAdPlayStart:\n" + atAdInfo.toString());
                    if (adParam != null) {
                        adParam.onADShow();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    LogUtil.i(TAG, "Video onVideoPlayComplete,videoComplete");
                    if (activity != null) {
                        // Restores the volume captured in openVideo. The flag also removes any
                        // queued sounds or vibration.
                        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    LogUtil.i(TAG, "onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                    isRewardShowing = false;
                    if (adParam != null) {
                        adParam.openFail(adError.getCode(), adError.getDesc());
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    // The reward counts only if onReward fired before this close. A close without
                    // it shows the toast and reports an open failure.
                    LogUtil.i(TAG, "onRewardedVideoAdClosed isReward:" + isReward);
                    isRewardShowing = false;
                    if (isReward) {
                        // 这里发放奖励
                        if (adParam != null) {
                            adParam.openSuccess();
                        }
                        isReward = false;
                    } else {
                        // 提示用户需要完整看完广告才能获得奖励
                        Toast.makeText(activity, "没观看完视频，无法获得奖励", Toast.LENGTH_LONG).show();
                        if (adParam != null) {
                            adParam.openFail("-10", "video not play end");
                        }
                    }
                    if (adParam != null) {
                        adParam.setStatusClosed();
                    }
                    // 重新缓存视频广告
                    loadVideo(activity, code, mNextVideoADParam);
                    if (activity != null) {
                        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    LogUtil.i(TAG, "Video clicked");
                    if (adParam != null) {
                        adParam.onClicked();
                    }
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    LogUtil.e(TAG, "onReward:\n" + atAdInfo.toString());
                    isReward = true;
                }
            });
            atRewardVideoAd.load();
            mATRewardVideoAdMap.put(code, atRewardVideoAd);
        }
    }

    /**
     * Records the current music volume, then shows the cached ad if there is one. The entry is
     * removed whether it was shown or not, and the attached listener's close callback later
     * reloads the code.
     */
    public void openVideo(Activity activity, ADParam adParam) {
        LogUtil.i(TAG,"open video:"+adParam.getCode()+" - activity = "+activity.getClass().getSimpleName()+"  -- "+activity);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        ATRewardVideoAd rewardVideo = mATRewardVideoAdMap.get(adParam.getCode());
        if (rewardVideo != null) {
            isRewardShowing = true;
            rewardVideo.show(activity);
        } else {
            adParam.openFail("-10", "ATRewardVideoAd is null");
        }
        closeVideo(adParam.getCode());
    }

    /**
     * Removes this code's entry. Keys are unique, so the loop stops at the first match.
     */
    public void closeVideo(String code) {
        for (Iterator<Map.Entry<String, ATRewardVideoAd>> iterator = mATRewardVideoAdMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, ATRewardVideoAd> entry = iterator.next();
            String id = entry.getKey();
            if (TextUtils.equals(code, id)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * If a loader already exists for this code, the param is queued, replacing any earlier one for
     * the code, and returns. closeMsg later loads the queued param.
     */
    public void loadMsg(final Activity act, final ADParam adParam) {
        if (mNativeAdMap.containsKey(adParam.getCode())) {
            LogUtil.i(TAG, "loadMsg ");
            mNativeADParams.put(adParam.getCode(), adParam);
            return;
        }
        // The field only tells the status tracker which param to follow. The native callbacks below
        // act on this call's adParam, whatever later loadMsg calls set here.
        mShowNativeParam = adParam;
        LogUtil.i(TAG, "loadMsg code:" + adParam.getCode() + " id:" + adParam.getId());
        ATSDK.initPlacementCustomMap(adParam.getCode(), getCustomMap());
        ATNative atNative = new ATNative(act, adParam.getCode(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtil.i(TAG, "onNativeAdLoaded");
                // The loader must still be in the map. If removeMsg ran between request and
                // callback, the load is reported as failed.
                if (mNativeAdMap.get(adParam.getCode()) == null) {
                    removeMsg(adParam);
                    adParam.setStatusLoadFail("-10", "NativeAd.renderAdView error");
                    return;
                } else {
                    mLoadedNativeAd = mNativeAdMap.get(adParam.getCode()).getNativeAd();
                }
                if (mLoadedNativeAd == null) {
                    removeMsg(adParam);
                    adParam.setStatusLoadFail("-10", "NativeAd.renderAdView error");
                    return;
                }
                adParam.onDataLoaded();
                // A renderer, ad view and data holder are built new for each load. The data holder
                // is passed to the renderer through setData.
                final ToponNativeRender toponNativeRender = new ToponNativeRender(act);
                final ATNativeAdView currentNativeAdView = new ATNativeAdView(act);
                final NativeAdData nativeAdData = new NativeAdData(act, adParam);
                toponNativeRender.setData(adParam, nativeAdData);
                mLoadedNativeAd.setNativeEventListener(new ATNativeEventListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        LogUtil.i(TAG, "native ad onAdImpressed:\n" + atAdInfo.toString());
                        isMsgShowing = true;
                        adParam.openSuccess();
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        LogUtil.i(TAG, "native ad onAdClicked:\n" + atAdInfo.toString());
                        adParam.onClicked();
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                        LogUtil.i(TAG, "native ad onAdVideoStart");
                        if (nativeAdData.getMediaListener() != null) {
                            nativeAdData.getMediaListener().onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                        LogUtil.i(TAG, "native ad onAdVideoEnd");
                        if (nativeAdData.getMediaListener() != null) {
                            nativeAdData.getMediaListener().onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                        LogUtil.i(TAG, "native ad onAdVideoProgress:" + i);
                    }
                });
                mLoadedNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        // The close button removes the view stored for this param id and destroys
                        // whichever ad is currently bound, then reports closed.
                        LogUtil.i(TAG, "native ad onAdCloseButtonClick");
                        try {
                            isMsgShowing = false;
                            UIConmentUtil.removeView(mATNativeAdViews.get(adParam.getId()));
                            if (mNativeAd != null) {
                                mNativeAd.destory();
                            }
                            mNativeAd = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adParam.setStatusClosed();
                    }
                });
                try {
                    // The rendered view is stored by param id, where registerView and openMsg look
                    // it up.
                    mLoadedNativeAd.renderAdView(currentNativeAdView, toponNativeRender);
                    mATNativeAdViews.put(adParam.getId(), currentNativeAdView);
                    currentNativeAdView.setVisibility(View.VISIBLE);
                    nativeAdData.setRegisterListener(new NativeData.RegisterListener() {
                        @Override
                        public void registerAd(final ViewGroup view, final List<View> clickViewList, FrameLayout.LayoutParams params) {
                            // The caller's view must be in a view hierarchy. If it has no parent
                            // yet, registration is retried once after 200 ms, and if it is still
                            // detached nothing is registered.
                            if (view.getParent() == null) {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view.getParent() != null) {
                                            registerView(view, clickViewList, adParam, nativeAdData);
                                        } else {
                                            try {
                                                throw new Exception("TOPON_AD:ViewGroup 必须添加到展示窗口中");
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }, 200);
                            } else {
                                registerView(view, clickViewList, adParam, nativeAdData);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any render error undoes the load: the loader is dropped, the param fails,
                    // and the view is closed without a closed status.
                    LogUtil.e(TAG, "NativeAd.renderAdView error");
                    removeMsg(adParam);
                    adParam.setStatusLoadFail("-10", "NativeAd.renderAdView error");
                    closeMsg(adParam,false);
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtil.i(TAG, "onNativeAdLoadFail, " + adError.getDesc());
                // Drops the loader so a later loadMsg for this code makes a new request.
                removeMsg(adParam);
                adParam.setStatusLoadFail(adError.getCode(), adError.getDesc());
            }
        });
        int msgContentW, msgContentH;
        SharedPreferences sharedPreferences = act.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Width and height must be decimal integers or empty, because a non-numeric value makes
        // Integer.parseInt throw.
        String width = adParam.getValue("width");
        msgContentW = width.length() > 0 ? Integer.parseInt(width) : 0;
        String height = adParam.getValue("height");
        msgContentH = height.length() > 0 ? Integer.parseInt(height) : 0;
        // A size of zero or less falls back to the values registerView saved in preferences, which
        // default to 0.
        if (msgContentH <= 0) {
            msgContentH = sharedPreferences.getInt("height", 0);
        }
        if (msgContentW <= 0) {
            msgContentW = sharedPreferences.getInt("width", 0);
        }
        // If either size is still 0, both are derived from the screen. Example: a 1080 px wide
        // screen gives 864 px width and 864*426/720 = 511 px height after integer division.
        if (msgContentW == 0 || msgContentH == 0) {
            WindowManager wm = act.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            msgContentW = dm.widthPixels * 4 / 5;
            msgContentH = msgContentW * 426 / 720;
        }
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", msgContentW);
        localParams.put("key_height", msgContentH);
        // The loader is stored before the request so onNativeAdLoaded can find it in the map.
        mNativeAdMap.put(adParam.getCode(), atNative);
        atNative.setLocalExtra(localParams);
        atNative.makeAdRequest();
    }

    /**
     * Moves the caller's view into the tagged frame inside the rendered ad view and puts the ad
     * view in its former parent. prepare then binds the click views. It returns true in every
     * case, and a failed lookup is reported through the param.
     */
    private boolean registerView(ViewGroup view, List<View> clickViewList, ADParam adParam, NativeAdData nativeAdData) {
        ATNativeAdView atNativeAdView = mATNativeAdViews.get(adParam.getId());
        FrameLayout tagView = atNativeAdView != null ? atNativeAdView.findViewWithTag(ToponNativeRender.AD_TAG) : null;
        // The latest loaded ad becomes the bound ad whether or not the lookups below succeed.
        mNativeAd = mLoadedNativeAd;
        if (mNativeAd != null && atNativeAdView != null && tagView != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            p.removeView(view);
            p.addView(atNativeAdView);
            tagView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            atNativeAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            mNativeAd.prepare(atNativeAdView, clickViewList, null);
        } else {
            adParam.openFail("-10", "register view error");
        }
        if (nativeAdData != null && nativeAdData.getMediaView() != null) {
            // This listener is never removed, so every layout pass rewrites the media size that
            // loadMsg reads next time.
            nativeAdData.getMediaView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    View mediaView = nativeAdData.getMediaView();
                    Activity activity = SDKManager.getInstance().getCurrentActivity();
                    SharedPreferences.Editor editor = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
                    editor.putInt("width", mediaView.getWidth());
                    editor.putInt("height", mediaView.getHeight());
                    editor.apply();
                }
            });
        }
        return true;
    }

    /**
     * Fails with code -10 unless a loader, a rendered view for this param id and a loaded ad all
     * exist. The third failure also closes the view and drops the loader.
     */
    public void openMsg(ADParam adParam, ADContainer adContainer) {
        if (mNativeAdMap.get(adParam.getCode()) == null) {
            LogUtil.e(TAG, "openMsg error");
            adParam.openFail("-10", "native ad is gone");
            return;
        }
        ATNativeAdView atNativeAdView = mATNativeAdViews.get(adParam.getId());
        if (atNativeAdView == null) {
            LogUtil.e(TAG, "openMsg error");
            adParam.openFail("-10", "native ad is gone");
            return;
        }
        if (mLoadedNativeAd == null) {
            LogUtil.e(TAG, "openMsg error");
            adParam.openFail("-10", "native ad is gone");
            closeMsg(adParam,false);
            removeMsg(adParam);
            return;
        } else {
            mNativeAd = mLoadedNativeAd;
        }
        LogUtil.i(TAG, "openMsg code:" + adParam.getCode() + " id:" + adParam.getId());
        isMsgShowing = false;
        int contentW = ViewGroup.LayoutParams.MATCH_PARENT;
        // The width, height, x and y values must be decimal integers when present, or parseInt
        // throws.
        String width = adParam.getValue("width");
        if (width.length() > 0) {
            contentW = Integer.parseInt(width);
        }
        String height = adParam.getValue("height");
        if (height.length() > 0) {
            Integer.parseInt(height);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = contentW;
        lp.height = contentW + 3;

        int x = -1, y = -1;
        String x1 = adParam.getValue("x");
        if (x1.length() > 0) {
            x = Integer.parseInt(x1);
        }
        String y1 = adParam.getValue("y");
        if (y1.length() > 0) {
            y = Integer.parseInt(y1);
        }
        lp.setMargins(x, y, -1, -1);
        LogUtil.i(TAG, "x=" + x + "  y=" + y + " with=" + lp.width + " height=" + lp.height);
        // The rendered view is added under the "msg" key. It stays in mATNativeAdViews until
        // closeMsg or the close button removes it.
        adContainer.addADView(atNativeAdView, "msg");
        // Dropping the loader now lets the next loadMsg for this code start a request instead of
        // being queued.
        removeMsg(adParam);
    }

    /**
     * The view is detached and forgotten, the shown ad destroyed, and the closed status is set
     * only when isClosed is true. Only the param queued for this code is reloaded; params queued
     * for other codes are discarded by the clear.
     */
    public void closeMsg(ADParam adParam,boolean isClosed) {
        try {
            LogUtil.i(TAG, "native Msg destroy nativeAd");
            isMsgShowing = false;
            // The view is found by param id, while the ad destroyed below is whichever one was
            // bound last.
            ATNativeAdView atNativeAdView = mATNativeAdViews.get(adParam.getId());
            if (atNativeAdView != null) {
                ViewGroup view = (ViewGroup) atNativeAdView.getParent();
                if (view != null) {
                    view.removeView(atNativeAdView);
                }
                mATNativeAdViews.remove(adParam.getId());
            }
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(isClosed) {
            adParam.setStatusClosed();
        }
        // Takes this code's waiting param before clearing all others, so at most one reload
        // follows.
        ADParam item = mNativeADParams.remove(adParam.getCode());
        mNativeADParams.clear();
        if (item != null) {
            loadMsg(SDKManager.getInstance().getCurrentActivity(), item);
        }
    }

    /**
     * Removes only the loader entry for the param's code. Views and the bound ad are left as they
     * are.
     */
    public void removeMsg(ADParam adParam) {
        for (Iterator<Map.Entry<String, ATNative>> iterator = mNativeAdMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, ATNative> entry = iterator.next();
            String code = entry.getKey();
            if (TextUtils.equals(adParam.getCode(), code)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Builds a new map on each call. It uses the cached or fetched channel, and Utils.getChannel()
     * only when none is known.
     */
    private Map<String, Object> getCustomMap() {
        Map<String, Object> customMap = new HashMap<>();
        if (!TextUtils.isEmpty(mCustomMapValue)) {
            customMap.put("myChannel", mCustomMapValue);
        } else {
            customMap.put("myChannel", Utils.getChannel());
        }
        return customMap;
    }

    /**
     * Releases the bound native ad and the banner, cancels the watchdog and each interstitial's
     * runnables, and ignores any error. It then drops the singleton so the next getInstance starts
     * uninitialized.
     */
    public void onDestroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mVideoRunnable);
            }
            if(mATInterstitialMap.size()>0){
                for (Map.Entry<String, TopOnIntersitial> entry : mATInterstitialMap.entrySet()){
                    entry.getValue().removeRunnable();
                }
            }
        } catch (Throwable e) {

        }
        mInstance = null;
    }

    /**
     * Forwards the pause only to the ad currently bound to a view.
     */
    public void onPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    /**
     * Forwards the resume only to the ad currently bound to a view.
     */
    public void onResume() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
    }

    /**
     * Called once initialization finishes, or at once when init is called after it has already
     * finished.
     */
    public interface OnInitCallback {
        void onInited();
    }

    /**
     * Builds mediation request info for openSplash from manifest meta-data. Only the four listed
     * source types produce an object. Any other type gives null, and a missing type makes the
     * String switch throw NullPointerException, which is caught and also gives null. A template
     * value of exactly "1" passes true to the first branch, and an empty one becomes "0".
     */
    private ATMediationRequestInfo createAdInfo(Activity activity, String placementId) {
        String appId = TopOnUtils.getMetaData(activity, "wb_topon_splash_appid");
        String templateId = TopOnUtils.getMetaData(activity, "wb_topon_splash_template");
        String codeId = TopOnUtils.getMetaData(activity, "wb_topon_splash_placementid");
        String adSourceId = TopOnUtils.getMetaData(activity, "wb_topon_splash_adsourceid");
        if(TextUtils.isEmpty(templateId)){
            templateId = "0";
        }
        ATMediationRequestInfo adInfo = null;
        try {
            String sdkType = TopOnUtils.getMetaData(activity,"wb_topon_splash_sourcetype");
            switch (sdkType){
                case "toutiao":
                    adInfo = new TTATRequestInfo(appId, codeId,TextUtils.equals(templateId,"1"));
                    adInfo.setAdSourceId(adSourceId);
                    break;
                case "qq":
                    adInfo = new GDTATRequestInfo(appId,codeId);
                    adInfo.setAdSourceId(adSourceId);
                    break;
                case "kuaishou":
                    adInfo =  new KSATRequestInfo(appId,codeId);
                    adInfo.setAdSourceId(adSourceId);
                    break;
                case "baidu":
                    adInfo =  new BaiduATRequestInfo(appId,codeId);
                    adInfo.setAdSourceId(adSourceId);
                    break;
            }
        }catch (Throwable e){
            LogUtil.e(TAG,"createAdInfo error:"+e.getMessage());
        }
        return adInfo;
    }

}
