/*
 * Tests device activation at init, and the error report that follows a failed activation, against
 * a mock server. The dispatcher answers every request with the current reply and records every
 * request body in bodies. setUp sets the SIM operator to "46000" so the pre-agreement test can
 * look for that string in the bodies. The server thread adds to bodies while the test thread reads
 * it, so every access goes through the list's own lock.
 */
package com.obraren.sceneadsdk.deviceActivate;

import static com.obraren.sceneadsdk.testing.MainLooper.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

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
public class DeviceActivateManagerTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> bodies = new ArrayList<>();
    /**
     * Written by the test thread and read by the dispatcher thread on each request. Being
     * volatile, a change applies to every request received after the write.
     */
    private volatile String reply = "{\"\":{}}";

    @Before
    public void setUp() throws Exception {
        // every request gets the current reply: the hidden paths all read "", so requests cannot be told apart
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Locks the same list that reportsSent and bodiesContain lock, so no reader sees
                // the list while a body is being added.
                synchronized (bodies) {
                    bodies.add(request.getBody().readUtf8());
                }
                return new MockResponse().setBody(reply);
            }
        });
        LocalServer.start(server);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Gives telephony a known operator code, so the body check in the second test has a
        // definite string to search for.
        shadowOf(telephony).setSimOperator("46000");
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void initActivatesThenReportsDeviceInfoOrTheError() throws Exception {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001"));
        // Activation alone is one request; the request-count condition also waits for the
        // follow-up request, so both have gone out before the test moves on.
        waitFor(() -> DeviceActivateManager.getInstance().isActivated() && server.getRequestCount() >= 2);
        assertTrue(DeviceActivateManager.getInstance().isActivated());

        // the activation fails with server error 5: its code and message go to the error report
        reply = "{\"\":5}";
        // activate is called again on a manager that is already activated, and it still sends a
        // request, which now receives the error reply.
        DeviceActivateManager.getInstance().activate(RuntimeEnvironment.getApplication());
        // Exact equality with one whole body: the error code must appear there as the string "5".
        waitFor(() -> bodiesContain("{\"\":{\"\":\"5\"}}"));
        assertTrue(bodiesContain("{\"\":{\"\":\"5\"}}"));
    }

    @Test
    public void beforeThePrivacyAgreementTheActivationLeavesOutTheSimCardOperator() throws Exception {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("9001").setOnlyPreInit(true));
        // the activation and, on its success, the device info: reports whose data has a (hidden, "") key
        waitFor(() -> reportsSent() >= 2);
        synchronized (bodies) {
            // The assertion runs under the lock, so its condition and its failure message both see
            // the same snapshot of bodies.
            assertTrue(bodies.toString(), reportsSent() >= 2 && !bodies.toString().contains("46000"));
        }
    }

    /**
     * Counts only bodies that start with the report prefix; other requests, such as config
     * fetches, are left out.
     */
    private long reportsSent() {
        synchronized (bodies) {
            return bodies.stream().filter(body -> body.startsWith("{\"\":{\"\":")).count();
        }
    }

    /**
     * Whole-string equality, not a substring match, so a body must be exactly the expected report.
     */
    private boolean bodiesContain(String body) {
        synchronized (bodies) {
            return bodies.contains(body);
        }
    }
}
