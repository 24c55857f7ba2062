/*
 * Builds analytics events from app actions and hands them to one StatisticsSender, with one
 * manager per process through getIns. Most event methods fill a JSONObject under decoded keys and
 * pass it to doStatistics. While the scene-ad service reports the Android ID as disabled,
 * doStatistics queues each event in pendingEvents; otherwise it uploads the event at once.
 * disableAndroidId(false) replays the queue. Page-show events also go straight to the third-party
 * uploader. A static pageEnterFrom value, set by recordPageEnterFrom, is attached to the next
 * one-argument page-show event only.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;


import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsManager {
    public volatile static StatisticsManager instance;
    public Context context;
    public StatisticsSender statisticsSender;

    public StatisticsManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity passed in.
        this.context = context.getApplicationContext();
        statisticsSender = new StatisticsSender(this.context);
    }
    
    /**
     * Double-checked locking on the volatile instance builds the manager once; only the first
     * caller's context is used, and contexts passed on later calls are ignored.
     */
    public static StatisticsManager getIns(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Shared across threads and read by the one-argument doPageShowStatistics, which clears it
     * after attaching it to one event.
     */
    public volatile static String pageEnterFrom;

    public static void recordPageEnterFrom(String enterFrom) {
        StatisticsManager.pageEnterFrom = enterFrom;
    }

    /**
     * Parses launchJson, makes sure a nested object exists under a decoded key, and writes adPath
     * and pageExtra into it; on any exception, such as input that is not JSON, the original string
     * comes back unchanged.
     */
    public static String addEnterFromToLaunchParam(String launchJson, String adPath,String pageExtra) {
        try {
            JSONObject sceneLaunch = new JSONObject(launchJson);
            JSONObject msg = sceneLaunch.optJSONObject(StringDecoder.decode(""));
            if (msg == null) {
                msg = new JSONObject();
                sceneLaunch.put(StringDecoder.decode(""), msg);
            }
            msg.put(StringDecoder.decode(""),adPath);
            msg.put(StringDecoder.decode(""),pageExtra);
            return sceneLaunch.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchJson;
    }
    
    public void doStatistics(String eventId, JSONObject params) {
        // The service is asked on every call, so the choice between uploading and holding follows
        // its current setting; held events keep their arrival order in the list.
        boolean androidIdDisabled = ServiceLocator.getService(IModuleSceneAdService.class).isDisableAndroidId();
        if (androidIdDisabled) {
            // Events are held back until the android id may be used again
            if (pendingEvents == null) {
                pendingEvents = new ArrayList<>();
            }
            pendingEvents.add(new PendingEvent(eventId, params));
        } else {
            statisticsSender.uploadEvent(eventId, params);
        }
    }

    public void doStatistics(String eventId, Map<?,?> map) {
        try {
            // A null map gives null params; if the map cannot be turned into JSON, the exception
            // is printed and the event is not sent.
            JSONObject params = map == null ? null : new JSONObject(map);
            doStatistics(eventId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public List<PendingEvent> pendingEvents;
    public void disableAndroidId(boolean disable) {
        // Only false does anything: each held event goes back through doStatistics in order, then
        // the list is emptied; true leaves queued events where they are.
        if (!disable) {
            if (pendingEvents != null) {
                for(PendingEvent event : pendingEvents) {
                    doStatistics(event.eventName, event.params);
                }
                pendingEvents.clear();
            }
        }
    }
    
    /**
     * Holds an event id and its params by reference, so later changes the caller makes to that
     * JSONObject appear when the event is replayed.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject params;
        public PendingEvent(String eventName, JSONObject params) {
            this.eventName = eventName;
            this.params = params;
        }
    }
    /**
     * 页面展现
     */
    public void doPageShowStatistics(String pageName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""),pageName);

            // The referrer in pageEnterFrom is used once and then set to null, so a second page
            // show without a new recordPageEnterFrom carries only the page name.
            if (!TextUtils.isEmpty(pageEnterFrom)) {
                jsonObject.put(StringDecoder.decode(""), pageEnterFrom);
                pageEnterFrom = null;
            }
            doStatistics(StringDecoder.decode(""), jsonObject);

            // The third-party upload runs right away, even while doStatistics is holding events
            // back.
            ThirdPartyFactory.getStatistics().execUpload(context,StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the one-argument form, the referrer comes from the caller and pageEnterFrom is
     * neither read nor cleared; an empty referrer leaves that key out.
     */
    public void doPageShowStatistics(String currentPageName , String referrerPageName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""),currentPageName);
            if (!TextUtils.isEmpty(referrerPageName)) {
                jsonObject.put(StringDecoder.decode(""), referrerPageName);
            }
            doStatistics(StringDecoder.decode(""), jsonObject);
            ThirdPartyFactory.getStatistics().execUpload(context,StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面隐藏
     */
    public void doPageHideStatistics(String pageName , long duration) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""),pageName);

            // The duration is written as given; nothing here pairs it with an earlier page-show
            // event or measures time.
            jsonObject.put(StringDecoder.decode(""),duration);

            doStatistics(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ActivityShow 事件。用于跟踪到达的内部页面。
     */
    public void uploadActivityShow(String scene, String activity) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), scene);
            json.put(StringDecoder.decode(""), activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put above failed, the exception was printed and the event is still sent with
        // whatever fields were filled.
        doStatistics(StringDecoder.decode(""), json);

        // After the event, the activity name is added to the shared registry list; a warning built
        // from the app's string resources is logged when the name is empty or missing from that
        // list.
        if (ActivityRegistry.instance == null) {
            ActivityRegistry.instance = new ActivityRegistry();
        }
        ActivityRegistry.instance.activities.add(activity);
        if (ActivityRegistry.instance == null) {
            ActivityRegistry.instance = new ActivityRegistry();
        }
        ActivityRegistry registry = ActivityRegistry.instance;
        Context appContext = AdCoreConfig.getContext();
        if (TextUtils.isEmpty(activity) || !registry.activities.contains(activity)) {
            LogUtils.logw(null, appContext.getResources().getString(R.string.activity_show_invalid_activity, activity));
        }
    }

    public void uploadPackages() {
    }

    /**
     * 包含的广告组件
     */
    public void doAdComponentContainStatistics(List<String> sources) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The list becomes a JSON array in its given order.
            jsonObject.put(StringDecoder.decode(""), new JSONArray(sources));
            doStatistics(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doAppStartStatistics() {
        // The cast picks the JSONObject overload, since a bare null would match both doStatistics
        // overloads and not compile; the event is sent with no params.
        doStatistics(StringDecoder.decode(""), (JSONObject) null);
    }

    public void doClickStatistics(String pageName, String elementName, String elementContent) {
        // Without an element name no event is sent at all; an empty content or page name only
        // leaves that key out.
        if (TextUtils.isEmpty(elementName)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), elementName);
            if (!TextUtils.isEmpty(elementContent)) {
                jsonObject.put(StringDecoder.decode(""), elementContent);
            }
            if (!TextUtils.isEmpty(pageName)) {
                jsonObject.put(StringDecoder.decode(""), pageName);
            }
            doStatistics(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doMiniGameEven(String gameEvent, JSONObject params) {
        try {
            // Fills the caller's own params object in place, or a fresh one when it is null,
            // adding the game event under a decoded key.
            if (params == null) {
                params = new JSONObject();
            }
            params.put(StringDecoder.decode(""), gameEvent);
            doStatistics(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPlayMiniGameEven(String gameEvent, JSONObject params) {
        try {
            // Same steps as doMiniGameEven, with its own decoded event id and key.
            if (params == null) {
                params = new JSONObject();
            }
            params.put(StringDecoder.decode(""), gameEvent);
            doStatistics(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPopWindowName(String windowName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), windowName);
            doStatistics(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doRequestAdConfigStatistic(String position) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), position);
            doStatistics(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doWidgetEvent(String widgetName, String action) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), widgetName);
            jsonObject.put(StringDecoder.decode(""), action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in uploadActivityShow, a failed put is printed and the event is still sent.
        doStatistics(StringDecoder.decode(""), jsonObject);
    }

    public void doAdLoadErrorStatistic(int errorCode, String errorMsg, String unitId, String adSource) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), errorCode);
            jsonObject.put(StringDecoder.decode(""), errorMsg);
            jsonObject.put(StringDecoder.decode(""), unitId);
            // adSource is optional; the error code, message and unit id are written on every call.
            if (!TextUtils.isEmpty(adSource)) {
                jsonObject.put(StringDecoder.decode(""), adSource);
            }
            doStatistics(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void uploadAdShowStatisticsToKuaiShou(String callbackUrl, long timesTamp){
        // Needs a non-empty URL and a positive timestamp; otherwise a warning is logged and
        // nothing is requested.
        if(TextUtils.isEmpty(callbackUrl) || timesTamp<=0){
            LogUtils.logw(null,StringDecoder.decode("") );
            return;
        }
        // The timestamp must fall on today's calendar day in the default time zone, and both year
        // and day-of-year must match. The same date a year earlier is rejected, and so is a
        // timestamp from 23:59 yesterday, even when it is only a minute old.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timesTamp);
        Calendar current = Calendar.getInstance();
        boolean sameDay = cal.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);

        if(!sameDay){
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        // Appends a fixed decoded parameter and the current time, not the passed timestamp, as
        // query parameters; the sender then requests the resulting URL.
        Uri.Builder uriBuilder = Uri.parse(callbackUrl).buildUpon();
        uriBuilder.appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        String timestamp = String.valueOf(System.currentTimeMillis());
        uriBuilder.appendQueryParameter(StringDecoder.decode(""), timestamp);
        callbackUrl = uriBuilder.build().toString();
        LogUtils.logi(null ,StringDecoder.decode("") + callbackUrl);
        statisticsSender.requestUrl(callbackUrl);
    }
}
