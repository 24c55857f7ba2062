/*
 * Points the SDK at a MockWebServer by writing the server's base URL into a JVM-wide system
 * property, and clears it again. A test must call start or startAfterInit before the requests it
 * wants to see, and stop in its teardown.
 */
package com.obraren.sceneadsdk.testing;

import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import java.io.IOException;

import okhttp3.mockwebserver.MockWebServer;

/** A MockWebServer as the SDK's server: the SDK sends its requests to the URL of a system property. */
public final class LocalServer {

    private LocalServer() {
    }

    /** Starts the server and points the SDK at it. */
    public static void start(MockWebServer server) throws IOException {
        server.start();
        // The URL of "/" is the server's base with a trailing slash. The property is global to the
        // JVM, so it outlives the test unless stop clears it.
        System.setProperty(NetSeverUtils.SERVER_URL_PROPERTY, server.url("/").toString());
    }

    /**
     * For a test that has called init: init's own requests go to the hidden (empty) hosts and fail; from here on
     * requests reach the local server.
     */
    public static void startAfterInit(MockWebServer server) throws IOException {
        // Two passes of the main looper run init's queued work while no server URL is set yet.
        MainLooper.idle();
        MainLooper.idle();
        start(server);
    }

    /** Unsets the SDK's server and shuts the server down. */
    public static void stop(MockWebServer server) throws IOException {
        // Cleared first, so the next test, which starts its own server, never reaches this one
        // through a leftover URL.
        System.clearProperty(NetSeverUtils.SERVER_URL_PROPERTY);
        server.shutdown();
    }
}
