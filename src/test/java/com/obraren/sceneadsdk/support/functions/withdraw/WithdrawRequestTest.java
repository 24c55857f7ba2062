/*
 * Tests withdraw requests against a mock server: a submit, an encrypted submit, a cancel that gets
 * a server error, a server error that is not retried, and a call with no usable URL. The server
 * hands out queued replies in request order, so the requests must be issued in the order their
 * replies were queued. Each step waits for its listener before the next request starts.
 */
package com.obraren.sceneadsdk.support.functions.withdraw;

import static com.obraren.sceneadsdk.testing.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.support.functions.withdraw.api.WithdrawRequest;
import com.obraren.sceneadsdk.support.functions.withdraw.api.WithdrawRequestBuilder;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;
import com.obraren.sceneadsdk.testing.LocalServer;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRequestTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdCoreConfig.init(app, new SceneAdParams().setPrdId("9001"));
        LocalServer.startAfterInit(server);
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void submitAndEncryptedSubmitReachTheListeners() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"\":{\"order\":\"A1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"\":{\"order\":\"B2\"}}"));
        server.enqueue(new MockResponse().setBody("{\"\":5}"));

        AtomicReference<JSONObject> submitted = new AtomicReference<>();
        // The failure listener is empty, so a failed submit shows up only as the wait below
        // running out.
        new WithdrawRequest(app).submitWithdraw(1, "user-7", "tag", submitted::set, error -> { });
        waitFor(() -> submitted.get() != null);
        assertEquals("A1", submitted.get().getString("order"));
        // the body is the data wrapped once; all hidden keys are "", so the last value put stays
        assertEquals("{\"\":{\"\":1}}", server.takeRequest().getBody().readUtf8());

        AtomicReference<JSONObject> encrypted = new AtomicReference<>();
        new WithdrawRequestBuilder(app).begin().setSuccessListener(encrypted::set)
                .submitEncrypted("tag", 1, 0.3, 100);
        waitFor(() -> encrypted.get() != null);
        assertEquals("B2", encrypted.get().getString("order"));

        AtomicReference<WithdrawError> failed = new AtomicReference<>();
        // Takes the third reply, the server error. The failure listener receives code 11, and the
        // server's error code "5" becomes the message.
        new WithdrawRequestBuilder(app).begin().setFailureListener(failed::set).requestCancel();
        waitFor(() -> failed.get() != null);
        assertEquals(11, failed.get().getCode());
        assertEquals("5", failed.get().getMessage());
    }

    @Test
    public void aServerErrorIsNotRetriedAndABadUrlReachesTheFailListener() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"\":5}"));

        AtomicReference<VolleyError> error = new AtomicReference<>();
        new WithdrawRequest(app).fetchRecord("user-7", response -> { }, error::set);
        waitFor(() -> error.get() != null);
        // A server error reply reaches the listener as a StarbabaServerError that carries the
        // server's code 5.
        assertEquals(5, ((StarbabaServerError) error.get()).getErrorCode());
        // Only one request was recorded, so the failed fetch was not sent again.
        assertEquals(1, server.getRequestCount());

        // with the setting unset the hidden host leaves no usable URL: the transport error reaches the listener
        System.clearProperty(NetSeverUtils.SERVER_URL_PROPERTY);
        AtomicReference<VolleyError> badUrl = new AtomicReference<>();
        new WithdrawRequest(app).queryAccount("user-7", response -> { }, badUrl::set);
        waitFor(() -> badUrl.get() != null);
        // Only checks that the listener received some error; the kind of transport error is not
        // checked.
        assertNotNull(badUrl.get());
    }
}
