/*
 * Drives CSJ ad loaders and AdWorker end to end against a MockWebServer. setUp answers every
 * request through one dispatcher: win notices, bid requests, then the position config held in a
 * field a test may swap. It also initialises the SDK and gives an activity with a container. Each
 * test loads, idles the main looper and compares the callback names RecordingAdListener wrote into
 * events. Tests that go through AdWorker poll with waitFor, because network replies come back on
 * other threads.
 */
package com.obraren.sceneadsdk.ttad;

import static com.obraren.sceneadsdk.testing.MainLooper.idle;
import static com.obraren.sceneadsdk.testing.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.testing.LocalServer;
import com.obraren.sceneadsdk.testing.RecordingAdListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CsjAdTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    /**
     * Written from MockWebServer's dispatcher thread and read by the test thread, hence a
     * copy-on-write list.
     */
    private final List<String> winNotices = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the dispatcher thread reads it. A test sets it before load so the worker
     * fetches that config.
     */
    private volatile String positionConfig = "{\"\":{}}";
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        // the hidden paths all read "": the bid request is told by its body, the win notice by the URL it was given
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Checked before the body, so a win notice never falls through to the bid or
                // config replies.
                if (request.getPath().startsWith("/win")) {
                    winNotices.add(request.getPath());
                    return new MockResponse().setBody("ok");
                }
                // readUtf8 consumes the body, so this is its only read. A body naming "sources" is
                // taken as the bid request, and its reply points winUrls and lossUrls back at this
                // server.
                if (request.getBody().readUtf8().contains("\"sources\"")) {
                    return new MockResponse().setBody("{\"\":{\"bidPrice\":\"bid-adm\",\"priceText\":\"50\",\"winUrls\":[\""
                            + server.url("/win") + "\"],\"lossUrls\":[\"" + server.url("/loss") + "\"]}}");
                }
                // Every other request, the position config fetch among them, gets the current
                // positionConfig.
                return new MockResponse().setBody(positionConfig);
            }
        });
        // Started before init, so init's own requests already reach this server.
        LocalServer.start(server);
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001").setCsjAppId("csj-app"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void eachTypeOfTheFactoryLoadsShowsAndReportsItsCallbacks() {
        // Each round clears events and the container, so the assertions see only this type's
        // callbacks and views.
        for (int adType : new int[]{1, 2, 5, 6, 7, 8, 12, 15, 16, 17, 20, 21, 25, 26, 27}) {
            events.clear();
            container.removeAllViews();
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            item.setAdId("csj-" + adType);
            item.setAdType(adType);
            // the splash shows with its click-eye window, which the host has animated
            item.setUseIcon(adType == 7);
            // The loader is built straight from the CSJ source and this item, without any position
            // config. The container receives the banner-like views.
            AdLoader loader = AdComponentLoaderFactory.createLoader(activity, new CSJSource(), item, new RecordingAdListener(events),
                    new AdWorkerParams().setBannerContainer(container).setShouldShowTTSplashAnim(adType == 7), "position");
            loader.load();
            idle();
            // Exactly one "loaded": a show callback during load, or a second load callback, fails
            // the test.
            assertEquals("type " + adType, Arrays.asList("loaded"), events);

            loader.show(activity);
            idle();
            // Only these two are required, so other callbacks a type fires after them don't
            // matter.
            assertTrue("type " + adType + " " + events, events.contains("showed") && events.contains("clicked"));
            if (adType == 7) {
                // the animation has shrunk the splash view into a window of 30% of the screen's short side
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                ViewGroup eyeWindow = (ViewGroup) container.getChildAt(0);
                DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
                assertEquals(1, container.getChildCount());
                assertEquals(1, eyeWindow.getChildCount());
                // For example, on a 320 × 470 screen the expected width is round(320 × 0.3) = 96
                // px.
                assertEquals(Math.round(Math.min(screen.widthPixels, screen.heightPixels) * 0.3f), eyeWindow.getLayoutParams().width);
            }
        }
    }

    @Test
    public void aFullScreenVideoSkippedAndClosedTakesItsTipAway() throws Exception {
        // The same events list runs across rounds, since only the toast is asserted here.
        for (int adType : new int[]{12, 25, 26, 27}) {
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            item.setAdId("csj-" + adType);
            item.setAdType(adType);
            // setVideoTips makes the loader show a tip toast, which the close must cancel.
            AdLoader loader = AdComponentLoaderFactory.createLoader(activity, new CSJSource(), item, new RecordingAdListener(events),
                    new AdWorkerParams().setVideoTips("tip"), "position");
            loader.load();
            idle();

            // the user skips the video and closes the ad before the video's end
            Field field = loader.getClass().getDeclaredField("interactionListener");
            field.setAccessible(true);
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = (TTFullScreenVideoAd.FullScreenVideoAdInteractionListener) field.get(loader);
            listener.onAdShow();
            listener.onSkippedVideo();
            // The close comes right after the skip, with no video-complete callback in between.
            listener.onAdClose();
            assertTrue("type " + adType, shadowOf(ShadowToast.getLatestToast()).isCancelled());
        }
    }

    @Test
    public void aNoFillMovesOnToTheNextLoaderOfTheAdWorker() throws Exception {
        // the first reward video has no code id: the stand-in answers no fill, the second one fills
        positionConfig = "{\"\":{\"stgId\":\"s1\",\"bidConfigs\":[],\"adConfig\":[{\"adPlatform\":\"\",\"adId\":\"\",\"adType\":6},"
                + "{\"adPlatform\":\"\",\"adId\":\"csj-6\",\"adType\":6}]}}";
        AdWorker worker = new AdWorker(activity, new TaggedStringPair("csj-position"),
                new AdWorkerParams().setBannerContainer(container), new RecordingAdListener(events));
        worker.load();
        // Polls up to 5 s, since the config fetch and the first loader's failure come back through
        // other threads. waitFor asserts nothing, so the equality below catches a time-out.
        waitFor(() -> events.contains("loaded"));
        // The first loader's failure must never reach the listener: only one "loaded".
        assertEquals(Arrays.asList("loaded"), events);

        worker.show(activity);
        idle();
        // The whole reward sequence from a single show, in the order the callbacks fired.
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "videoFinish", "stimulate", "rewardFinish", "closed"), events);
    }

    @Test
    public void theServerBidLoadsTheAdAndTheWinIsNoticed() throws Exception {
        // a bidding reward video (property 5) against a waterfall one at ecpm 10: the server's bid of 50 wins
        positionConfig = "{\"\":{\"stgId\":\"s1\",\"bidConfigs\":[{\"adPlatform\":\"\",\"adId\":\"csj-bid\",\"adType\":6,\"property\":5}],"
                + "\"adConfig\":[{\"adPlatform\":\"\",\"adId\":\"csj-6\",\"adType\":6,\"thirdEcpm\":10}]}}";
        AdWorker worker = new AdWorker(activity, new TaggedStringPair("csj-bid-position"),
                new AdWorkerParams().setBannerContainer(container), new RecordingAdListener(events));
        worker.load();
        // Waits for both the load and the win notice, as they arrive on different threads.
        waitFor(() -> events.contains("loaded") && !winNotices.isEmpty());

        assertEquals(Arrays.asList("loaded"), events);
        // Exactly one request reached the winUrls address, so the win was noticed once.
        assertEquals(Arrays.asList("/win"), winNotices);
    }
}
