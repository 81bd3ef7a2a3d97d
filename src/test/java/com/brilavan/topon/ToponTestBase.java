/*
 * Builds a fresh Robolectric host for each TopOn adapter test. setUpHost clears the TopOnAdManager
 * singleton, initialises SDKManager and starts a ChannelServer whose URL reaches the app through
 * its manifest meta-data. Subclasses call initSdk when they need an ad source, build params with
 * param and advance the main looper with idle. They then read results back from Robolectric's
 * captured log through events and logged.
 */
package com.brilavan.topon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.channel.ChannelServer;
import com.brilavan.topon.adapter.ToponAdapter;
import com.brilavan.topon.agents.TopOnAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The framework's part: an application, a resumed activity, a channel server and the adapter. */
@RunWith(RobolectricTestRunner.class)
public abstract class ToponTestBase {
    /**
     * This is static, so each param gets a new id. The prefix in events includes the id, which
     * keeps two params with the same type and code from sharing log lines.
     */
    private static int nextId = 1;
    protected final ToponAdapter adapter = new ToponAdapter();
    protected final Bundle metaData = new Bundle();
    protected Application app;
    protected Activity activity;
    protected ADContainer container;
    protected ChannelServer channelServer;

    @Before
    public void setUpHost() throws Exception {
        // This runs first, so anything the TopOnAdManager singleton still holds from an earlier
        // test is torn down before this test starts.
        TopOnAdManager.getInstance().onDestroy();
        app = RuntimeEnvironment.getApplication();
        SDKManager.getInstance().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new ADContainer(activity);
        channelServer = new ChannelServer();
        metaData.putString("wb_topon_channel_url", channelServer.getUrl());
        // This writes into Robolectric's stored package info, so code that reads the app's
        // ApplicationInfo.metaData finds the channel URL put there just before.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, including failed ones, so each test's server is
        // stopped.
        channelServer.stop();
    }

    protected void initSdk() {
        // This is left out of setUpHost, so each test chooses whether the adapter ever receives an
        // ad source.
        adapter.loadAdSource(new ADSourceParam("a5f9b1c2d3e4f5", "appKey"));
    }

    protected static ADParam param(String type, String code) {
        return new ADParam(nextId++, type, code, "");
    }

    /** Runs the main looper on for the given time, so that the SDK's posted callbacks arrive. */
    protected static void idle(long millis) {
        // This moves the looper clock forward and runs every task that falls due in that time.
        // idle(0) runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the param has told the framework so far, in order. */
    protected static List<String> events(ADParam param) {
        // Example: type "video", code "v1" and id 3 give "video v1 #3 ". The log line "video v1 #3
        // loadSuccess" then yields "loadSuccess". The trailing space stops "#1 " from matching
        // "#12 ".
        String prefix = param.getType() + " " + param.getCode() + " #" + param.getId() + " ";
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADParam")) {
            if (item.msg.startsWith(prefix)) {
                events.add(item.msg.substring(prefix.length()));
            }
        }
        return events;
    }

    /** The messages logged under the tag that contain the text. */
    protected static long logged(String tag, String text) {
        // This counts substring matches, so "load v1" would also count the line "load v10".
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }
}
