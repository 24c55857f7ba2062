/*
 * Tests the default WeChat login handler. On success it sends the user's info to the SDK's server
 * and hands the caller a JSON page built from the reply; on failure it hands over a failure JSON.
 * setUp initialises the SDK with a WeChat login callback and only then starts the local server.
 * That way the single queued reply meets the handler's bind request and not init's.
 */
package com.telmeno.core.base.wx;

import static com.obraren.sceneadsdk.testing.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.testing.LocalServer;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultWxLoginListenerTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // the host has set a WeChat login: the handler binds what it gets
        AdCoreConfig.init(RuntimeEnvironment.getApplication(),
                new SceneAdParams().setPrdId("9001").setWxLoginCallback(new Object()));
        LocalServer.startAfterInit(server);
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void aLoginSuccessBindsAndAFailureGivesTheFailureJson() throws Exception {
        // One queued reply, whose userId u1 the page must pass back.
        server.enqueue(new MockResponse().setBody("{\"\":{\"userId\":\"u1\"}}"));
        AtomicReference<String> page = new AtomicReference<>();
        // page::set keeps only the latest page, so the failure below overwrites the success.
        DefaultWxLoginListener listener = new DefaultWxLoginListener(page::set);

        WxUserInfo info = new WxUserInfo();
        info.setOpenId("open-1");
        info.setNickName("nick");
        info.setAvatarUrl("http://127.0.0.1/a.png");
        info.setUnionId("union-1");
        listener.onLoginSuccess(info);
        // The bind goes over the network, so the test polls up to 5 s for the page.
        waitFor(() -> page.get() != null);

        JSONObject bound = JSON.parseObject(page.get());
        assertTrue(bound.getBooleanValue("success"));
        // Success means success true and code 0, with the reply's data passed through.
        assertEquals(0, bound.getIntValue("code"));
        assertEquals("u1", bound.getJSONObject("data").getString("userId"));
        // all hidden keys are "": the last field put, the union id, stays in the body
        assertEquals("{\"\":{\"\":\"union-1\"}}", server.takeRequest().getBody().readUtf8());

        // No wait follows: the failure page is set within this call.
        listener.onLoginFail("cancelled");
        JSONObject failed = JSON.parseObject(page.get());
        assertFalse(failed.getBooleanValue("success"));
        // Failure gives code -1, the caller's message and no data key at all.
        assertEquals(-1, failed.getIntValue("code"));
        assertEquals("cancelled", failed.getString("msg"));
        assertNull(failed.get("data"));
    }
}
