package com.weldanix.customer;

import backend.TaxiBackend;

/** Starts the backend stand-in once per test JVM, on the port that the build reserved. */
public final class Backend {
    private static TaxiBackend server;

    public static synchronized TaxiBackend start() throws java.io.IOException {
        if (server == null) {
            server = TaxiBackend.start(Integer.getInteger("backend.port"));
        }
        return server;
    }
}
