/*
 * Checks the native path: the fields ToponAdapter fills into NativeAdData, and the ATNativeAdView
 * that wraps the app's own view once registered. It also covers open, click and close, request
 * sizing, queueing of repeat loads for one code, lifecycle forwarding and teardown.
 * ToponNativeRender's choice of render type and image is checked too. setUp puts an empty
 * appLayout into the activity content, and register places each app view inside it, so the tests
 * can see where the adapter moves views.
 */
package com.brilavan.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.topon.agents.TopOnAdManager;
import com.brilavan.topon.agents.ToponNativeRender;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeTest extends ToponTestBase {
    private ViewGroup content;
    private FrameLayout appLayout;

    @Before
    public void setUpNative() {
        content = activity.findViewById(android.R.id.content);
        appLayout = new FrameLayout(activity);
        content.addView(appLayout);
        initSdk();
    }

    /** The app's part: its own view of the ad, on screen, registered with the ad. */
    private Button register(ADParam msg) {
        Button button = new Button(activity);
        button.setText(msg.getNativeAdData().getButtonText());
        FrameLayout appView = new FrameLayout(activity);
        appView.addView(button);
        appLayout.addView(appView);
        // Only the button is passed as clickable; the whole appView is what gets wrapped.
        msg.getNativeAdData().registerAd(appView, Collections.singletonList(button), null);
        // One looper tick so the registration has run before the caller inspects the views.
        idle(0);
        return button;
    }

    @Test
    public void aNativeAdIsRenderedRegisteredOpenedClickedAndClosed() {
        ADParam msg = param("msg", "n1");
        adapter.loadAD(msg);
        idle(0);
        NativeAdData data = msg.getNativeAdData();
        assertEquals(Arrays.asList("Ad n1", "A stand-in native ad", "Open", "http://localhost/topon/icon.png", "SignleImg",
                "http://localhost/topon/n1.png"), Arrays.asList(data.getTitle(), data.getDesc(), data.getButtonText(),
                data.getIconBitmapUrl(), data.getRenderType(), data.getMainImageUrl()));
        assertNotNull(data.getAdLogo());
        Button button = register(msg);
        // Registration puts an ATNativeAdView at appLayout's first slot; the app view sits inside
        // a child tagged nativeAD, which is why the button's grandparent is that child.
        ATNativeAdView adView = (ATNativeAdView) appLayout.getChildAt(0);
        assertSame(adView.findViewWithTag("nativeAD"), button.getParent().getParent());
        button.performClick();
        adapter.openAD(msg, container);
        // openAD moves the ad view out of appLayout into content itself.
        assertSame(content, adView.getParent());
        // Although the click comes before openAD, clicked is listed after openSuccess.
        assertEquals(Arrays.asList("dataLoaded", "nativeDataLoaded Ad n1", "openSuccess", "clicked"), events(msg));
        adapter.closeAD(msg);
        // closeAD detaches the view and destroys the native ad exactly once.
        assertNull(adView.getParent());
        assertEquals(1, logged("NativeAd", "destory n1"));
        assertEquals("closed", events(msg).get(4));
    }

    @Test
    public void twoCodesLoadingTogetherEachGetTheirOwnAdAndAClosedAdCanNotBeRegistered() {
        ADParam first = param("msg", "n8");
        ADParam second = param("msg", "n9");
        adapter.loadAD(first);
        // Two codes are requested before either answers, and each param gets the title of its own
        // code.
        adapter.loadAD(second);
        idle(0);
        assertEquals(Arrays.asList("dataLoaded", "nativeDataLoaded Ad n8"), events(first));
        assertEquals(Arrays.asList("dataLoaded", "nativeDataLoaded Ad n9"), events(second));
        adapter.closeAD(first);
        // Registering an ad that was already closed fails with -10 and does not show it.
        register(first);
        assertEquals(Arrays.asList("closed", "openFail -10 register view error"), events(first).subList(2, 4));
    }

    @Test
    public void theRequestIsSizedFromTheParamThenTheSavedSizeThenTheScreen() {
        ADParam sized = param("msg", "n2");
        // Sizes come from three sources in order: width and height values on the param, then the
        // size saved under TopOnAdManager.SP_NAME, then the screen.
        sized.setValue("width", "300");
        sized.setValue("height", "200");
        adapter.loadAD(sized);
        activity.getSharedPreferences(TopOnAdManager.SP_NAME, Context.MODE_PRIVATE).edit().putInt("width", 400).putInt("height", 250).apply();
        adapter.loadAD(param("msg", "n3"));
        // Cleared so the third load has neither a param size nor a saved size.
        activity.getSharedPreferences(TopOnAdManager.SP_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        adapter.loadAD(param("msg", "n4"));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The screen fallback takes four fifths of the width at a 720 to 426 aspect; for
        // widthPixels 480 that is 384 by 227, since 384 * 426 / 720 = 227.2 is truncated.
        int width = dm.widthPixels * 4 / 5;
        assertEquals(1, logged("ATNative", "{key_width=300, key_height=200}"));
        assertEquals(1, logged("ATNative", "{key_width=400, key_height=250}"));
        assertEquals(1, logged("ATNative", "{key_width=" + width + ", key_height=" + width * 426 / 720 + "}"));
    }

    @Test
    public void aRepeatedLoadIsQueuedAndReplayedWhenTheAdIsClosedOrItsCloseButtonClicked() {
        ADParam first = param("msg", "n5");
        adapter.loadAD(first);
        idle(0);
        ADParam second = param("msg", "n5");
        // A second param for n5 makes no new request while the first ad is held.
        adapter.loadAD(second);
        assertEquals(1, logged("ATNative", "makeAdRequest n5"));
        // Closing the first replays the queued load, so the second param now gets its own ad.
        adapter.closeAD(first);
        idle(0);
        assertEquals(Arrays.asList("dataLoaded", "nativeDataLoaded Ad n5"), events(second));

        ADParam third = param("msg", "n5");
        adapter.loadAD(third);
        register(second);
        ArrayList<View> close = new ArrayList<>();
        // The close button is found by its text Close inside content and clicked as a user would.
        content.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        idle(0);
        // The close-button click counts as closed, removes the wrapped view from appLayout and
        // replays the third queued load.
        assertEquals("closed", events(second).get(3));
        assertEquals(0, appLayout.getChildCount());
        assertEquals(Arrays.asList("dataLoaded", "nativeDataLoaded Ad n5"), events(third));
    }

    @Test
    public void aFailedLoadLetsTheNextLoadRequestAgainAndOpenWithoutAnAdFails() {
        ADParam failed = param("msg", "");
        adapter.loadAD(failed);
        idle(0);
        assertEquals(Collections.singletonList("loadFail 3001 placement id is empty"), events(failed));
        // A failed load does not block the code: the next load for it requests again, two requests
        // in all.
        adapter.loadAD(param("msg", ""));
        assertEquals(2, logged("ATNative", "makeAdRequest "));

        ADParam none = param("msg", "n6");
        // Opening a code that was never loaded fails with -10.
        adapter.openAD(none, container);
        assertEquals(Collections.singletonList("openFail -10 native ad is gone"), events(none));
    }

    @Test
    public void lifecycleReachesTheShownAdAndDestroyTearsEverythingDown() {
        ADParam msg = param("msg", "n7");
        adapter.loadAD(msg);
        idle(0);
        register(msg);
        // A banner, a plaque and a video are live at the same time, so onDestroy's teardown is
        // checked across types.
        adapter.openAD(param("banner", "b7"), container);
        ADParam plaque = param("plaque", "i7");
        ADParam video = param("video", "v7");
        adapter.loadAD(plaque);
        adapter.loadAD(video);
        idle(0);
        adapter.onPause();
        adapter.onResume();
        // Pause and resume each reach the registered native ad once.
        assertEquals(1, logged("NativeAd", "onPause n7"));
        assertEquals(1, logged("NativeAd", "onResume n7"));
        TopOnAdManager manager = TopOnAdManager.getInstance();
        adapter.onDestroy();
        assertEquals(1, logged("NativeAd", "destory n7"));
        assertEquals(1, logged("ATBannerView", "destroy b7"));
        // After onDestroy, getInstance hands back a new manager.
        assertNotSame(manager, TopOnAdManager.getInstance());
        // The plaque load, which otherwise reports at one second, and the video load both stay
        // silent for two simulated seconds after destroy.
        idle(2000);
        assertEquals(Collections.emptyList(), events(plaque));
        assertEquals(Collections.emptyList(), events(video));
    }

    @Test
    public void theRendererFillsImageMediaAndImagelessAds() {
        // Kind 0 has a main image and no media view, kind 1 has neither, kind 2 has an empty media
        // view and kind 3 a media view with a child.
        String[] types = new String[4];
        for (int kind = 0; kind < 4; kind++) {
            final int k = kind;
            ADParam msg = param("msg", "r" + kind);
            NativeAdData data = new NativeAdData(activity, msg);
            ToponNativeRender render = new ToponNativeRender(activity);
            render.setData(msg, data);
            render.renderAdView(render.createView(activity, 0), new CustomNativeAd("t", "d", "c", null, k == 0 ? "main.png" : null, null) {
                @Override
                public View getAdMediaView(Object... objects) {
                    FrameLayout media = k >= 2 ? new FrameLayout(activity) : null;
                    if (k == 3) {
                        media.addView(new View(activity));
                    }
                    return media;
                }

                @Override
                public List<String> getImageUrlList() {
                    return Arrays.asList("first.png", "second.png");
                }
            });
            // Summarises render type, main image URL, whether a media view was set, and the events
            // heard.
            types[kind] = data.getRenderType() + " " + data.getMainImageUrl() + " " + (data.getMediaView() != null) + " " + events(msg);
        }
        // Expected results: an empty media view falls back to the first image-list URL and stays
        // SignleImg, a media view with a child makes it video, and no image with no media fails
        // with -12.
        assertEquals("SignleImg main.png false [nativeDataLoaded t]", types[0]);
        assertEquals("SignleImg null false [loadFail -12 native ad image url is null]", types[1]);
        assertEquals("SignleImg first.png true [nativeDataLoaded t]", types[2]);
        assertEquals("video null true [nativeDataLoaded t]", types[3]);
    }
}
