/*
 * Robolectric tests that drive Baidu ad loaders, built either by the loader factory or by an
 * AdWorker, against a local mock web server. Each test records listener callbacks as strings in
 * events and checks which ones arrived, and sometimes their exact order. setUp starts the server,
 * initialises AdCoreConfig with a product id and a Baidu app id, and makes a FrameLayout the
 * activity's content view. Loaders get that layout as their banner container. A factory loader
 * follows a fixed sequence: load, idle the main looper, check "loaded", show, idle again, then
 * click the ad's view for native types.
 */
package com.obraren.sceneadsdk.baiducore;

import static com.obraren.sceneadsdk.testing.MainLooper.idle;
import static com.obraren.sceneadsdk.testing.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.baidu.ad.BaiduNativeAd;
import com.obraren.sceneadsdk.baidu.ad.BaiduNativeVideoAd;
import com.obraren.sceneadsdk.baiducore.loader.ExpressInterstitialLoader;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.testing.LocalServer;
import com.obraren.sceneadsdk.testing.RecordingAdListener;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaiduAdTest {

    /**
     * JUnit builds a new test object for each test method, so every test gets a fresh server;
     * setUp starts it through LocalServer and tearDown stops it.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by each RecordingAdListener with callback names such as "loaded" or "showed". The
     * loop in the factory test shares it across ad types, so it must be cleared at the start of
     * each iteration.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * Serves as both the activity's content view and the banner container. For every native type
     * except 8, clickableOf takes its first child as the ad view.
     */
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        // every request gets the position config of one Baidu reward video (platform key "", as every hidden key)
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request, whatever its path, gets this same body: one waterfall item of
                // type 6 with adId "bd-6" and an empty bidConfigs list.
                return new MockResponse().setBody("{\"\":{\"stgId\":\"s1\",\"bidConfigs\":[],\"adConfig\":[{\"adPlatform\":\"\",\"adId\":\"bd-6\",\"adType\":6}]}}");
            }
        });
        LocalServer.start(server);
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001").setBaiduAppId("bd-app"));
        // setup() moves the activity through create, start and resume, so views added to it are
        // attached and can take clicks.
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
        // the native types are clicked on their views and stay open; the others play through to their close
        List<Integer> nativeTypes = Arrays.asList(3, 4, 5, 8, 12, 13);
        // Covers types 2 to 14 inclusive, 13 loaders in all. Types 7 and 9 must only fail; every
        // other type must load and then show.
        for (int adType = 2; adType <= 14; adType++) {
            events.clear();
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            item.setAdId("bd-" + adType);
            item.setAdType(adType);
            // Each loader gets its own RecordingAdListener writing into the shared events list,
            // plus the container, so banner and native views are added to it.
            AdLoader loader = AdComponentLoaderFactory.createLoader(activity, new BaiduSource(), item,
                    new RecordingAdListener(events), new AdWorkerParams().setBannerContainer(container), "position");
            loader.load();
            // Runs the work posted to the main looper, so load callbacks have arrived before the
            // assertion reads events.
            idle();
            if (adType == 7 || adType == 9) {
                // the deprecated banner and native types fail and hand over to the next loader
                assertEquals("type " + adType, Arrays.asList("failed"), events);
                continue;
            }
            // The list must equal exactly ["loaded"], so a second "loaded", or any other early
            // callback, fails the type.
            assertEquals("type " + adType, Arrays.asList("loaded"), events);

            loader.show(activity);
            idle();
            // Native types report "clicked" only after a click on the view they added; the other
            // types send it while they play during show.
            if (nativeTypes.contains(adType)) {
                clickableOf(adType).performClick();
                idle();
            }
            // This checks that callbacks are present rather than their exact order, because the
            // types differ in which extra callbacks they send.
            assertTrue("type " + adType + " " + events, events.contains("showed") && events.contains("clicked"));
            if (!nativeTypes.contains(adType)) {
                assertTrue("type " + adType + " " + events, events.contains("closed"));
            }
        }
    }

    @Test
    public void nativeAdDataTakesTheSeveralPicturesAndTheDownloadText() {
        // An anonymous response that overrides only two methods: it returns two picture URLs and
        // action type 2. Every other method keeps the base class behaviour.
        XAdNativeResponse response = new XAdNativeResponse() {
            @Override
            public List<String> getMultiPicUrls() {
                return Arrays.asList("http://127.0.0.1/1.png", "http://127.0.0.1/2.png");
            }

            @Override
            public int getAdActionType() {
                return 2;
            }
        };
        // The listener here only satisfies the constructor; the assertions below read the ad's
        // getters, never events.
        BaiduNativeAd nativeAd = new BaiduNativeAd(activity, response, new RecordingAdListener(events));

        // no single image: the ad's several pictures are its images
        assertEquals(response.getMultiPicUrls(), nativeAd.getImageUrlList());
        // an app ad's button text comes from the resources
        assertEquals(activity.getString(R.string.baidu_ad_btn_ad_download), nativeAd.getBtnText());
        // a picture ad has no video to play
        assertNull(new BaiduNativeVideoAd(activity, response, new RecordingAdListener(events)).getAdvancedView());
    }

    @Test
    public void aRewardVideoLoadsAndShowsFromTheAdWorker() throws Exception {
        // Unlike the factory path, the worker fetches the position config for "baidu-position"
        // from the server and builds its own loader from the type 6 item in the reply.
        AdWorker worker = new AdWorker(activity, new TaggedStringPair("baidu-position"),
                new AdWorkerParams().setBannerContainer(container), new RecordingAdListener(events));
        worker.load();
        // Loading goes over the network, so one idle is not enough; the test polls until "loaded"
        // appears, bounded by 300.
        waitFor(300, () -> events.contains("loaded"));
        assertEquals(Arrays.asList("loaded"), events);

        worker.show(activity);
        idle();
        // Exact order: the single idle after show delivers the whole sequence, from show through
        // reward to close.
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "videoFinish", "rewardFinish", "stimulate", "closed"), events);
    }

    @Test
    public void anInterstitialWhoseVideoFailsToDownloadFailsItsLoad() throws Exception {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("bd-10");
        item.setAdType(10);
        AdLoader loader = AdComponentLoaderFactory.createLoader(activity, new BaiduSource(), item,
                new RecordingAdListener(events), new AdWorkerParams(), "position");
        // Load creates the loader's express interstitial. The test then triggers the SDK callback
        // by hand instead of idling.
        loader.load();

        // the network has the ad but cannot download its video
        Field ad = ExpressInterstitialLoader.class.getDeclaredField("expressAd");
        ad.setAccessible(true);
        Field listener = ExpressInterstitialAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((ExpressInterstitialListener) listener.get(ad.get(loader))).onVideoDownloadFailed();
        assertEquals(Arrays.asList("failed"), events);
    }

    /**
     * Returns the view to click after a native show. Type 8 takes the first child of the latest
     * dialog's content frame; other types take the container's first child. Either way, it depends
     * on show having added the ad view as that first child.
     */
    private View clickableOf(int adType) {
        if (adType == 8) {
            // the native interaction ad shows in a dialog
            Dialog dialog = ShadowDialog.getLatestDialog();
            return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        }
        return container.getChildAt(0);
    }
}
