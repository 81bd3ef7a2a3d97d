/*
 * Fills a NativeAdData from a TopOn CustomNativeAd for the SDK's native renderer. createView hands
 * the SDK an empty tagged FrameLayout, and renderAdView copies text, icon, logo and media into the
 * data given to setData, then reports success or failure on the ADParam. The render type is
 * "model" for express media, "video" for other media and "SignleImg" when there is no media view.
 */
package com.brilavan.topon.agents;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.img.PictureLoader;
import com.brilavan.core.common.utils.LogUtil;

/**
 *创建一个渲染器
 * Renders a TopOn native ad into NativeAdData. setData must be called before renderAdView,
 * because mNativeAdData and mADParam are used without null checks.
 */
public class ToponNativeRender implements ATNativeAdRenderer<CustomNativeAd> {
    /**
     * Tag set on each container returned by createView.
     */
    public static final String AD_TAG = "nativeAD";
    ADParam mADParam;
    NativeAdData mNativeAdData;

    Context mContext;
    private final String TAG = "NativeDemoRender";

    public ToponNativeRender(Context context) {
        this.mContext = context;
    }

    public void setData(ADParam adParam, NativeAdData nativeAdData) {
        this.mADParam = adParam;
        this.mNativeAdData = nativeAdData;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        FrameLayout adf = new FrameLayout(context);
        adf.setTag(AD_TAG);
        return adf;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        LogUtil.i("TOPON_AD", "NativeDemoRender renderAdView");
        // A throwing getter is caught so rendering goes on, but the fields after it in this block
        // stay unset.
        try {
            mNativeAdData.setData(ad);
            mNativeAdData.setTittle(ad.getTitle());
            mNativeAdData.setDesc(ad.getDescriptionText());
            mNativeAdData.setButtonText(ad.getCallToActionText());
            mNativeAdData.setIconBitmapUrl(ad.getIconImageUrl());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The SDK's logo bitmap is preferred. Otherwise the AdChoice icon is fetched
        // asynchronously, so the data may be reported before the logo arrives, and a failed fetch
        // leaves no logo.
        if(ad.getAdLogo() != null){
            mNativeAdData.setAdLogo(ad.getAdLogo());
        }else {
            if (!TextUtils.isEmpty(ad.getAdChoiceIconUrl())) {
                PictureLoader pictureLoader = new PictureLoader();
                pictureLoader.getPictureBitmap(SDKManager.getInstance().getApplication(), ad.getAdChoiceIconUrl(), new PictureLoader.PictureBitmapListener() {
                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        mNativeAdData.setAdLogo(bitmap);
                    }

                    @Override
                    public void onLoadFail(String url, String desc) {

                    }
                });
            }
        }
        // The media view is wrapped in a fresh FrameLayout. It is first detached from any existing
        // parent, because a View with a parent cannot be added to another ViewGroup.
        FrameLayout mediaLayout = new FrameLayout(view.getContext());
        FrameLayout adMediaView = (FrameLayout) ad.getAdMediaView(mediaLayout);
        //这里为媒体视频布局获取到的情况下
        if(adMediaView != null ){
            if(ad.isNativeExpress()){
                mNativeAdData.setRenderType("model");
            }else{
                mNativeAdData.setRenderType("video");
            }
            if(adMediaView.getParent() != null ){
                ((ViewGroup)adMediaView.getParent()).removeView(adMediaView);
            }

            mediaLayout.addView(adMediaView);

            mNativeAdData.setMediaView(mediaLayout);
        }else {
            //单图
            mNativeAdData.setRenderType("SignleImg");
            mNativeAdData.setMainImageUrl(ad.getMainImageUrl());
        }
        // Success is reported here only with a main image URL. Without one, the result is reported
        // below.
        if (!TextUtils.isEmpty(ad.getMainImageUrl())) {
            mADParam.setNativeDataLoadSuccess(mNativeAdData);
        }
        //主图地址为空时：媒体视图有内容则按视频处理，否则取多图中的第一张
        if (TextUtils.isEmpty(ad.getMainImageUrl())) {
            if(adMediaView != null){
                if (adMediaView.getChildCount() > 0) {
                    if(adMediaView.getParent() != null ){
                        ((ViewGroup)adMediaView.getParent()).removeView(adMediaView);
                    }
                    // adMediaView is already inside mediaLayout from above, so it is detached and
                    // re-added, and an express ad's "model" type is overwritten with "video".
                    mediaLayout.addView(adMediaView);
                    mNativeAdData.setRenderType("video");
                    mNativeAdData.setMediaView(mediaLayout);
                }else {
                    mNativeAdData.setRenderType("SignleImg");
                    if (ad.getImageUrlList() != null && ad.getImageUrlList().size() > 0) {
                        mNativeAdData.setMainImageUrl(ad.getImageUrlList().get(0));
                    }
                }
                // Success is reported even when the image list is empty, leaving the main image
                // unset.
                mADParam.setNativeDataLoadSuccess(mNativeAdData);
            }else {
                mADParam.setStatusLoadFail("-12","native ad image url is null");
            }
        }
    }
}
