package com.weldanix.customer;

import android.os.Looper;

import backend.TaxiBackend;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once per test JVM, on the port that the build reserved. */
public final class Backend {
    private static TaxiBackend server;

    public static synchronized TaxiBackend start() throws java.io.IOException {
        if (server == null) {
            server = TaxiBackend.start(Integer.getInteger("backend.port"));
        }
        return server;
    }

    /** Runs the main looper, where Retrofit posts its replies, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }
}
