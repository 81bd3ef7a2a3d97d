/*
 * Checks ToponAdapter's banner path: where the banner view lands in the activity content, how
 * close and reopen toggle it across refresh intervals, and what a failed load leaves behind. setUp
 * grabs the content view and then starts the SDK through initSdk.
 */
package com.brilavan.topon;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADParam;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class BannerTest extends ToponTestBase {
    private ViewGroup content;

    @Before
    public void setUpBanner() {
        content = activity.findViewById(android.R.id.content);
        initSdk();
    }

    @Test
    public void aBannerShowsAtTheBottomAndFollowsASlightlyTallerCreative() {
        ADParam banner = param("banner", "b1");
        adapter.loadAD(banner);
        adapter.openAD(banner, container);
        idle(100);
        assertEquals(Arrays.asList("loadSuccess", "loadSuccess", "dataLoaded", "show", "openSuccess"), events(banner));
        FrameLayout layout = (FrameLayout) content.getChildAt(0);
        View bannerView = layout.getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, lp.gravity);
        float density = activity.getResources().getDisplayMetrics().density;
        // Expects 60 dp converted to pixels with rounding: at density 1.0 that is (int) (60 + 0.5)
        // = 60, at 1.5 it is 90.
        assertEquals((int) (60 * density + 0.5f), bannerView.getHeight());
    }

    @Test
    public void closeHidesTheBannerAndOpenShowsItAgainWhileRefreshOnlyUnhidesAnUnclosedOne() {
        ADParam banner = param("banner", "b2");
        adapter.openAD(banner, container);
        idle(100);
        View layout = content.getChildAt(0);
        adapter.closeAD(banner);
        assertEquals(View.GONE, layout.getVisibility());
        // 30000 ms spans a refresh, and a closed banner stays hidden through it.
        idle(30000);
        assertEquals(View.GONE, layout.getVisibility());

        adapter.openAD(banner, container);
        assertEquals(View.VISIBLE, layout.getVisibility());
        // Indexes 0 to 3 belong to the first open; 4 and 5 are the close and the reopen.
        assertEquals(Arrays.asList("closed", "openSuccess"), events(banner).subList(4, 6));
        // Hidden by hand without closeAD, the banner still counts as open, so the next refresh
        // makes it visible again.
        layout.setVisibility(View.GONE);
        idle(30000);
        assertEquals(View.VISIBLE, layout.getVisibility());
    }

    @Test
    public void aFailedLoadTearsTheBannerDown() {
        // An empty code makes the load fail with 3001, and that fails the open as well.
        ADParam failed = param("banner", "");
        adapter.openAD(failed, container);
        idle(0);
        assertEquals(Arrays.asList("loadSuccess", "loadFail 3001 placement id is empty", "openFail 3001 placement id is empty"), events(failed));
        // The failed banner's layout is removed from content, not just hidden.
        assertEquals(0, content.getChildCount());
        ADParam next = param("banner", "b3");
        adapter.openAD(next, container);
        idle(0);
        // The third event is show, so a failure does not block the next banner.
        assertEquals("show", events(next).get(2));
    }
}
