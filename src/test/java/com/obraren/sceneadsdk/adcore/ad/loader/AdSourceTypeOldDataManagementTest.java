/*
 * Wraps a KuaishouSource in an EmptyAdLoader with an ad type 1 item. It then checks how the source
 * is classified and what version data is found for its source type, with no server and no init
 * involved.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSourceTypeOldDataManagementTest {

    @Test
    public void typeAndVersionOfALoadersSource() {
        AdSource source = new KuaishouSource();
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(1);
        // findAdSourceTypeByAdSource takes a loader, not a source, so one is built just to carry
        // the source.
        AdLoader loader = new EmptyAdLoader(RuntimeEnvironment.getApplication(), source, item, null, null, "1");

        // every hidden source key reads "", and the last table put under "" is empty
        assertEquals(AdSourceType.OTHER, AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(loader));
        // no minimum version is asked of the network, and its BuildConfig name is hidden
        assertEquals(0, AdReflectVersionUtils.getVersionInfo(source.getSourceType()).getVersionCode());
        // Null means no version info was found for the source type.
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource(source.getSourceType()));
    }
}
