/*
 * Runs ExampleActivity under Robolectric with ExampleApplication, pointing the SDK at a local
 * MockWebServer through a system property set before the test runs. The server answers every
 * request with the same body: one position config whose adConfig holds a single ad with adType 6,
 * which createGdtLoader maps to RewardVideoAdWorker for a GDTSource. The test builds the activity,
 * pumps the main looper for about two seconds, then prints how many requests reached the server.
 */
package com.obraren.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the example host app under Robolectric (the host here), with a local server on 127.0.0.1 standing
 * in for the SDK's backend. Every request gets the position config of one GDT reward video (platform key
 * "", as every hidden key); the callbacks the app gets are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleHostRun {

    private static final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every path gets this body, so each request the SDK makes sees one strategy with
                // an empty bidConfigs list.
                return new MockResponse().setBody("{\"\":{\"stgId\":\"example\",\"bidConfigs\":[],"
                        + "\"adConfig\":[{\"adPlatform\":\"\",\"adId\":\"gdt-reward\",\"adType\":6}]}}");
            }
        });
        server.start();
        // Set after start() because url() needs the bound port, and before any test builds the
        // activity so the SDK's requests come here.
        System.setProperty(NetSeverUtils.SERVER_URL_PROPERTY, server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // 200 rounds of idle plus a 10 ms sleep give background threads about 2 seconds to post
        // their results to the main looper, where the next idle runs them.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("server requests: " + server.getRequestCount());
    }
}
