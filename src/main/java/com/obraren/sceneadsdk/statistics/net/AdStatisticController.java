/*
 * Turns ad events into a flat JSON statistic and hands it to the third-party statistics uploader.
 * Each public event method passes a behavior code from 0 to 5 into sendStatisticWithExtras, which
 * builds the JSON. uploadStatistic then picks an api id by behavior, lifts a nested object's
 * entries to the top level and uploads. Error stats bypass this path and go through
 * AdStatisticRequest. One shared instance, created lazily, holds the application context and the
 * request object.
 */
package com.obraren.sceneadsdk.statistics.net;

import unnamed.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatisticController {

    private Context appContext;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AdStatisticController instance;
    private AdStatisticRequest request;

    private AdStatisticController(Context context) {
        this.appContext = context.getApplicationContext();
        request = new AdStatisticRequest(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used. Later calls return the same instance whatever
     * context they pass.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }

        return instance;
    }

    /**
     * Clicks send behavior 1 and shows send behavior 0. These overloads take the id from the tag
     * name and add the pair's two values as extra fields.
     */
    public void adClicked(TaggedStringPair screenTaskInfo, String title, String desStr, int adId, Map<String, Object> customJsonObj) {
        sendStatistic(screenTaskInfo.getTagName(), title, desStr, adId, 1, screenTaskInfo, customJsonObj);
    }

    public void adShowed(TaggedStringPair screenTaskInfo, String title, String desStr, int adId, Map<String, Object> customJsonObj) {
        sendStatistic(screenTaskInfo.getTagName(), title, desStr, adId, 0, screenTaskInfo, customJsonObj);
    }

    public void adClicked(TaggedStringPair screenTaskInfo, String title, String desStr, int adId, Map<String, Object> customJsonObj, Map<String, Object> userProfileMap) {
        sendStatisticWithExtras(screenTaskInfo.getTagName(), title, desStr, adId, 1, screenTaskInfo, customJsonObj, userProfileMap);
    }

    public void adShowed(TaggedStringPair screenTaskInfo, String title, String desStr, int adId, Map<String, Object> customJsonObj, Map<String, Object> userProfileMap) {
        sendStatisticWithExtras(screenTaskInfo.getTagName(), title, desStr, adId, 0, screenTaskInfo, customJsonObj, userProfileMap);
    }

    /**
     * Without a TaggedStringPair these events carry no pair fields. Behavior 2 gets no api id in
     * uploadStatistic, so the JSON built here is dropped there.
     */
    public void adInstall(String id, String title, String desStr, int adId, Map<String, Object> customJsonObj) {
        sendStatistic(id, title, desStr, adId, 2, null, customJsonObj);
    }

    public void adVideo(String id, String title, String desStr, int adId, Map<String, Object> customJsonObj) {
        sendStatistic(id, title, desStr, adId, 3, null, customJsonObj);
    }

    public void adDownload(String id, String title, String desStr, int adId, Map<String, Object> customJsonObj) {
        sendStatistic(id, title, desStr, adId, 4, null, customJsonObj);
    }

    /**
     * Passes a decoded constant as the title and the given title as the description, with behavior
     * 5.
     */
    public void adPreDownload(String screenTaskId, String title, int adId, Map<String, Object> customJsonObj) {
        sendStatistic(screenTaskId, StringDecoder.decode(""), title, adId, 5, null, customJsonObj);
    }

    /**
     * Skips the JSON builder and posts straight through AdStatisticRequest. It logs either the
     * response or the Volley error message.
     */
    public void adErrorStat(int hashCode, String sspId, String adId, String localMsg, String remoteMsg) {
        request.postStatistic(hashCode, sspId, adId, localMsg, remoteMsg,
                (response) -> {
                    logDebug(response);
                },
                (error) -> {
                    logVolleyError(error);
                });
    }

    private void sendStatistic(String id, String title, String desStr, int adId, int behavior, TaggedStringPair screenTaskInfo, Map<String, Object> customJsonObj) {
        sendStatisticWithExtras(id, title, desStr, adId, behavior, screenTaskInfo, customJsonObj, null);
    }

    private void sendStatisticWithExtras(String id, String title, String desStr, int adId, int behavior, TaggedStringPair screenTaskInfo, Map<String, Object> customJsonObj, Map<String, Object> userProfileMap) {
        JSONObject json = new JSONObject();
        // A null or non-numeric id makes parseInt throw and leaves -1. For example, "12" gives 12
        // while "abc" gives -1.
        int frameAdId = -1;
        try {
            frameAdId = Integer.parseInt(id);
        } catch (Exception e) {
        }
        try {
            json.put(StringDecoder.decode(""), frameAdId);
            json.put(StringDecoder.decode(""), title);
            json.put(StringDecoder.decode(""), behavior);
            json.put(StringDecoder.decode(""), desStr);
            // Ad ids of zero or below are sent as an empty string instead of a number.
            json.put(StringDecoder.decode(""), adId > 0 ? String.valueOf(adId) : "");
            String sidKey = StringDecoder.decode("");
            // The sid value is chosen by comparing the title with a decoded constant.
            String sid = StringDecoder.decode(TextUtils.equals(title, StringDecoder.decode("")) ? "" : "");
            json.put(sidKey, sid);
            if (screenTaskInfo != null) {
                json.put(StringDecoder.decode(""), screenTaskInfo.getFirst());
                json.put(StringDecoder.decode(""), screenTaskInfo.getSecond());
            }

            // Custom entries are written after the fixed fields, so a custom key matching one of
            // them overwrites it.
            if (customJsonObj != null) {
                for (Map.Entry<String, Object> entry : customJsonObj.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }

            // When the caller passes a map, the city entry is added to that same map in place.
            if (userProfileMap == null) {
                userProfileMap = new HashMap<>();
            }

            String city = StringDecoder.decode("");
            userProfileMap.put(city, ServiceLocator.getService(ISdkConfigService.class).getCity());
            // The profile is nested under one key here, and uploadStatistic later lifts a nested
            // object's entries to the top level.
            JSONObject userProfileJson = new JSONObject(userProfileMap);
            json.put(StringDecoder.decode(""), userProfileJson);

            // 广告展示/点击次数统计
            ISdkConfigService configService = ServiceLocator.getService(ISdkConfigService.class);
            // Show and click counts of zero or below are left out of the JSON entirely.
            int showTimes = configService.getAdShowTimes(appContext);
            if (showTimes > 0) {
                json.put(StringDecoder.decode(""), showTimes);
            }
            int clickTimes = configService.getAdClickTimes(appContext);
            if (clickTimes > 0) {
                json.put(StringDecoder.decode(""), clickTimes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The upload still runs after a JSONException stops building partway, sending whatever
        // fields were already added.
        uploadStatistic(json, behavior);
    }

    private void uploadStatistic(@NonNull JSONObject statJSON, int behavior) {
        String apiId = "";
        // Behaviors 0, 1, 3, 4 and 5 each pick a decoded api id. Behavior 2 or any other value
        // leaves apiId unset, so the method returns without uploading.
        switch (behavior) {
            case 0: {
                apiId = StringDecoder.decode("");
                break;
            }
            case 1: {
                apiId = StringDecoder.decode("");
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                apiId = StringDecoder.decode("");
                break;
            }
            case 4: {
                apiId = StringDecoder.decode("");
                break;
            }
            case 5: {
                apiId = StringDecoder.decode("");
                break;
            }
        }

        if (TextUtils.isEmpty(apiId)) {
            return;
        }

        // Move the entries of the nested object up to the top level
        JSONObject statDataJson = statJSON.optJSONObject(StringDecoder.decode(""));
        // The nested key is removed before copying so its content does not appear twice. Copied
        // keys overwrite top-level fields with the same name.
        if (statDataJson != null) {
            statJSON.remove(StringDecoder.decode(""));
            try {
                Iterator<String> iterator = statDataJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    statJSON.put(key, statDataJson.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Delegates the upload to whatever statistics implementation ThirdPartyFactory returns,
        // passing the api id and the flattened JSON.
        ThirdPartyFactory.getStatistics().execUpload(appContext, apiId, statJSON);
    }

    /**
     * Only a fixed decoded text is logged; the response object itself is not included in the
     * message.
     */
    private static void logDebug(JSONObject msg) {
        LogUtils.logd(null, StringDecoder.decode(""));
    }

    private static void logVolleyError(VolleyError error) {
        LogUtils.loge(null, StringDecoder.decode("") + error.getMessage());
    }

}
