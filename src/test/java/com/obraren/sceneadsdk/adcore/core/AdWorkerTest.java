/*
 * Drives AdWorker end to end against a local server after init with a product id and a Kuaishou
 * app id. Each test sets the reply that all requests share, then checks the listener events in
 * three cases: a waterfall behind a failed bid, a position past its daily show limit, and a load
 * replaced twice while its bid is pending. Request bodies are kept so that limit reports can be
 * found, and a counter with a flag can hold back the first bid's answer.
 */
package com.obraren.sceneadsdk.adcore.core;

import static com.obraren.sceneadsdk.testing.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.testing.LocalServer;
import com.obraren.sceneadsdk.testing.RecordingAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdWorkerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server thread and each test sets it before
     * loading.
     */
    private volatile String reply = "{\"\":{}}";
    private final List<String> events = new ArrayList<>();
    /**
     * Thread-safe list, since bodies are added on the server thread while the test thread scans
     * them.
     */
    private final List<String> bodies = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicInteger bids = new AtomicInteger();
    private volatile boolean firstBidLate;

    @Before
    public void setUp() throws Exception {
        // every request gets the current reply: the hidden paths all read "", so requests cannot be told apart
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body can be read only once, so it is copied out here for both the check
                // below and the bodies list.
                String body = request.getBody().readUtf8();
                bodies.add(body);
                MockResponse response = new MockResponse().setBody(reply);
                // a server bid names its slot
                if (body.contains("slotId") && bids.getAndIncrement() == 0 && firstBidLate) {
                    // Only the body is held back, so the client gets the headers at once and waits
                    // a second for the bid.
                    response.setBodyDelay(1, TimeUnit.SECONDS);
                }
                return response;
            }
        });
        LocalServer.start(server);
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001").setKuaiShouAppId("90010"));
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void loadAndShowGoThroughTheBidGroupAndTheWaterfall() throws Exception {
        // the bid gets no fill (slot id below 1); the waterfall's first loader gets no fill, its next one fills
        reply = "{\"\":{\"stgId\":\"1\",\"bidConfigs\":[{\"adId\":\"-1\",\"adPlatform\":\"\",\"adType\":2,\"thirdEcpm\":30}],"
                + "\"adConfig\":[{\"adId\":\"0\",\"adPlatform\":\"\",\"adType\":2,\"priorityS\":1,\"thirdEcpm\":50},"
                + "{\"adId\":\"301\",\"adPlatform\":\"\",\"adType\":2,\"priorityS\":1,\"thirdEcpm\":20}]}}";
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new TaggedStringPair("worker-position"),
                new AdWorkerParams(), new RecordingAdListener(events));
        worker.load();
        waitFor(() -> !events.isEmpty());
        // Exactly one event: the no-fill bid and the first waterfall loader report nothing to the
        // listener.
        assertEquals(Arrays.asList("loaded"), events);

        // Compared right after show with no wait, so the whole callback sequence is expected to
        // arrive during the show call.
        worker.show(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "videoFinish", "stimulate", "rewardFinish", "closed"), events);
    }

    @Test
    public void aPositionAtItsShowLimitLoadsNothing() throws Exception {
        // one show a day above ecpm 10 at this position; the loader's ecpm is 20
        reply = "{\"\":{\"stgId\":\"1\",\"showLimit\":1,\"ecpmLimit\":10,"
                + "\"adConfig\":[{\"adId\":\"302\",\"adPlatform\":\"\",\"adType\":2,\"priorityS\":1,\"thirdEcpm\":20}]}}";
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new TaggedStringPair("limited-position"),
                new AdWorkerParams(), new RecordingAdListener(events));
        worker.load();
        waitFor(() -> events.contains("loaded"));
        // This show uses up the single show that the limit allows.
        worker.show(Robolectric.buildActivity(Activity.class).setup().get());

        // Cleared so that the second load's outcome is compared on its own.
        events.clear();
        worker.load();
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed"), events);
        // the limit goes to the server as an ad event with its type
        waitFor(() -> bodies.stream().anyMatch(body -> body.contains("\"limitType\":4")));
        // Asserted again because waitFor returns even when its condition never held.
        assertTrue(bodies.stream().anyMatch(body -> body.contains("\"limitType\":4")));
    }

    @Test
    public void onlyTheLastLoadAnswers() throws Exception {
        // a server bid (its price in the reply) beside a waterfall slot
        reply = "{\"\":{\"stgId\":\"1\",\"bidConfigs\":[{\"adId\":\"1003\",\"adPlatform\":\"\",\"adType\":2,\"property\":5}],"
                + "\"adConfig\":[{\"adId\":\"303\",\"adPlatform\":\"\",\"adType\":2}],"
                + "\"result\":{\"items\":[{\"price\":\"1500\"}]}}}";
        firstBidLate = true;
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new TaggedStringPair("reload-position"),
                new AdWorkerParams(), new RecordingAdListener(events));
        // the first load is replaced while its bid is out, the second before its config is back
        worker.load();
        // A counter of 1 means the first bid request is out and its answer is being held.
        waitFor(() -> bids.get() == 1);
        worker.load();
        worker.load();
        waitFor(() -> events.contains("loaded"));
        // A short extra wait, expected to run out, gives a stale load time to report a second
        // event.
        waitFor(200, () -> events.size() > 1);

        assertEquals(Arrays.asList("loaded"), events);
    }
}
