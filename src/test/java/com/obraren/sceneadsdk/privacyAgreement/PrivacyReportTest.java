/*
 * Tests that privacy reports and privacy tracker events reach the server. AdCoreConfig is
 * initialised before LocalServer.startAfterInit, and four replies are queued, which the server
 * hands out in request order. The test issues two reports, then two events, and takes two bodies
 * after each pair. Each pair is compared as a set because its two requests may arrive in either
 * order. Last, it checks that the tracker's stored time is no earlier than the test's start.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.privacyAgreement.net.PrivacyUploader;
import com.obraren.sceneadsdk.sensorsdata.store.SensorsTimeStore;
import com.obraren.sceneadsdk.testing.LocalServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyReportTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001"));
        LocalServer.startAfterInit(server);
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void reportsAndEventsReachTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"\":5}"));
        server.enqueue(new MockResponse().setBody("{\"\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"\":{}}"));
        // start is read before any event is sent, so a time stored while sending the events must
        // be at least this value.
        long start = System.currentTimeMillis();

        PrivacyUploader.getInstance().postReport("policy", "sms", "agreed-v3");
        // Even with a null second argument the report still goes out, with a body of the same
        // shape as the first report's.
        PrivacyUploader.getInstance().postReport("policy", null, "agreed-v4");
        // all hidden keys are "": the data wrapped once keeps the last value put
        assertEquals(new HashSet<>(Arrays.asList("{\"\":{\"\":\"agreed-v3\"}}", "{\"\":{\"\":\"agreed-v4\"}}")),
                new HashSet<>(Arrays.asList(body(), body())));

        PrivacyReporter.reportAgree(2, 1);
        PrivacyReporter.reportCount(3);
        // the event wraps the properties, whose last value is the caller's
        assertEquals(new HashSet<>(Arrays.asList("{\"\":{\"\":{\"\":2}}}", "{\"\":{\"\":{\"\":3}}}")),
                new HashSet<>(Arrays.asList(body(), body())));
        // the tracker keeps the time of its preset properties across the calls
        assertTrue(new SensorsTimeStore().loadTime() >= start);
    }

    private String body() throws InterruptedException {
        // takeRequest returns null when no request arrives within 5 seconds, and getBody then
        // throws, failing the test instead of letting it wait forever.
        return server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
    }
}
