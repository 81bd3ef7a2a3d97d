// Stand-in for the app's ad framework: what a native ad shows, filled by the adapter's renderer for the app.
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.brilavan.ad.common.ADParam;

public class NativeAdData extends NativeData {
    private final Context context;
    private final ADParam adParam;
    private Object data;
    private String title;
    private String desc;
    private String buttonText;
    private String iconBitmapUrl;
    private Bitmap adLogo;
    private String renderType;
    private String mainImageUrl;
    private View mediaView;

    public NativeAdData(Context context, ADParam adParam) {
        this.context = context;
        this.adParam = adParam;
    }

    public Context getContext() {
        return context;
    }

    public ADParam getADParam() {
        return adParam;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setTittle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setIconBitmapUrl(String iconBitmapUrl) {
        this.iconBitmapUrl = iconBitmapUrl;
    }

    public String getIconBitmapUrl() {
        return iconBitmapUrl;
    }

    public void setAdLogo(Bitmap adLogo) {
        this.adLogo = adLogo;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public View getMediaView() {
        return mediaView;
    }
}
