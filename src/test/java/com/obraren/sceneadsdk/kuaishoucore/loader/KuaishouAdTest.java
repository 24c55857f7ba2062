/*
 * Tests Kuaishou loaders built by the factory across eight ad types, the AdWorker's
 * bid-and-waterfall flow with its win notice, and a splash that fails to show. Every request gets
 * the same REPLY from the mock server. Direct loaders use adId "0" to get no fill and "1001" to
 * get a fill. The AdWorker instead reads REPLY's waterfall and bid item. events records listener
 * callbacks, and container receives the native and splash views that the factory test clicks.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import static com.obraren.sceneadsdk.testing.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.base.net.NetWorker;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;
import com.obraren.sceneadsdk.testing.LocalServer;
import com.obraren.sceneadsdk.testing.MainLooper;
import com.obraren.sceneadsdk.testing.RecordingAdListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
public class KuaishouAdTest {

    // every request gets one body: the position config (a Kuaishou bid and a waterfall whose first slot, "0",
    // gets no fill) and the server bid (price only, in fen); the platform key is "" as every hidden key
    private static final String REPLY = "{\"\":{\"stgId\":\"s1\","
            + "\"bidConfigs\":[{\"adPlatform\":\"\",\"adId\":\"1003\",\"adType\":2,\"property\":5}],"
            + "\"adConfig\":[{\"adPlatform\":\"\",\"adId\":\"0\",\"adType\":2,\"thirdEcpm\":1.0},"
            + "{\"adPlatform\":\"\",\"adId\":\"1002\",\"adType\":2,\"thirdEcpm\":1.0}],"
            + "\"result\":{\"items\":[{\"price\":\"1500\",\"url\":\"win\"}]}}}";

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(REPLY);
            }
        });
        LocalServer.start(server);
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001").setKuaiShouAppId("ks-app"));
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
        // Only these eight types are covered. Each one goes through a no-fill stage and then a
        // fill stage, with events cleared before each stage.
        for (int adType : new int[]{1, 2, 3, 4, 5, 7, 9, 10}) {
            // slot "0" gets no fill: the loader hands over (with no group, the listener hears the failure)
            events.clear();
            // A fresh loader is built for each stage, so no state from the no-fill loader carries
            // over to the filled one.
            create("0", adType).load();
            idle();
            assertEquals("type " + adType, Arrays.asList("failed"), events);

            events.clear();
            // Removes views left by the previous type, so the child clicked later belongs to this
            // show.
            container.removeAllViews();
            AdLoader loader = create("1001", adType);
            loader.load();
            idle();
            assertEquals("type " + adType, Arrays.asList("loaded"), events);

            loader.show(activity);
            // the native views register after 200 ms, the splash counts down 5 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Types that add no view to the container must report their click without one, during
            // show.
            if (container.getChildCount() > 0) {
                container.getChildAt(0).performClick();
                idle();
            }
            assertTrue("type " + adType + " " + events, events.contains("showed") && events.contains("clicked"));
            // Types 1, 5 and 10 are not required to report "closed"; every other type is.
            if (adType != 1 && adType != 5 && adType != 10) {
                assertTrue("type " + adType + " " + events, events.contains("closed"));
            }
        }
    }

    @Test
    public void fromTheAdWorkerTheNoFillMovesOnTheBidWinsAndItsWinNoticeGoesOut() throws Exception {
        List<Request<?>> notices = new ArrayList<>();
        // Listens on NetWorker's Volley queue and keeps every GET request as it is queued. Only
        // GETs are counted as win notices.
        NetWorker.getRequestQueue(activity).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getMethod() == Request.Method.GET) {
                notices.add(request);
            }
        });
        AdWorker worker = new AdWorker(activity, new TaggedStringPair("kuaishou-position"), new AdWorkerParams(),
                new RecordingAdListener(events));
        worker.load();
        // The helper also stops on "failed", so a failed load ends the wait early; the next
        // assertion then shows the wrong events instead of timing out.
        waitFor("loaded");

        // the bid group finishes only once the waterfall has moved on from its no-fill slot
        assertEquals(Arrays.asList("loaded"), events);
        // the win notice is a GET; its URL has the price put in by a hidden-literal replace, so only its
        // going out is checked
        assertEquals(1, notices.size());

        worker.show(activity);
        idle();
        // Exact order. Here "stimulate" comes before "rewardFinish", the reverse of the Baidu
        // reward video's order.
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "videoFinish", "stimulate", "rewardFinish", "closed"), events);
    }

    @Test
    public void aLoadedSplashThatFailsToShowTellsTheListener() throws Exception {
        AdLoader loader = create("1001", 4);
        loader.load();
        idle();
        // Clears the load callbacks, so only the outcome of show is checked.
        events.clear();

        // the network cannot show the splash it has loaded
        Field splashAd = SplashScreenAdLoader.class.getDeclaredField("splashAd");
        splashAd.setAccessible(true);
        splashAd.set(loader, new KsSplashScreenAd() {
            @Override
            public View getView(Context context, SplashScreenAdInteractionListener listener) {
                listener.onAdShowError(1, "");
                return null;
            }
        });
        loader.show(activity);
        // No idle is needed: the stub reports the error inside the show call itself, so
        // "showFailed" is already recorded.
        assertEquals(Arrays.asList("showFailed"), events);
    }

    /**
     * Builds a factory loader with property 0, a new listener on events, and the shared container
     * as banner container.
     */
    private AdLoader create(String adId, int adType) {
        return AdComponentLoaderFactory.createLoader(activity, new KuaishouSource(), item(adId, adType, 0),
                new RecordingAdListener(events), new AdWorkerParams().setBannerContainer(container), "position");
    }

    private static PositionConfigBean.PositionConfigItem item(String adId, int adType, int property) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId(adId);
        item.setAdType(adType);
        item.setProperty(property);
        return item;
    }

    /**
     * Polls with the same 300 bound as the Baidu test and stops on either the wanted event or
     * "failed".
     */
    private void waitFor(String event) throws InterruptedException {
        MainLooper.waitFor(300, () -> events.contains(event) || events.contains("failed"));
    }
}
