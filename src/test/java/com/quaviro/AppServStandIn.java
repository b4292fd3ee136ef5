package com.quaviro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Starts the stand-in and points the JVM's proxy setting, so the app's fixed URLs, at it. */
public final class AppServStandIn {

    private AppServStandIn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer standIn = new StandInServer(0, Paths.get("stubs/server/data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
        return standIn;
    }

    public static void stop(StandInServer standIn) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        standIn.stop();
    }

    /** Runs the main looper until the condition holds, while Volley's threads work. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
