/*
 * Checks that ProductUtils answers from the params given to AdCoreConfig.init: the reward unit
 * comes back unchanged, and product id 14001 makes isQzx() true.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductUtilsTest {

    @Test
    public void textsComeFromTheInitParams() {
        AdCoreConfig.init(RuntimeEnvironment.getApplication(),
                new SceneAdParams().setPrdId("14001").setRewardUnit("gold"));

        assertEquals("gold", ProductUtils.getRewardUnit());
        assertTrue(ProductUtils.isQzx());
    }
}
