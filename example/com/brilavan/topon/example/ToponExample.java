/*
 * Drives ToponAdapter under Robolectric the way the app's ad framework would. It puts splash
 * meta-data and a ChannelServer URL into the manifest, registers one ADManager callback that
 * prints every event, and starts the adapter. It then waits for the channel, and loads, opens and
 * closes one ADParam per ad type before a direct splash and the lifecycle calls. All timing goes
 * through idle, which moves the main looper's clock, so each showSeconds value is simulated time,
 * not real time. The meta-data and callback are in place before the adapter starts, so start-up
 * can read the keys and no event is missed.
 */
package com.brilavan.topon.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.channel.ChannelServer;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.topon.adapter.ToponAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

/**
 * Does the app's ad framework's part: loads the adapter and runs every job of it once, printing what the
 * framework hears from each ADParam and the adapter's log. Run it with: mvn -q test -Dtest=ToponExample
 */
@RunWith(RobolectricTestRunner.class)
public class ToponExample {
    /**
     * Gives each ADParam a distinct id, starting at 1, so the printed lines of the six run calls
     * can be told apart.
     */
    private int nextId = 1;

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, the adapter's included, to standard output next to the
        // framework lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        SDKManager.getInstance().init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Answers with the channel stored for this device's fixed IMEI value; the adapter keeps
        // the answer under myChannel in the topon preferences, which the loop below waits for.
        ChannelServer channelServer = new ChannelServer();
        channelServer.putChannel(Utils.get_fixImei(), "example-channel");
        Bundle metaData = new Bundle();
        metaData.putString("wb_topon_splash_sourcetype", "toutiao");
        metaData.putInt("wb_topon_splash_appid", 5001121);
        metaData.putInt("wb_topon_splash_placementid", 887382976);
        metaData.putInt("wb_topon_splash_adsourceid", 145021);
        metaData.putInt("wb_topon_splash_template", 1);
        metaData.putString("wb_topon_channel_url", channelServer.getUrl());
        // Written straight into Robolectric's package info, where getApplicationInfo with
        // GET_META_DATA reads it; numbers go in as ints, the way aapt stores them.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onStatusChanged(ADParam adParam, int status) {
                // Names the three known statuses and prints any other status as its raw number.
                heard(adParam, "status " + (status == ADParam.ADItemStaus_LoadSuccess ? "LoadSuccess"
                        : status == ADParam.ADItemStaus_LoadFail ? "LoadFail" : status == ADParam.ADItemStaus_Closed ? "Closed" : status));
            }

            @Override
            public void onOpenResult(ADParam adParam, ADDefine.ADResult result, ADError error) {
                // A null error, the success case, adds nothing after the result.
                heard(adParam, "open " + result + (error == null ? "" : " " + error.getCode() + " " + error.getMessage()));
            }

            @Override
            public void onClicked(ADParam adParam) {
                heard(adParam, "clicked");
            }

            @Override
            public void onNativeLoaded(ADParam adParam) {
                heard(adParam, "native data, title: " + adParam.getNativeAdData().getTitle());
            }
        });

        ToponAdapter adapter = new ToponAdapter();
        adapter.applicationOnCreate(app);
        adapter.loadAdSource(new ADSourceParam("a5f9b1c2d3e4f5", "example-app-key"));
        // The channel request runs on another thread, so this polls in real time: up to 50 times
        // at 100 ms, about five seconds, stopping as soon as myChannel is stored. idle(0) still
        // moves the looper 1 ms so posted main-thread work runs.
        for (int i = 0; i < 50 && app.getSharedPreferences("topon", Context.MODE_PRIVATE).getString("myChannel", null) == null; i++) {
            Thread.sleep(100);
            idle(0);
        }
        // Prints null if the server did not answer within the polling time.
        System.out.println("channel from the server: " + app.getSharedPreferences("topon", Context.MODE_PRIVATE).getString("myChannel", null));

        ADContainer container = new ADContainer(activity);
        // The last argument is how many simulated seconds the ad stays open before closeAD; splash
        // and plaque ads close themselves within about six in the tests, and video is given
        // sixteen.
        run(adapter, container, "splash", "b5f9b1splash", 6);
        run(adapter, container, "banner", "b5f9b1banner", 1);
        run(adapter, container, "plaque", "b5f9b1plaque", 6);
        run(adapter, container, "plaqueVideo", "b5f9b1plaquevideo", 6);
        run(adapter, container, "video", "b5f9b1video", 16);
        run(adapter, container, "msg", "b5f9b1msg", 1);

        System.out.println("== direct splash");
        // The splash path that takes its codes directly instead of an ADParam; per SplashTest its
        // view goes into the decor view and is gone about six seconds later.
        adapter.openSplash("MainActivity", "a5f9b1c2d3e4f5", "example-app-key", "b5f9b1splash");
        idle(6);

        System.out.println("== lifecycle");
        adapter.onPause();
        adapter.onResume();
        // Per NativeTest, onDestroy tears down every shown ad and replaces the TopOnAdManager
        // instance, so the adapter is not used after this.
        adapter.onDestroy();
        channelServer.stop();
    }

    /**
     * Loads, waits two simulated seconds, opens into the shared container, shows for showSeconds,
     * closes, then runs one more tick so close callbacks print before the next header.
     */
    private void run(ToponAdapter adapter, ADContainer container, String type, String code, int showSeconds) {
        System.out.println("== " + type);
        ADParam param = new ADParam(nextId++, type, code, "");
        adapter.loadAD(param);
        idle(2);
        // A native ad shows nothing by itself: the app's own view is placed and registered before
        // openAD, as NativeTest also does.
        if (type.equals("msg")) {
            registerAppView(container.getActivity(), param.getNativeAdData());
        }
        adapter.openAD(param, container);
        idle(showSeconds);
        adapter.closeAD(param);
        idle(0);
    }

    /** The app's part of a native ad: its own view, on screen, registered with the ad, then a click on it. */
    private void registerAppView(Activity activity, NativeAdData data) {
        LinearLayout view = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setText(data.getTitle());
        TextView button = new TextView(activity);
        button.setText(data.getButtonText());
        view.addView(title);
        view.addView(button);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        // Only the button is passed as clickable, so the performClick below goes through the ad's
        // click handling and the callback prints clicked.
        data.registerAd(view, Collections.<View>singletonList(button), null);
        // One looper tick after registering, as in NativeTest, before the click.
        idle(0);
        button.performClick();
    }

    private static void heard(ADParam adParam, String event) {
        System.out.println("framework heard: " + adParam.getType() + " #" + adParam.getId() + " " + event);
    }

    private static void idle(int seconds) {
        // The extra 1 ms lets a callback due exactly at the given second run, and makes idle(0)
        // still move the clock; for example idle(6) advances 6001 ms. The long multiplication
        // keeps large values from overflowing int.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 1));
    }
}
