/*
 * Checks what AdCoreConfig.init leaves behind when given a product id and a Kuaishou app id, with
 * the local server answering every call with a global config for ad position type 41 and chain
 * count 3. The test waits for AdLoaderConfig to report that value. It then expects the same config
 * stored through AdCacheStore and two sources registered in SourceManager.
 */
package com.obraren.sceneadsdk.adcore.core;

import static com.obraren.sceneadsdk.testing.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.ad.source.BuiltInAdSource;
import com.obraren.sceneadsdk.testing.LocalServer;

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
public class AdCoreInitTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // every request gets the global config: the hidden paths all read "", so requests cannot be told apart
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"\":{\"configs\":[{\"adPositionType\":41,\"chainCount\":3}]}}");
            }
        });
        LocalServer.start(server);
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void initRegistersTheSourcesAndStoresTheGlobalConfig() throws Exception {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001").setKuaiShouAppId("90010"));
        // The value is polled for rather than read right after init, since the config arrives from
        // the server later.
        waitFor(() -> AdLoaderConfig.getInstance().getGlobalConfig(41).chainCount == 3);

        assertEquals(3, AdLoaderConfig.getInstance().getGlobalConfig(41).chainCount);
        // Reads the stored copy back; entry 0 is the only one in the reply.
        assertEquals(3, AdCacheStore.loadGlobalConfig().configs.get(0).chainCount);
        // the network of the app id is registered under its (hidden, "") platform key, beside the built-in source
        assertEquals(com.obraren.sceneadsdk.kuaishoucore.KuaishouSource.class, SourceManager.getInstance().getAdSource("").getClass());
        // The built-in source is looked up by its class name, apart from the network's platform
        // key.
        assertTrue(SourceManager.getInstance().getAdSource(BuiltInAdSource.class.getName()) instanceof BuiltInAdSource);
    }
}
