/*
 * Checks start-up: what applicationOnCreate sets up from the splash source type meta-data, how
 * loadAdSource initialises the SDK once, and what the splash config setter keeps. It also checks
 * where the myChannel value that later requests carry comes from. The channel lookup runs off the
 * main thread, so the channel tests poll or sleep in real time instead of idling the looper.
 */
package com.brilavan.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.topon.agents.TopOnAdManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class StartupTest extends ToponTestBase {

    @Test
    public void applicationOnCreateInitsTheFallbackNetworkOnEveryLaunch() {
        metaData.putString("wb_topon_splash_sourcetype", "toutiao");
        metaData.putInt("wb_topon_splash_appid", 5001121);
        // Called twice, it inits the fallback network both times and marks isFirst in the topon
        // preferences.
        adapter.applicationOnCreate(app);
        adapter.applicationOnCreate(app);
        assertEquals(2, logged("TTAdSdk", "appId=5001121, useTextureView=true, appName=com.brilavan.topon"));
        assertTrue(app.getSharedPreferences("topon", Context.MODE_PRIVATE).getBoolean("isFirst", false));
        initSdk();
        // The single debug switch call comes from an asset file read when initSdk runs.
        assertEquals("the asset's log switch", 1, logged("ATSDK", "setNetworkLogDebug false"));
    }

    @Test
    public void qqSourceInitsGdtAndAsksForPermissions() {
        metaData.putString("wb_topon_splash_sourcetype", "qq");
        metaData.putInt("wb_topon_splash_appid", 1101152570);
        adapter.applicationOnCreate(app);
        // The qq source inits its network with the app id, turns on multi-process, and asks for
        // all three permissions in checkAndRequestPermissions' order, since none is granted here.
        assertEquals(1, logged("GDTADManager", "initWith 1101152570"));
        assertEquals(1, logged("MultiProcessFlag", "setMultiProcess true"));
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void noSourceTypeStillEndsTheFirstLaunch() {
        // With no source type no network inits, yet isFirst is still set.
        adapter.applicationOnCreate(app);
        assertEquals(0, logged("TTAdSdk", "init"));
        assertTrue(app.getSharedPreferences("topon", Context.MODE_PRIVATE).getBoolean("isFirst", false));
    }

    @Test
    public void loadAdSourceInitsTheSdkOnceAndTellsEachCaller() {
        initSdk();
        TopOnAdManager manager = TopOnAdManager.getInstance();
        assertTrue(manager.isInited());
        assertEquals("a5f9b1c2d3e4f5", manager.getAppId());
        assertEquals("appKey", manager.getAppKey());
        int[] told = new int[1];
        // A second init with other ids is answered through the callback at once and does not
        // re-init: the SDK saw only the first app id.
        manager.init(activity, "other", "other", () -> told[0]++);
        assertEquals(1, told[0]);
        assertEquals(1, logged("ATSDK", "init appId=a5f9b1c2d3e4f5 appKey=appKey"));
        assertEquals(0, logged("ATSDK", "init appId=other"));

        // Each set replaces the previous map, and null leaves an empty map rather than null.
        manager.setSplashConfig(Collections.singletonMap("a", "1"));
        manager.setSplashConfig(Collections.singletonMap("b", "2"));
        assertEquals(Collections.singletonMap("b", "2"), manager.getSplashConfig());
        manager.setSplashConfig(null);
        assertTrue(manager.getSplashConfig().isEmpty());
    }

    @Test
    public void theChannelServerGivesTheChannelThatLaterRequestsCarry() throws Exception {
        channelServer.putChannel(Utils.get_fixImei(), "store-7");
        initSdk();
        SharedPreferences sp = app.getSharedPreferences("topon", Context.MODE_PRIVATE);
        // Polls up to 100 times at 50 ms, about five seconds.
        for (int i = 0; i < 100 && sp.getString("myChannel", null) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("store-7", sp.getString("myChannel", null));
        adapter.loadAD(param("video", "v1"));
        // The per-placement custom map carries the channel the server gave.
        assertEquals(1, logged("ATSDK", "initPlacementCustomMap v1 {myChannel=store-7}"));
    }

    @Test
    public void anUnknownDeviceGetsNoChannelAndRequestsCarryTheAppChannel() throws Exception {
        initSdk();
        // After half a second no channel is stored for an unknown device, and requests carry
        // Utils.getChannel() instead.
        Thread.sleep(500);
        assertFalse(app.getSharedPreferences("topon", Context.MODE_PRIVATE).contains("myChannel"));
        adapter.loadAD(param("video", "v2"));
        assertEquals(1, logged("ATSDK", "initPlacementCustomMap v2 {myChannel=" + Utils.getChannel() + "}"));
    }

    @Test
    public void aCachedChannelIsNotAskedAgain() throws Exception {
        // A channel already stored is used for the SDK-wide custom map and is not replaced by the
        // server's answer.
        app.getSharedPreferences("topon", Context.MODE_PRIVATE).edit().putString("myChannel", "cached").apply();
        channelServer.putChannel(Utils.get_fixImei(), "server");
        initSdk();
        assertEquals(1, logged("ATSDK", "initCustomMap {myChannel=cached}"));
        Thread.sleep(500);
        assertEquals("cached", app.getSharedPreferences("topon", Context.MODE_PRIVATE).getString("myChannel", null));
    }
}
