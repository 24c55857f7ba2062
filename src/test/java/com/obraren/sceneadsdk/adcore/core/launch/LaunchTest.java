/*
 * Starts the SDK with a host main activity class and lets the server answer the launch lookup with
 * a command whose show flag is set. It then expects launchById(7) to start that host activity.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.support.functions.launch.LaunchResolver;
import com.obraren.sceneadsdk.testing.LocalServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Public static nested Activity, so its class can be passed to SceneAdParams and matched by
     * name.
     */
    public static class HostMainActivity extends Activity {
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(),
                new SceneAdParams().setPrdId("9001").setMainActivityClass(HostMainActivity.class));
        LocalServer.startAfterInit(server);
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    @Test
    public void launchByIdResolvesThroughTheServerAndLaunches() throws Exception {
        // the repository's launch command: its "show the app" flag (under the hidden key "") is set
        server.enqueue(new MockResponse().setBody("{\"\":{\"\":\"{\\\"\\\":{\\\"\\\":true}}\"}}"));

        // Returns before the activity starts; the loop below waits for it.
        LaunchResolver.getInstance(RuntimeEnvironment.getApplication()).launchById(7);

        Intent started = null;
        // Runs up to 500 rounds of queued main looper work, each checking for a started intent and
        // then sleeping 10 ms, which is about 5 s plus idle time in all.
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(started);
        // The intent's component must be the class given at init.
        assertEquals(HostMainActivity.class.getName(), started.getComponent().getClassName());
    }
}
