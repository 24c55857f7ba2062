/*
 * Sends analytics events through the shared SensorsTracker when a privacy dialog is agreed to,
 * declined or counted. Each method builds a JSONObject from its int arguments and tracks it under
 * its own event name; a JSONException is only printed, and the event is still sent with whatever
 * fields were already put.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import unnamed.StringDecoder;

import com.obraren.sceneadsdk.sensorsdata.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyReporter {

    public static void reportAgree(int dialogType, int privacyType) {
        JSONObject param = new JSONObject();
        try {
            // privacyType goes in before dialogType; if the first put throws, the second is
            // skipped and the event carries neither field.
            param.put(StringDecoder.decode(""), privacyType);
            param.put(StringDecoder.decode(""), dialogType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsTracker.getInstance()
                .track(StringDecoder.decode(""), param);
    }

    public static void reportDisagree(int dialogType, int privacyType) {
        JSONObject param = new JSONObject();
        try {
            param.put(StringDecoder.decode(""), privacyType);
            param.put(StringDecoder.decode(""), dialogType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsTracker.getInstance()
                .track(StringDecoder.decode(""), param);
    }

    /**
     * Carries only the dialog type, with no privacy type.
     */
    public static void reportCount(int dialogType) {
        JSONObject param = new JSONObject();
        try {
            param.put(StringDecoder.decode(""), dialogType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsTracker.getInstance()
                .track(StringDecoder.decode(""), param);
    }
}
