/*
 * Checks three things: how share events are queued, how the service uploads the queue to a local
 * StandInServer, and the rules that Settings keeps. Settings is a static singleton, cleared before
 * each test by reflection. Uploads run on a HandlerThread named EventManager, whose looper the
 * tests drive by hand with Robolectric. The queue is read back through EventsProxy after each step
 * to see what is still unsent.
 */
package com.lorvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.lorvirex.analytics.config.Constant;
import com.lorvirex.analytics.domain.trackEvent.EventsProxy;
import com.lorvirex.analytics.service.SDKService;
import com.lorvirex.common.util.Settings;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private Application app;
    private StandInServer standIn;

    /** Settings keeps the first Context it is given: each test starts with a new one. */
    public static void resetSettings() throws Exception {
        // Sets the private static field settings to null, so the next getInstance builds a new
        // one.
        Field settings = Settings.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetSettings();
        app = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port; responses come from files under stubs/server/data.
        standIn = new StandInServer(0, Paths.get("stubs/server/data"));
        // Points uploads at the local server before any event is sent.
        EventManager.baseUrl = "http://127.0.0.1:" + standIn.port() + "/sdk/";
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private JSONArray queued() {
        // Reads the events still queued through a new EventsProxy.
        return EventsProxy.create(app).getEvents(new long[1]);
    }

    /** Waits until the upload worker has handled what it was sent. */
    private static void idleWorker() {
        // Scans all live threads for the worker by its name, since the test holds no reference to
        // it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().equals("EventManager")) {
                // Runs every message already posted to that looper, so uploads finish before the
                // asserts.
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
    }

    private static boolean workerAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matches by name only, so any live thread named EventManager counts.
            if (thread.getName().equals("EventManager") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void setEventQueuesSocialEvents() throws Exception {
        SocialTrackAgent.currentEvent().setEvent(app, "act1", "http://x.example/a", "wx");
        SocialTrackAgent.currentEvent().setEvent(app, "act2", "http://x.example/b", "qq", "1");
        // Both setEvent calls must be queued, oldest first.
        JSONArray events = queued();
        assertEquals(2, events.length());
        JSONObject first = events.getJSONObject(0);
        // Each queued event carries a=sh and an nw entry, with the action under ak, the URL under
        // p and the platform under sa.
        assertEquals("sh", first.getString("a"));
        assertTrue(first.has("nw"));
        assertEquals("act1", first.getString("ak"));
        assertEquals("http://x.example/a", first.getString("p"));
        assertEquals("wx", first.getString("sa"));
        // st is stored as text and must parse to a positive long.
        assertTrue(Long.parseLong(first.getString("st")) > 0);
        // ts appears only when the optional fifth argument is given, as in the second call.
        assertFalse(first.has("ts"));
        assertEquals("1", events.getJSONObject(1).getString("ts"));
    }

    @Test
    public void serviceUploadsOnCreateAndOnBroadcastUntilDestroyed() throws Exception {
        SocialTrackAgent.currentEvent().setEvent(app, "act1", "http://x.example/a", "wx");
        SocialTrackAgent.currentEvent().setEvent(app, "act2", "http://x.example/b", "qq", "1");

        // Creating the service alone uploads what was queued.
        ServiceController<SDKService> service = Robolectric.buildService(SDKService.class).create();
        idleWorker();
        assertEquals(2, standIn.events.size());
        assertEquals("act2", standIn.events.get(1).getString("ak"));
        // The server's copy of each event carries an app field as well.
        assertEquals("quaviro-android", standIn.events.get(1).getString("app"));
        // A successful upload empties the queue and records a positive last send time.
        assertEquals(0, queued().length());
        long sentAt = Settings.getInstance(app).getLastSendTime();
        assertTrue(sentAt > 0);

        SocialTrackAgent.currentEvent().setEvent(app, "act3", "http://x.example/c", "wb");
        // Idling the main looper delivers this broadcast to the service's receiver; idling the
        // worker then sends the new event.
        app.sendBroadcast(new Intent(Constant.RECEIVER_SEND_EVENT));
        shadowOf(Looper.getMainLooper()).idle();
        idleWorker();
        assertEquals(3, standIn.events.size());
        assertEquals(0, queued().length());

        service.destroy();
        // destroy must unregister every receiver.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        // Gives the worker thread time to end before checking that it is gone.
        Thread.sleep(100);
        assertFalse(workerAlive());
    }

    @Test
    public void uploadToAServerThatIsDownKeepsTheQueue() throws Exception {
        SocialTrackAgent.currentEvent().setEvent(app, "act1", "http://x.example/a", "wx");
        // With the server stopped, the upload fails.
        standIn.stop();
        ServiceController<SDKService> service = Robolectric.buildService(SDKService.class).create();
        idleWorker();
        // A failed upload keeps the event queued and leaves the last send time at 0.
        assertEquals(1, queued().length());
        assertEquals(0, Settings.getInstance(app).getLastSendTime());
        service.destroy();
    }

    @Test
    public void settingsRules() throws Exception {
        Settings settings = Settings.getInstance(app);
        // policy 7 by default: bit 2 set, bit 8 not, 0 always
        assertTrue(settings.isSendPolicyEqual(2));
        assertTrue(settings.isSendPolicyEqual(0));
        assertFalse(settings.isSendPolicyEqual(8));

        // share bits 1 WeChat, 2 QQ, 4 Sina; the per-window switch counts only with a platform
        assertFalse(settings.isShareOnOff("w1"));
        // Each non-empty id sets its bit and the empty second id does not: 1 + 4 = 5.
        settings.setSharePlatform(new com.lorvirex.analytics.domain.response.SharePlatform("wx1", "", "sina1"));
        assertEquals(5, settings.getShare());
        assertTrue(settings.isShareEqual(4));
        // 4 lies within 5, but 6 also asks for the clear bit 2; and 0 answers false here while
        // isSendPolicyEqual(0) answers true.
        assertFalse(settings.isShareEqual(6));
        assertFalse(settings.isShareEqual(0));
        assertEquals("wx1", settings.getShareWXAppId());
        // With a platform set, a window with no stored switch counts as on.
        assertTrue(settings.isShareOnOff("w1"));
        settings.setShareOnOff("w1", "0");
        assertFalse(settings.isShareOnOff("w1"));
        assertTrue(settings.isShareOnOff("w2"));
        // All-null ids clear the platform bits, so every window reads as off again.
        settings.setSharePlatform(new com.lorvirex.analytics.domain.response.SharePlatform(null, null, null));
        assertFalse(settings.isShareOnOff("w2"));

        // the manifest's channel wins over the stored one
        settings.setChannel("stored");
        // getChannel returns the manifest's value even after setChannel stored another.
        assertEquals("official", settings.getChannel());

        // a session is new once more than SESSION_TIME has passed since the last one
        com.lorvirex.common.util.SPHelper sp = com.lorvirex.common.util.SPHelper.getDefaultInstance(app);
        // A session time of now is within SESSION_TIME, so no new session starts.
        sp.putLong("session_time", System.currentTimeMillis());
        assertFalse(settings.isNewSession());
        // 1000 ms past the limit, so isNewSession turns true.
        sp.putLong("session_time", System.currentTimeMillis() - Constant.SESSION_TIME - 1000);
        assertTrue(settings.isNewSession());
    }
}
