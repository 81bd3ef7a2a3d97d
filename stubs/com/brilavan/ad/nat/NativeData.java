// Stand-in for the app's ad framework: the part of a native ad that the app registers its view with.
package com.brilavan.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class NativeData {
    private RegisterListener registerListener;
    private MediaListener mediaListener;

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /** Called by the app with its own view of the ad, already placed on screen. */
    public void registerAd(ViewGroup view, List<View> clickViewList, FrameLayout.LayoutParams params) {
        if (registerListener != null) {
            registerListener.registerAd(view, clickViewList, params);
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public MediaListener getMediaListener() {
        return mediaListener;
    }

    public interface RegisterListener {
        void registerAd(ViewGroup view, List<View> clickViewList, FrameLayout.LayoutParams params);
    }

    public interface MediaListener {
        void onVideoAdStartPlay();

        void onVideoAdComplete();
    }
}
