/*
 * Hands out one shared IThirdPartyStatistics that forwards every event to SensorsTracker; the
 * context argument is ignored, as the tracker uses the context from AdCoreConfig.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import com.obraren.sceneadsdk.sensorsdata.SensorsTracker;

import org.json.JSONObject;

/**
 * 第三方统计的入口，事件交给神策统计
 */
public class ThirdPartyFactory {

    private static final IThirdPartyStatistics STATISTICS = new IThirdPartyStatistics() {
        @Override
        public void execUpload(Context context, String eventName, JSONObject properties) {
            SensorsTracker.getInstance().track(eventName, properties);
        }
    };

    public static IThirdPartyStatistics getStatistics() {
        return STATISTICS;
    }
}
