/*
 * Checks interstitial slots for plaque and plaqueVideo: the one-second delay before a load
 * reports, opening and closing on its own, refusal to open an ad that is not ready, the timeout of
 * an unready ad, and how repeat loads for a code are answered or queued until the shown ad closes.
 * The codes i1 to i5 keep each test's slot apart.
 */
package com.brilavan.topon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class InterstitialTest extends ToponTestBase {

    @Before
    public void setUpInterstitial() {
        initSdk();
    }

    @Test
    public void anInterstitialLoadsOnceReadyThenOpensAndClosesAndCloseAdDropsTheSlot() {
        ADParam plaque = param("plaqueVideo", "i1");
        adapter.loadAD(plaque);
        // Nothing is reported at 999 ms; one more millisecond reaches the one-second mark, where
        // dataLoaded and loadSuccess arrive.
        idle(999);
        assertEquals(Collections.emptyList(), events(plaque));
        idle(1);
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess"), events(plaque));
        adapter.openAD(plaque, container);
        // Within five simulated seconds of opening, the ad closes itself.
        idle(5000);
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess", "show", "openSuccess", "closed"), events(plaque));

        // The first load plus these two loads make three requests for i1, so neither the earlier
        // close nor closeAD leaves a slot that answers a later load without a new request.
        adapter.loadAD(plaque);
        adapter.closeAD(plaque);
        adapter.loadAD(plaque);
        assertEquals(3, logged("ATInterstitial", "load i1"));
    }

    @Test
    public void openingWithoutAReadyAdFails() {
        ADParam plaque = param("plaque", "i2");
        // Both opens fail with -10: the first comes with no load at all, the second before the
        // one-second load completes.
        adapter.openAD(plaque, container);
        adapter.loadAD(plaque);
        adapter.openAD(plaque, container);
        assertEquals(Arrays.asList("openFail -10 Intersitial is not ready", "openFail -10 Intersitial is not ready"), events(plaque));
    }

    @Test
    public void anAdThatIsNotReadyTimesOutAfterAboutTenSeconds() {
        ADParam plaque = param("plaque", "i3");
        adapter.loadAD(plaque);
        idle(0);
        // The first param hears nothing for 9001 ms after a second param with the same code opens,
        // and gets the timeout only at the ten-second mark.
        ADParam other = param("plaque", "i3");
        adapter.openAD(other, container);
        idle(9000);
        assertEquals(Collections.emptyList(), events(plaque));
        idle(1000);
        assertEquals(Collections.singletonList("loadFail -10 is timeout"), events(plaque));
    }

    @Test
    public void aVideoErrorFailsTheOpenOnceAndReloadsTheQueuedParam() {
        ADParam plaque = param("plaque", "i5");
        adapter.loadAD(plaque);
        idle(1000);
        // A finishing activity makes the show fail with 4001, reported once as openFail on the
        // opened param.
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        adapter.openAD(plaque, new ADContainer(finishing));
        ADParam queued = param("plaque", "i5");
        // Loaded while the failing ad still holds the slot, so it is answered only by the reload
        // after the error.
        adapter.loadAD(queued);
        idle(6000);
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess", "openFail 4001 the activity is finishing"), events(plaque));
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess"), events(queued));
    }

    @Test
    public void aRepeatLoadGetsTheReadyStateOrIsQueuedForTheReloadAfterClose() {
        ADParam first = param("plaque", "i4");
        adapter.loadAD(first);
        idle(1000);
        ADParam again = param("plaque", "i4");
        // The i4 ad is already ready, so a new param for that code hears loadSuccess at once,
        // without dataLoaded.
        adapter.loadAD(again);
        assertEquals(Collections.singletonList("loadSuccess"), events(again));

        adapter.openAD(first, container);
        ADParam queued = param("plaque", "i4");
        // While that code's ad is showing, a load for it is queued and hears nothing.
        adapter.loadAD(queued);
        assertEquals(Collections.emptyList(), events(queued));
        idle(5000);
        // The close comes five seconds after the open, and the reload takes one more second before
        // the queued param is answered.
        assertEquals(Arrays.asList("openSuccess", "closed"), events(first).subList(3, 5));
        idle(1000);
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess"), events(queued));
    }
}
