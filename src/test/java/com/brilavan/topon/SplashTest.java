/*
 * Checks splash ads through ToponAdapter: opening into the container, the countdown of about six
 * simulated seconds, a click ending it early, and refusal of a second splash while one shows. It
 * also covers the direct openSplash path, which puts its view in the decor view and builds a
 * fallback network request from manifest meta-data. metaData comes from the base class, so each
 * test's puts are seen by the adapter's later reads.
 */
package com.brilavan.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.brilavan.ad.common.ADParam;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class SplashTest extends ToponTestBase {
    private ViewGroup content;

    @Before
    public void setUpSplash() {
        content = activity.findViewById(android.R.id.content);
        initSdk();
    }

    @Test
    public void aSplashLoadsShowsInTheContainerAndClosesAfterItsCountdown() {
        ADParam splash = param("splash", "s1");
        adapter.loadAD(splash);
        // openAD adds the splash view to content at once, before any looper tick.
        adapter.openAD(splash, container);
        assertEquals(1, content.getChildCount());
        idle(1000);
        // After one second the ad is loaded and shown; by six seconds the countdown has ended,
        // openSuccess and closed arrive together, and the view is gone.
        assertEquals(Arrays.asList("loadSuccess", "dataLoaded", "show"), events(splash));
        idle(5000);
        assertEquals(Arrays.asList("loadSuccess", "dataLoaded", "show", "openSuccess", "closed"), events(splash));
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void aClickEndsTheSplash() {
        ADParam splash = param("splash", "s2");
        adapter.openAD(splash, container);
        idle(1000);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        // A click reports clicked and ends the splash at once with openSuccess and closed.
        assertEquals(Arrays.asList("dataLoaded", "show", "clicked", "openSuccess", "closed"), events(splash));
        // The countdown's own end adds no further events: still five.
        idle(6000);
        assertEquals(5, events(splash).size());
    }

    @Test
    public void aSecondSplashIsRefusedWhileOneShowsAndAFailedOneLetsTheNextThrough() {
        adapter.openAD(param("splash", "s3"), container);
        ADParam second = param("splash", "s3");
        // A second s3 param while the first shows is refused with -10 and closed straight away.
        adapter.openAD(second, container);
        assertEquals(Arrays.asList("openFail -10 Can't show splash ads", "closed"), events(second));
        // Lets the first splash finish, so it no longer blocks.
        idle(6000);

        ADParam noFill = param("splash", "");
        adapter.openAD(noFill, container);
        idle(0);
        // A failed splash still reports closed after openFail, and the third param below is not
        // blocked by it.
        assertEquals(Arrays.asList("openFail 3001 placement id is empty", "closed"), events(noFill));
        ADParam third = param("splash", "s3");
        adapter.openAD(third, container);
        idle(0);
        assertEquals(Arrays.asList("dataLoaded", "show"), events(third));
    }

    @Test
    public void theDirectSplashAsksForItsCodeInTheDecorViewWithTheManifestFallback() {
        metaData.putString("wb_topon_splash_sourcetype", "toutiao");
        metaData.putInt("wb_topon_splash_appid", 5001121);
        metaData.putInt("wb_topon_splash_placementid", 887382976);
        metaData.putInt("wb_topon_splash_adsourceid", 145021);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        adapter.openSplash("MainActivity", "a5f9b1c2d3e4f5", "appKey", "s4");
        // The ints come back as text in the request info, and with no template key
        // personalTemplate is false.
        assertEquals(1, logged("ATSplashAd", "loadAd s4 fallback TTATRequestInfo{appId=5001121, slotId=887382976, personalTemplate=false, adSourceId=145021}"));
        // The direct splash adds one view to the decor view and removes it within six seconds.
        assertEquals(children + 1, decor.getChildCount());
        idle(6000);
        assertEquals(children, decor.getChildCount());
        // Each stage is tracked under the topon source with code s4.
        for (String event : new String[]{"LOADSUCC", "SHOW", "CLOSE"}) {
            assertTrue(event, logged("ADParam", "splashTrack topon " + event + " s4") > 0);
        }
    }

    @Test
    public void theFallbackFollowsEachSourceType() {
        // Values go in as strings this time; template "1" gives personalTemplate=true.
        metaData.putInt("wb_topon_splash_appid", 7);
        metaData.putString("wb_topon_splash_placementid", "p");
        metaData.putString("wb_topon_splash_template", "1");
        // Each known source type maps to its own request-info class and its own name for the
        // placement field; an unknown or missing type gives a null fallback. adSourceId is null
        // because no adsourceid key is set here.
        String[][] cases = {{"toutiao", "TTATRequestInfo{appId=7, slotId=p, personalTemplate=true, adSourceId=null}"},
                {"qq", "GDTATRequestInfo{appId=7, unitId=p, adSourceId=null}"},
                {"kuaishou", "KSATRequestInfo{appId=7, posId=p, adSourceId=null}"},
                {"baidu", "BaiduATRequestInfo{appId=7, adPlaceId=p, adSourceId=null}"},
                {"other", "null"}, {null, "null"}};
        for (String[] source : cases) {
            metaData.putString("wb_topon_splash_sourcetype", source[0]);
            adapter.openSplash("MainActivity", "a5f9b1c2d3e4f5", "appKey", "s5");
            assertEquals(source[0], 1, logged("ATSplashAd", "loadAd s5 fallback " + source[1]));
            // Each round lets its splash end and clears the log, so the next round's count of one
            // is exact.
            idle(6000);
            ShadowLog.clear();
        }
    }
}
