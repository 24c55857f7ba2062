/*
 * Contract for handing a named event and its JSON properties to an outside analytics service.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import org.json.JSONObject;

/**
 * 第三方统计
 */
public interface IThirdPartyStatistics {

    void execUpload(Context context, String eventName, JSONObject properties);
}
