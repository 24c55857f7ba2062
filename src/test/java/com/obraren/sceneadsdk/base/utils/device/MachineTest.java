/*
 * Checks that Machine.getAndroidId follows the AdCoreConfig params. It returns null before any
 * init, an empty string once SceneAdParams disables the id, and the value stored in
 * Settings.Secure after a plain init. The steps depend on their order, because each init call
 * replaces the params of the one before.
 */
package com.obraren.sceneadsdk.base.utils.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.provider.Settings;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MachineTest {

    @Test
    public void androidIdFollowsTheParams() {
        Application app = RuntimeEnvironment.getApplication();
        // before init no module service is registered and the settings hold no id yet
        assertNull(Machine.getAndroidId(app));

        // the hidden settings key reads "" here
        Settings.Secure.putString(app.getContentResolver(), "", "a1b2c3");

        AdCoreConfig.init(app, new SceneAdParams().setDisableAndroidId(true));
        assertEquals("", Machine.getAndroidId(app));

        AdCoreConfig.init(app, new SceneAdParams());
        assertEquals("a1b2c3", Machine.getAndroidId(app));
    }
}
