/*
 * Tests StatisticsManager's event and page-show uploads by reading request bodies off a mock
 * server in the order they arrive. Each test queues one reply per expected request. bodies(n)
 * takes n requests and waits up to 5 seconds for each. The second test checks that a launch's
 * enter-from page shows up in the next page-show event only; the page show after that carries the
 * page name again.
 */
package com.obraren.sceneadsdk.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.testing.LocalServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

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
    public void eventReachesTheServerWithItsProperties() throws Exception {
        // One reply for the single request that doStatistics sends.
        server.enqueue(new MockResponse().setBody("{\"\":{}}"));

        StatisticsManager.getIns(RuntimeEnvironment.getApplication())
                .doStatistics("ad_show", new JSONObject().put("position", "12"));

        // the event id and its properties share the hidden key "": the properties, put last, stay
        assertEquals("{\"\":{\"\":{\"position\":\"12\"}}}", bodies(1).get(0));
    }

    @Test
    public void pageEnterFromOfALaunchShowsInTheNextPageEvent() throws Exception {
        // Four replies: each page show sends two requests, and the test makes two page shows.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"\":{}}"));
        }
        // a launch command whose enter-from page (hidden key "") is "home"
        LaunchUtils.launch(RuntimeEnvironment.getApplication(), "{\"\":{\"\":\"home\"}}");

        StatisticsManager manager = StatisticsManager.getIns(RuntimeEnvironment.getApplication());
        // The first page show after the launch: both of its requests must carry "home".
        manager.doPageShowStatistics("wallet");
        // the page event and its copy to the Sensors tracker both carry the enter-from page in place of the page name
        for (String body : bodies(2)) {
            assertTrue(body.contains("\"home\""));
        }
        // The same page shown again. The enter-from value was used only once, so both requests now
        // carry "wallet" and no longer "home".
        manager.doPageShowStatistics("wallet");
        for (String body : bodies(2)) {
            assertTrue(body.contains("\"wallet\"") && !body.contains("\"home\""));
        }
    }

    /**
     * Takes count requests in arrival order. A timeout returns null and makes getBody throw, which
     * fails the test.
     */
    private List<String> bodies(int count) throws InterruptedException {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            bodies.add(request.getBody().readUtf8());
        }
        return bodies;
    }
}
