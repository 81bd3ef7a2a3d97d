// Stand-in for the TopOn (AnyThink) SDK: the content of a native ad. This one is an image ad: it has no
// media view and no ad-choice icon.
package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class CustomNativeAd {
    private final String title;
    private final String descriptionText;
    private final String callToActionText;
    private final String iconImageUrl;
    private final String mainImageUrl;
    private final Bitmap adLogo;

    public CustomNativeAd(String title, String descriptionText, String callToActionText, String iconImageUrl, String mainImageUrl, Bitmap adLogo) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
        this.iconImageUrl = iconImageUrl;
        this.mainImageUrl = mainImageUrl;
        this.adLogo = adLogo;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public List<String> getImageUrlList() {
        return mainImageUrl == null ? null : Collections.singletonList(mainImageUrl);
    }
}
