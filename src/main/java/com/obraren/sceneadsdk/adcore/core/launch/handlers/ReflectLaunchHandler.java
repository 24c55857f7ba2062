/*
 * Handles launch strings of one type by calling a static method found by reflection, passing the
 * Activity and two strings read from the nested object. When the context is not an Activity, it
 * logs an error, sends a statistics event, and still reports the instruction as handled. Every
 * exception yields false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 反射调用指令处理
 */
public class ReflectLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String launch) {
        try {
            JSONObject json = new JSONObject(launch);
            String type = json.optString(StringDecoder.decode(""));
            JSONObject jsonObject = json.optJSONObject(StringDecoder.decode(""));

            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }
            // The reflected method takes an Activity, so other contexts cannot make the call and
            // are reported instead.
            if (context instanceof Activity) {
                // If the nested object is missing, jsonObject is null, and the resulting exception
                // is caught, so the method returns false.
                String firstArgument = jsonObject.optString(StringDecoder.decode(""));
                String secondArgument = jsonObject.optString(StringDecoder.decode(""));
                Class c = Class.forName(StringDecoder.decode(""));
                Method method = c.getDeclaredMethod(
                        StringDecoder.decode(""), Activity.class, String.class, String.class);
                // setAccessible allows the call even when the declared method is not public.
                method.setAccessible(true);
                method.invoke(null, context, firstArgument, secondArgument);
                return true;
            } else {
                String error = StringDecoder.decode("");
                LogUtils.loge(null,error);
                JSONObject eventJson = new JSONObject();
                try {
                    eventJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    eventJson.put(StringDecoder.decode(""), error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), eventJson);

                // Returning true stops other handlers from acting on an instruction that could not
                // run here.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing target class also logs a dedicated message; every exception still ends in
            // false.
            if (e instanceof ClassNotFoundException) {
                LogUtils.loge(null, StringDecoder.decode(""));
            }
        }

        return false;
    }
}
