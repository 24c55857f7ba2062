/*
 * Handles launch strings whose type field equals one specific value by starting the configured
 * main activity in a new task.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class MainActivityLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String launch) {
        try {
            JSONObject json = new JSONObject(launch);
            String type = json.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {

                if (AdCoreConfig.getInstance() !=null && AdCoreConfig.getInstance().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, AdCoreConfig.getInstance().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Returns true even when no main activity is configured, so the instruction still
                // counts as handled.
                return true;
            }
        } catch (Exception e) {

        }

        // Malformed JSON or any other type returns false, leaving the instruction to other
        // handlers.
        return false;
    }
}
