/*
 * Runs SceneAdFacade's user info, coin add and coin subtract calls, each against one queued server
 * reply in call order, and records every observer callback as text. The seen count is awaited
 * after each call at 1, 3, 4 and 6, because a success with a new balance gives two callbacks and a
 * failure gives one. Afterwards the test checks the full order and the body of the first coin
 * request.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.testing.LocalServer;
import com.obraren.sceneadsdk.testing.MainLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
public class SceneAdFacadeTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001"));
        // Replies are queued with enqueue and taken first in, first out, so each facade call has
        // to make exactly one request, in this order.
        LocalServer.startAfterInit(server);
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void coinOperationsReachTheObserver() throws Exception {
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), new ISceneAdObserver() {
            public void onAddCoinSucceed(int awardCoin) { seen.add("added " + awardCoin); }
            public void onAddCoinFailed(String msg) { seen.add("add failed " + msg); }
            public void onMinusCoinSucceed() { seen.add("subtracted"); }
            public void onMinusCoinFailed() { seen.add("subtract failed"); }
            public void onCoinChanged(int userCoin) { seen.add("coin " + userCoin); }
            public void userStateReturned(UserInfoBean userInfo) { seen.add("user " + userInfo.getUserCoin()); }
        });

        server.enqueue(new MockResponse().setBody("{\"\":{\"userCoin\":100}}"));
        facade.getUserInfo();
        waitForEvents(1);

        server.enqueue(new MockResponse().setBody("{\"\":{\"userCoin\":130,\"awardCoin\":30}}"));
        facade.addCoin(30, 1, "sign-in");
        waitForEvents(3);

        server.enqueue(new MockResponse().setBody("{\"\":7}"));
        facade.addCoin(30, 1, "sign-in");
        // The error reply's number reaches onAddCoinFailed as its message, seen as "add failed 7".
        waitForEvents(4);

        server.enqueue(new MockResponse().setBody("{\"\":{\"userCoin\":120}}"));
        facade.minusCoin(10, 2, "spend");
        waitForEvents(6);
        facade.onDestroy();

        assertEquals(Arrays.asList("user 100", "added 30", "coin 130", "add failed 7", "subtracted", "coin 120"), seen);
        // Takes and drops the user info request, so the next request taken is the first addCoin.
        server.takeRequest(5, TimeUnit.SECONDS);
        // every hidden key is "": the coin request's body keeps the last value put, the operation text
        assertEquals("{\"\":{\"\":\"sign-in\"}}", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
    }

    /**
     * Waits for at least count events, so the wait ends once enough have arrived; the exact list
     * is compared afterwards.
     */
    private void waitForEvents(int count) throws InterruptedException {
        MainLooper.waitFor(() -> seen.size() >= count);
    }
}
