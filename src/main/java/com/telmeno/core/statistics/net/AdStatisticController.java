/*
 * Builds a JSON payload for an ad event from the scene ad id, source, ad id, platform, stat type,
 * optional request fields and caller-supplied extra maps, then uploads it through the third-party
 * statistics uploader. The event name is chosen from the stat type, and a type with no name is
 * dropped. Before the upload, the user-extra map, which gains the current city, is nested and then
 * flattened back into the top level. The public adShowed, adClicked, adVideo and similar methods
 * only fix the stat type and forward their arguments to sendStat.
 */
package com.telmeno.core.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.AdStatUploader;
import com.telmeno.core.statistics.IStatisticsConstant.AdStatisticType;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * @abstract  广告相关的统计
 */
public class AdStatisticController {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built controller.
     */
    public static volatile AdStatisticController instance = null;
    public Context appContext;
    public AdStatUploader statUploader;

    public AdStatisticController(Context context) {
        // The application context is kept, so the long-lived singleton does not hold on to an
        // activity passed in by a caller.
        appContext = context.getApplicationContext();
        statUploader = new AdStatUploader(context.getApplicationContext());
    }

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

    public final void sendStat(String sceneAdId, String source, String adId, int platForm, int adStatType,
            SceneAdRequest adRequest, Map<String, Object> extStats, Map<String, Object> userExtStats) {

        String eventName = "";
        JSONObject jsonObject = new JSONObject();
        // Stays -1 when the id is not numeric; for example "abc" or null makes parseInt throw, the
        // catch swallows it, and -1 is written.
        int sceneAdIdInt = -1;
        try {
            sceneAdIdInt = Integer.parseInt(sceneAdId);
        } catch (Exception e) {
            // 非数字时保持 -1
        }
        try {
            jsonObject.put(StringDecoder.decode(""), sceneAdIdInt);
            jsonObject.put(StringDecoder.decode(""), source);
            jsonObject.put(StringDecoder.decode(""), adStatType);
            jsonObject.put(StringDecoder.decode(""), adId);
            // The platform is written as a string only when positive, so 3 becomes "3" while 0 or
            // a negative value becomes an empty string.
            jsonObject.put(StringDecoder.decode(""),platForm>0? String.valueOf(platForm):"");
            String strAdType = "";
            if (TextUtils.equals(source,StringDecoder.decode(""))){
                strAdType = "";
            }else{
                strAdType = "";
            }
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(strAdType));
            // Only the show and click paths pass a request; the video, download, install and
            // pre-download paths pass null and skip these two fields.
            if (adRequest != null) {
                jsonObject.put(StringDecoder.decode(""), adRequest.getActivityEntrance());
                jsonObject.put(StringDecoder.decode(""), adRequest.getActivitySource());
            }
            // Extra entries are written after the fixed keys, so an entry with the same key
            // replaces the value put above.
            if (extStats != null) {
                for (Map.Entry<String, Object> entry : extStats.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }

            // A null map is replaced so the city can be added; a non-null map from the caller gets
            // the city entry written into it.
            if (userExtStats == null) {
                userExtStats = new HashMap<>();
            }
            String appCityKey = StringDecoder.decode("");
            WxUserLoginResult userInfo = ModuleService.getService(IUserService.class).getWxUserInfo();
            String appCity = null;
            if(userInfo != null){
                appCity = userInfo.getCurrentCity();
            }
            userExtStats.put(appCityKey, appCity);

            JSONObject userExtJson = new JSONObject(userExtStats);
            jsonObject.put(StringDecoder.decode(""), userExtJson);
            ISdkConfigService configService = ModuleService.getService(ISdkConfigService.class);
            int showTimes = configService.getAdShowTimes(appContext);
            // Show and click counts come from the SDK config service and are added only when
            // positive; zero leaves the key out.
            if (showTimes > 0) {
                jsonObject.put(StringDecoder.decode(""), showTimes);
            }
            int clickTimes = configService.getAdClickTimes(appContext);
            if (clickTimes > 0) {
                jsonObject.put(StringDecoder.decode(""), clickTimes);
            }
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and the partly filled object still goes
            // on to event naming and upload.
            e.printStackTrace();
        }
        // 类型 2（安装）没有对应的事件名，不上报
        switch (adStatType) {
            case AdStatisticType.SHOW: // 展示
                eventName = StringDecoder.decode("");
                break;
            case AdStatisticType.CLICK: // 点击
                eventName = StringDecoder.decode("");
                break;
            case AdStatisticType.VIDEO: // 视频
                eventName = StringDecoder.decode("");
                break;
            case AdStatisticType.DOWNLOAD: // 下载
                eventName = StringDecoder.decode("");
                break;
            case AdStatisticType.PRE_DOWNLOAD: // 预下载
                eventName = StringDecoder.decode("");
                break;
        }
        // An empty name means the stat type matched no case, so nothing is uploaded.
        if (!TextUtils.isEmpty(eventName)) {
            // The nested object read here is removed and each of its keys is copied to the top
            // level, for example {"a":1, nested:{"b":2}} becomes {"a":1,"b":2}; a nested key that
            // matches an existing top-level key overwrites it.
            JSONObject obj = jsonObject.optJSONObject(StringDecoder.decode(""));
            if (obj != null) {
                jsonObject.remove(StringDecoder.decode(""));
                try {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        jsonObject.put(key, obj.opt(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            ThirdPartyFactory.getStatistics().execUpload(appContext,eventName,jsonObject);
        }
    }

    /**
     * The request's numeric scene id becomes sendStat's sceneAdId, and this method's sceneAdId,
     * source and adId fill sendStat's source, adId and platForm slots, in that order.
     */
    public void adShowed(SceneAdRequest adRequest, String sceneAdId, String source, int adId, Map<String, Object> extStats) {
        sendStat(String.valueOf(adRequest.getSceneAdIdInt()), sceneAdId, source, adId, AdStatisticType.SHOW, adRequest, extStats, null);
    }

    /**
     * Same as the overload above, but the caller's user-extra map is passed through, so the city
     * is written into it.
     */
    public void adShowed(SceneAdRequest adRequest, String sceneAdId, String source, int adId, Map<String, Object> extStats,Map<String, Object> userExStats) {
        sendStat(String.valueOf(adRequest.getSceneAdIdInt()), sceneAdId, source, adId, AdStatisticType.SHOW, adRequest, extStats, userExStats);
    }

    public void adClicked(SceneAdRequest adRequest, String sceneAdId, String source, int adId, Map<String, Object> extStats) {
        sendStat(String.valueOf(adRequest.getSceneAdIdInt()), sceneAdId, source, adId, AdStatisticType.CLICK, adRequest, extStats, null);
    }

    /**
     * Click variant that passes the caller's user-extra map through.
     */
    public void adClicked(SceneAdRequest adRequest, String sceneAdId, String source, int adId, Map<String, Object> extStats,Map<String, Object> userExStats) {
        sendStat(String.valueOf(adRequest.getSceneAdIdInt()), sceneAdId, source, adId, AdStatisticType.CLICK, adRequest, extStats, userExStats);
    }
    public void adVideo(String sceneAdId, String source, String adId, int adSource,Map<String,Object> extStats ) {
        // The video and download wrappers pass no request, so the activity entrance and source
        // fields are left out.
        sendStat(sceneAdId, source, adId, adSource, AdStatisticType.VIDEO, null,extStats, null);
    }
    public void adDownload(String sceneAdId, String source, String adId, int adSource,Map<String,Object> extStats ) {
        sendStat(sceneAdId, source, adId, adSource, AdStatisticType.DOWNLOAD, null,extStats, null);
    }
    public void adInstall(String sceneAdId, String source, String adId, int adSource,Map<String,Object> extStats ) {
        // Install is sent as its own type, but sendStat has no event name for it, so the payload
        // is built and then dropped.
        sendStat(sceneAdId, source, adId, adSource, AdStatisticType.INSTALL, null,extStats, null);
    }
    public void adPreDownload(String sceneAdId, String adId, int adSource,Map<String,Object> extStats ) {
        // Pre-download has no source parameter; a fixed decoded string is used as the source
        // instead.
        sendStat(sceneAdId, StringDecoder.decode(""), adId, adSource, AdStatisticType.PRE_DOWNLOAD, null,extStats, null);
    }

    public void adErrorStat(int adType, String source, String sceneAdId, String adId, String error){
        // The success listener writes only a fixed log line; the error listener appends the Volley
        // error message to a fixed prefix.
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.logd(null, StringDecoder.decode(""));
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.loge(null, StringDecoder.decode("")+error.getMessage());
            }
        };

    }
}
