/*
 * Robolectric test that serves position config from a local MockWebServer and fetches one position
 * twice through the shared PositionConfigController. The first reply succeeds. The second is an
 * error reply, and the test expects the listener to get a second success carrying the config kept
 * from the first fetch, marked as local cache. The reply field is swapped between fetches while
 * the dispatcher reads it on the server's thread.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import static com.obraren.sceneadsdk.testing.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.testing.LocalServer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PositionConfigFallbackTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server thread while the test thread replaces
     * it before the second fetch.
     */
    private volatile String reply = "{\"\":{\"stgId\":\"stg-kept\",\"adConfig\":[{\"adId\":\"90011\",\"adType\":2}]}}";
    private final List<PositionConfigBean> configs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(reply);
            }
        });
        LocalServer.start(server);
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001"));
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void aFailedFetchFallsBackToTheKeptConfig() throws Exception {
        // Failures are not recorded, so only success dispatches advance configs.size() and the
        // waits below.
        IPositionConfigListener listener = new IPositionConfigListener() {
            @Override
            public void onGetConfigSuccess(PositionConfigBean positionConfigBean) {
                configs.add(positionConfigBean);
            }

            @Override
            public void onGetConfigFail(int code, String message) {
            }
        };
        // Both fetches go through this one instance with the same product and position ids.
        PositionConfigController controller = PositionConfigController.getInstance(RuntimeEnvironment.getApplication());
        controller.fetchPositionConfig("9001", "fallback-position", listener);
        waitFor(() -> configs.size() == 1);

        // the server fails with error 5: the config kept from the first fetch is dispatched
        reply = "{\"\":5}";
        controller.fetchPositionConfig("9001", "fallback-position", listener);
        waitFor(() -> configs.size() == 2);

        assertEquals(2, configs.size());
        // Index 1 is the fallback dispatch; its stg id and first ad id must match the first reply.
        assertTrue(configs.get(1).isLocalCacheConfig());
        assertEquals("stg-kept", configs.get(1).getStgId());
        assertEquals("90011", configs.get(1).getAdConfig().get(0).getAdId());
    }
}
