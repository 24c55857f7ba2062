/*
 * Saves a JSONObject as its string form and rebuilds it on load. Missing or empty stored text
 * loads as a new empty object, while text that won't parse loads as null after the error is
 * printed.
 */
package com.obraren.sceneadsdk.sensorsdata.store;

import unnamed.StringDecoder;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.storage.KeyValueStore;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsJsonStore {
    private final KeyValueStore storage;

    public SensorsJsonStore() {
        storage = new KeyValueStore(AdCoreConfig.getContext(), StringDecoder.decode(""));
    }

    public void saveJson(JSONObject jsonObject) {
        // The argument must be non-null, since toString is called on it directly.
        storage.putString(StringDecoder.decode(""), jsonObject.toString());
    }

    public JSONObject loadJson() {
        JSONObject jsonConfig = null;
        String propertyJson = storage.getString(StringDecoder.decode(""));

        if (TextUtils.isEmpty(propertyJson)) {
            jsonConfig = new JSONObject();
        } else {
            try {
                jsonConfig = new JSONObject(propertyJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Null only when parsing failed, so callers must check for it before use.
        return jsonConfig;
    }
}
