package com.brilavan.topon;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.brilavan.ad.common.ADParam;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class VideoTest extends ToponTestBase {

    @Before
    public void setUpVideo() {
        initSdk();
    }

    @Test
    public void aWatchedVideoRewardsRestoresTheVolumeAndCachesAnother() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ADParam video = param("video", "v1");
        adapter.loadAD(video);
        idle(1000);
        assertEquals(Collections.singletonList("loadSuccess"), events(video));
        adapter.openAD(video, container);
        idle(0);
        // The volume changes during playback, so the check below shows that the level from before
        // the open is put back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        idle(15000);
        assertEquals(Arrays.asList("loadSuccess", "show", "openSuccess", "closed"), events(video));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Two loads are logged: the first request, plus one more made after the video closed.
        assertEquals(2, logged("ATRewardVideoAd", "load v1"));
        ADParam next = param("video", "v1");
        adapter.loadAD(next);
        // No idle is needed here. Both events arrive inside loadAD because an ad is already loaded
        // for v1.
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess"), events(next));
    }

    @Test
    public void aSkippedVideoGivesAToastAndAnOpenFailure() {
        ADParam video = param("video", "v2");
        adapter.loadAD(video);
        idle(1000);
        adapter.openAD(video, container);
        idle(0);
        ArrayList<View> skip = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(skip, "Skip", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        idle(0);
        assertEquals("没观看完视频，无法获得奖励", ShadowToast.getTextOfLatestToast());
        // Skip closes the video without a play end, so the open failure comes before "closed".
        assertEquals(Arrays.asList("loadSuccess", "show", "openFail -10 video not play end", "closed"), events(video));
    }

    @Test
    public void openingWithNoAdFails() {
        ADParam video = param("video", "v3");
        adapter.openAD(video, container);
        // With nothing loaded, the failure is reported inside openAD itself, without idling.
        assertEquals(Collections.singletonList("openFail -10 ATRewardVideoAd is null"), events(video));
    }

    @Test
    public void anAdGoneFromTheCacheIsRequestedAgainAtTheFourthFailedCheck() {
        ADParam video = param("video", "v4");
        adapter.loadAD(video);
        idle(0);
        adapter.closeAD(video);
        // This reaches 30999 ms after closeAD, and only the first request has been logged so far.
        idle(30999);
        assertEquals(1, logged("ATRewardVideoAd", "load v4"));
        // The second request appears between 30999 and 31001 ms after closeAD.
        idle(2);
        assertEquals(2, logged("ATRewardVideoAd", "load v4"));
        idle(1000);
        // The reload's success adds no new event; only the first load's success appears.
        assertEquals(Collections.singletonList("loadSuccess"), events(video));
    }
}
