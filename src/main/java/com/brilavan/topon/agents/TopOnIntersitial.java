/*
 * Wraps one TopOn interstitial placement. loadAD builds the ATInterstitial and its listener and
 * starts a load, and openIntersitial shows the ad once it is ready. Load results go to
 * mLoadADParam, and show, click, close and error results go to mOpenADParam; the delayed checks
 * run on a main-looper Handler. mReadyRunnable polls readiness after a load, and mOpenRunnable is
 * a watchdog after a show. When an ad closes, fails or times out while setADParam has queued
 * mNextADParam, the manager is asked to load again for that param.
 */
package com.brilavan.topon.agents;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class TopOnIntersitial {
    private final String TAG = "TopOnIntersitial";
    private ATInterstitial mInterstitial;
    /**
     * True from a successful openIntersitial call until onInterstitialAdClose or
     * onInterstitialAdVideoError clears it; while it is true, setADParam queues its param instead
     * of reporting a status.
     */
    private boolean isOpen = false;
    /**
     * Set only by onInterstitialAdShow; mOpenRunnable reads it to decide whether the open failed.
     */
    private boolean isShowing = false;
    private ADParam mLoadADParam;
    private ADParam mOpenADParam;
    /**
     * Param queued by setADParam while an ad is open; after a close, a video error or an open
     * timeout, the manager reloads the placement for it.
     */
    private ADParam mNextADParam;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Retry count of mReadyRunnable, reset to 0 only when the ad is found ready; setADParam treats
     * a value of 3 or more as a timed-out load.
     */
    private int mCount;
    private String mCode;

    public void loadAD(final Activity activity, final String code, ADParam adParam,Map<String, Object> extraMap) {
        LogUtil.i("TOPON_AD", "TopOnIntersitialloadIntersitial code:" + code);
        this.mLoadADParam = adParam;
        mCode = code;
        // The custom map is registered for the placement code before the ATInterstitial for that
        // code is created.
        ATSDK.initPlacementCustomMap(code, extraMap);
        mInterstitial = new ATInterstitial(activity, code);
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("is_use_rewarded_video_as_interstitial", true);
        mInterstitial.setLocalExtra(localMap);
        mInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LogUtil.i("TOPON_AD", "TopOnIntersitialonInterstitialAdLoaded");
                // Readiness is confirmed by mReadyRunnable rather than here. Trace when the ad
                // never becomes ready: checks run at 1 s, 4 s and 7 s as mCount goes from 0 to 3,
                // and the check at 10 s reports the timeout.
                mHandler.postDelayed(mReadyRunnable,1000);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogUtil.i("TOPON_AD", "TopOnIntersitialonInterstitialAdLoadFail:\n" + adError.getDesc());
                if (mLoadADParam != null) {
                    mLoadADParam.setStatusLoadFail(adError.getCode(), adError.getDesc());
                }
                TopOnAdManager.getInstance().closeIntersitial(code);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                LogUtil.i("TOPON_AD", "TopOnIntersitialonInterstitialAdClicked:\n" + entity.toString());
                if (mOpenADParam != null) {
                    mOpenADParam.onClicked();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                isShowing = true;
                mHandler.removeCallbacks(mOpenRunnable);
                LogUtil.i("TOPON_AD", "TopOnIntersitialonInterstitialAdShow:\n" + entity.toString());
                if (mOpenADParam != null) {
                    mOpenADParam.onADShow();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                LogUtil.i("TOPON_AD", "TopOnIntersitialonInterstitialAdClose:\n" + entity.toString());
                isOpen = false;
                isShowing = false;
                if (mOpenADParam != null) {
                    // Open success is reported on close, not on show, followed by the closed
                    // status.
                    mOpenADParam.openSuccess();
                    mOpenADParam.setStatusClosed();
                }
                TopOnAdManager.getInstance().closeIntersitial(code);
                if (mNextADParam != null) {
                    TopOnAdManager.getInstance().loadIntersitial(activity, code, mNextADParam);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                LogUtil.i("TOPON_AD", "TopOnIntersitialonInterstitialAdVideoStart:\n" + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                LogUtil.i("TOPON_AD", "TopOnIntersitialonInterstitialAdVideoEnd:\n" + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                LogUtil.i("TOPON_AD", "TopOnIntersitialonInterstitialAdVideoError:\n" + adError.getDesc());
                isOpen = false;
                // The error is the open's result, so the watchdog must not report it again.
                mHandler.removeCallbacks(mOpenRunnable);
                if (mOpenADParam != null) {
                    mOpenADParam.openFail(adError.getCode(), adError.getDesc());
                }
                TopOnAdManager.getInstance().closeIntersitial(code);
                if (mNextADParam != null) {
                    TopOnAdManager.getInstance().loadIntersitial(activity, code, mNextADParam);
                }
            }
        });
        mInterstitial.load();
    }

    /**
     * Reports "-10" at once when no ad is loaded or ready; otherwise it shows the ad and arms a
     * 5000 ms watchdog.
     */
    public void openIntersitial(Activity activity, ADParam adParam) {
        LogUtil.i("TOPON_AD", "TopOnIntersitialopenIntersitial code:" + adParam.getCode());
        if (mInterstitial != null && mInterstitial.isAdReady()) {
            this.mOpenADParam = adParam;
            isOpen = true;
            isShowing = false;
            mInterstitial.show(activity);
            // Watchdog: onInterstitialAdShow or a video error cancels it. If neither arrives within
            // 5000 ms, mOpenRunnable fails the open.
            mHandler.postDelayed(mOpenRunnable, 5000);
        } else {
            LogUtil.i(TAG, "openIntersitial openFail");
            adParam.openFail("-10", "Intersitial is not ready");
        }
    }

    /**
     * While an ad is open, the param is queued for the next load. Otherwise it gets load success
     * if the ad is ready, or a timeout once polling has reached 3 retries. With fewer retries it
     * is left without a status.
     */
    public void setADParam(ADParam adParam) {
        if (isOpen) {
            mNextADParam = adParam;
        } else {
            if (isAdReady()) {
                if (adParam != null) {
                    LogUtil.i("TOPON_AD", "TopOnIntersitialloadIntersitial success");
                    adParam.setStatusLoadSuccess();
                }
            } else {
                if (mCount >= 3) {
                    LogUtil.i("TOPON_AD", "TopOnIntersitialloadIntersitial failed");
                    adParam.setStatusLoadFail("-10", "Intersitial ad load timeout");
                }
            }
        }

    }


    public boolean isAdReady() {
        if (mInterstitial != null) {
            return mInterstitial.isAdReady();
        } else {
            return false;
        }
    }



    /**
     * Posted 1000 ms after onInterstitialAdLoaded. It reports success to mLoadADParam when the ad
     * is ready, and otherwise re-checks every 3000 ms up to 3 times before reporting "-10" and
     * closing the placement.
     */
    private Runnable mReadyRunnable = new Runnable() {
        @Override
        public void run() {
            if(mInterstitial != null && mInterstitial.isAdReady()){
                LogUtil.i("TOPON_AD", "TopOnIntersitial Runnable loadIntersitial success");
                if(mLoadADParam != null) {
                    mLoadADParam.onDataLoaded();
                    mLoadADParam.setStatusLoadSuccess();
                }
                mCount = 0;
            }else {
                if(mCount < 3){
                    mCount ++;
                    //稍后再次检查广告是否就绪
                    mHandler.removeCallbacks(mReadyRunnable);
                    mHandler.postDelayed(mReadyRunnable, 3000);
                }else {
                    LogUtil.i("TOPON_AD", "TopOnIntersitial Runnable loadIntersitial failed");
                    if (mLoadADParam != null) {
                        mLoadADParam.setStatusLoadFail("-10", "is timeout");
                    }
                    // Uses mCode because the listener's code parameter is not in scope here.
                    TopOnAdManager.getInstance().closeIntersitial(mCode);
                }
            }
        }
    };

    /**
     * Runs 5000 ms after show unless cancelled. If no show callback has arrived, it fails the open
     * and closes the placement. It reloads for a queued param using the manager's current
     * activity, because the activity passed to openIntersitial is not kept.
     */
    private Runnable mOpenRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isShowing && mOpenADParam != null){
                LogUtil.i("TOPON_AD", "TopOnIntersitial mOpenRunnable openIntersitial failed");
                mOpenADParam.openFail("-10", " open Intersitial failed, reload again");
                TopOnAdManager.getInstance().closeIntersitial(mOpenADParam.getCode());
                if (mNextADParam != null) {
                    TopOnAdManager.getInstance().loadIntersitial(SDKManager.getInstance().getCurrentActivity(), mOpenADParam.getCode(), mNextADParam);
                }
            }
        }
    };

    /**
     * Cancels only pending readiness polling; a pending mOpenRunnable still runs.
     */
    public void removeRunnable(){
        mHandler.removeCallbacks(mReadyRunnable);
    }
}
