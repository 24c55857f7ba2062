/*
 * Static helpers for the statistics cache: they build Stat records for new events, read event
 * names out of an event JSON, and pack cached Stat records into one upload JSON. They also create
 * Handlers bound to freshly started HandlerThreads for background work. The statCacheTime that
 * buildStat records is later subtracted from the upload time in buildUploadJson.
 */
package com.obraren.sceneadsdk.statistics.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.utils.ClockUtil;
import com.obraren.sceneadsdk.base.utils.RandomUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StatEventHelper {

    @NonNull
    public static Handler createHandler(@NonNull String handlerThreadName) {
        return createHandlerWithCallback(handlerThreadName, null);
    }

    /**
     * Each call starts a new HandlerThread, so every Handler returned gets its own background
     * thread. That thread keeps running until its looper is quit elsewhere.
     */
    @NonNull
    public static Handler createHandlerWithCallback(@NonNull String handlerThreadName, @Nullable Handler.Callback callback) {
        HandlerThread handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();
        return new Handler(handlerThread.getLooper(), callback);
    }

    /**
     * New records start with uploadEnable and uploadSuccess false and a random sessionId. A null
     * content is stored as an empty string, and buildUploadJson turns that back into a fresh
     * object.
     */
    @NonNull
    public static Stat buildStat(String eventName, JSONObject content) {
        Stat stat = new Stat();
        stat.sessionId = RandomUtils.generateId();
        stat.eventName = eventName;
        stat.content = content == null ? "" : content.toString();
        stat.statCacheTime = ClockUtil.now();
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }

    @Nullable
    public static List<String> parseNames(JSONObject eventJson) {
        if (eventJson == null) {
            return null;
        }

        JSONArray eventsJsonArr = eventJson.optJSONArray(StringDecoder.decode(""));
        if (eventsJsonArr == null || eventsJsonArr.length() == 0) {
            return null;
        }

        List<String> eventTypeStrs = new ArrayList<>(eventsJsonArr.length());
        for (int index = 0; index < eventsJsonArr.length(); index++) {
            JSONObject stat = eventsJsonArr.optJSONObject(index);
            // optString yields an empty string when the field is absent, so the list holds one
            // entry per array element.
            eventTypeStrs.add(stat.optString(StringDecoder.decode("")));
        }

        return eventTypeStrs;
    }

    @Nullable
    public static JSONObject buildUploadJson(List<Stat> statList, long appId) {
        JSONObject wrapJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // One timestamp and one upload session id are taken per batch, so every entry in the
            // same upload shares them.
            long currentTime = ClockUtil.now();
            String uploadSessionId = RandomUtils.generateId();
            for (Stat stat : statList) {
                JSONObject statJson = new JSONObject();
                statJson.put(StringDecoder.decode(""), stat.eventName);
                statJson.put(StringDecoder.decode(""), stat.sessionId);

                JSONObject jsonObject;
                if (TextUtils.isEmpty(stat.content)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(stat.content);
                }
                jsonObject.put(StringDecoder.decode(""), uploadSessionId);
                jsonObject.put(StringDecoder.decode(""), appId);
                jsonObject.put(StringDecoder.decode(""), stat.sessionId);
                statJson.put(StringDecoder.decode(""), jsonObject);

                // Age is upload time minus cache time in ClockUtil.now() units. For example, a
                // Stat cached at 1000 and uploaded at 4500 reports 3500.
                statJson.put(StringDecoder.decode(""), currentTime - stat.statCacheTime);
                jsonArray.put(statJson);
            }
            wrapJson.put(StringDecoder.decode(""), jsonArray);
        } catch (JSONException e) {
            logError(StringDecoder.decode("") + e);
        }
        return wrapJson.has(StringDecoder.decode("")) ? wrapJson : null;
    }

    public static void logError(String msg) {
    }
}
