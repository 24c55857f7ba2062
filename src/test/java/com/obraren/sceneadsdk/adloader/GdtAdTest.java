/*
 * Exercises GDTSource along three paths: loaders made directly by AdComponentLoaderFactory for six
 * ad types, an AdWorker waterfall that passes a no-fill banner to the next loader, and a
 * server-to-server bid. A dispatcher logs every request path, answering paths that start with /win
 * with "ok" and all others with the current reply. Each test runs init itself with a GDT app id,
 * after setUp has started the server and built an Activity whose content is the banner container.
 */
package com.obraren.sceneadsdk.adloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.testing.LocalServer;
import com.obraren.sceneadsdk.testing.MainLooper;
import com.obraren.sceneadsdk.testing.RecordingAdListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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
public class GdtAdTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Thread-safe, since paths are added on the server thread and read by the test thread.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<String> events = new ArrayList<>();
    private String reply = "{\"\":{}}";
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        // every backend call gets the same reply (its keys are hidden); the notice URLs given in a bid answer by path
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                return new MockResponse().setBody(request.getPath().startsWith("/win") ? "ok" : reply);
            }
        });
        LocalServer.start(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container is the Activity's content view, so the views that loaders add are attached
        // to a window.
        activity.setContentView(container);
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void eachTypeOfTheFactoryLoadsShowsAndReportsItsCallbacks() {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001").setGdtAppId("gdt-app"));
        // Insertion order is kept, so types run 3, 6, 9, 10, 11 and 12, each paired with the
        // callback sequence it must produce after show.
        Map<Integer, List<String>> expected = new LinkedHashMap<>();
        expected.put(3, Arrays.asList("loaded", "showed", "clicked", "closed"));
        expected.put(6, Arrays.asList("loaded", "showed", "videoFinish", "stimulate", "clicked", "rewardFinish", "closed"));
        expected.put(9, Arrays.asList("loaded", "showed", "videoFinish", "clicked", "closed"));
        expected.put(10, Arrays.asList("loaded", "showed", "clicked", "closed"));
        expected.put(11, Arrays.asList("loaded", "showed", "clicked"));
        expected.put(12, Arrays.asList("loaded", "showed", "videoFinish", "clicked", "rewardFinish", "closed"));
        for (Map.Entry<Integer, List<String>> entry : expected.entrySet()) {
            // Events and views left by the previous type are removed, so each type is checked on
            // its own.
            events.clear();
            container.removeAllViews();
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            // Every item gets an ad id built from its type, such as gdt-6; the waterfall test
            // shows a banner without a position id getting no fill.
            item.setAdId("gdt-" + entry.getKey());
            item.setAdType(entry.getKey());
            // Built straight from the factory, skipping AdWorker and the server config; the
            // container is passed in for the ad types that place a view.
            AdLoader loader = AdComponentLoaderFactory.createLoader(activity, new GDTSource(), item,
                    new RecordingAdListener(events), new AdWorkerParams().setBannerContainer(container), "position");
            loader.load();
            // idle advances the main looper by 300 ms, so posted callbacks run before the check.
            idle();
            assertEquals("type " + entry.getKey(), Arrays.asList("loaded"), events);

            loader.show(activity);
            idle();
            // Type 11 is expected to end at clicked, with no closed event.
            assertEquals("type " + entry.getKey(), entry.getValue(), events);
            // Types 3 and 10 must each put exactly one view into the emptied container.
            if (entry.getKey() == 3 || entry.getKey() == 10) {
                assertEquals("type " + entry.getKey(), 1, container.getChildCount());
            }
        }
    }

    @Test
    public void aNoFillHandsTheWaterfallToTheNextLoaderOfTheAdWorker() throws Exception {
        // the banner has no position id, so it gets no fill; the interstitial after it fills
        reply = "{\"\":{\"stgId\":\"s1\",\"bidConfigs\":[],\"adConfig\":[{\"adPlatform\":\"\",\"adId\":\"\",\"adType\":10},"
                + "{\"adPlatform\":\"\",\"adId\":\"gdt-9\",\"adType\":9}]}}";
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001").setGdtAppId("gdt-app"));
        AdWorker worker = new AdWorker(activity, new TaggedStringPair("gdt-position"),
                new AdWorkerParams().setBannerContainer(container), new RecordingAdListener(events));
        worker.load();
        waitFor(() -> events.contains("loaded"));
        // Only loaded: the banner's no-fill never reaches the listener.
        assertEquals(Arrays.asList("loaded"), events);

        worker.show(activity);
        idle();
        // Same sequence as type 9 in the first test, so the type 9 item is the one that showed.
        assertEquals(Arrays.asList("loaded", "showed", "videoFinish", "clicked", "closed"), events);
    }

    @Test
    public void anS2sBidLoadsWithTheTokenAndSendsTheWinNotice() throws Exception {
        // the winner's notice URL comes back in the bid (as the loader passes it: the item's session token)
        reply = "{\"\":{\"biddingMode\":1,\"stgId\":\"s1\","
                + "\"bidConfigs\":[{\"adPlatform\":\"\",\"adId\":\"gdt-s2s\",\"adType\":9,\"property\":5}],"
                + "\"adConfig\":[{\"adPlatform\":\"\",\"adId\":\"gdt-9\",\"adType\":9}],"
                + "\"token\":\"tk\",\"bids\":[{\"items\":[{\"price\":\"150\",\"sessionToken\":\"" + server.url("/win")
                + "\",\"bidder\":\"" + server.url("/loss") + "\"}]}]}}";
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001").setGdtAppId("gdt-app"));
        // Waits until bidding mode 1 from the global config is in place before the worker loads.
        waitFor(() -> AdLoaderConfig.getInstance().getBiddingMode() == 1);
        AdWorker worker = new AdWorker(activity, new TaggedStringPair("gdt-position"),
                new AdWorkerParams().setBannerContainer(container), new RecordingAdListener(events));
        worker.load();
        // Reaching /win means the notice URL of the loaded bid was requested.
        waitFor(() -> paths.contains("/win"));

        assertEquals(Arrays.asList("loaded"), events);
        // No loss notice may be sent; the recorded paths serve as the failure message.
        assertTrue(paths.toString(), !paths.contains("/loss"));
    }

    private void idle() {
        // Advances the looper clock by 300 ms, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * MainLooper.waitFor can return with the condition still false, so the condition is asserted
     * here.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        MainLooper.waitFor(condition);
        assertTrue(condition.getAsBoolean());
    }
}
