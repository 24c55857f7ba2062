package com.telmeno.core.statistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.net.AdStatisticController;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;
import unnamed.UroiAdEvent;
import unnamed.UroiStats;

public class StatisticsManager {
    public static StatisticsManager instance;
    public Context context;
    public StatisticsSender statisticsSender;

    public StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
        statisticsSender = new StatisticsSender(this.context);
    }
    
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
    
    public void init() {
        StatCacheManager.getInstance(context).attachFilter(new StatCacheListener(null));
    }

    public volatile static String pageEnterFrom;

    public static void recordPageEnterFrom(String enterFrom) {
        StatisticsManager.pageEnterFrom = enterFrom;
    }

    public static String addEnterFromToLaunchParam(String scenes, String adPath,String pageExtra) {
        try {
            JSONObject sceneLaunch = new JSONObject(scenes);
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
        return scenes;
    }
    
    public void doStatistics(String eventId, JSONObject params) {
        boolean enable = ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId();
        if (enable) {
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
            JSONObject params = map == null ? null : new JSONObject(map);
            doStatistics(eventId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public List<PendingEvent> pendingEvents;
    public void disableAndroidId(boolean disable) {
        if (!disable) {
            if (pendingEvents != null) {
                for(PendingEvent event : pendingEvents) {
                    doStatistics(event.eventName, event.params);
                }
                pendingEvents.clear();
            }

            StatCacheManager.getInstance(context).flush();
        }
    }
    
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

            if (!TextUtils.isEmpty(pageEnterFrom)) {
                jsonObject.put(StringDecoder.decode(""), pageEnterFrom);
                pageEnterFrom = null;
            }
            doStatistics(StringDecoder.decode(""), jsonObject);

            ThirdPartyFactory.getStatistics().execUpload(context,StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
        doStatistics(StringDecoder.decode(""), json);

        if (ActivityRegistry.instance == null) {
            ActivityRegistry.instance = new ActivityRegistry();
        }
        ActivityRegistry.instance.activities.add(activity);
        if (ActivityRegistry.instance == null) {
            ActivityRegistry.instance = new ActivityRegistry();
        }
        ActivityRegistry registry = ActivityRegistry.instance;
        Context appContext = BaseApplicationProxy.getContext();
        if (TextUtils.isEmpty(activity) || !registry.activities.contains(activity)) {
            LogUtils.logw(null, appContext.getResources().getString(R.string.activity_show_invalid_activity, activity));
        }
    }

    public void uploadPackages() {
    }

    public void uploadStatisticsToCSJ(String event, @NonNull String placement_code,
                                      @NonNull UROIAdEnum.Operate operate,
                                      @NonNull String bid, @Nullable Double price, @Nullable String unionAppId) {
        IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        if (!service.hasCsjUroiSdkInit()) {
            return;
        }
        UroiAdEvent.Builder adBuilder = new UroiAdEvent.Builder()
                .setPlacementCode(placement_code)
                .setOperate(operate)
                .setAdn(StringDecoder.decode("").equals(bid) ? UROIAdEnum.ADN.bytedance_pangle :
                                StringDecoder.decode("").equals(bid) ? UROIAdEnum.ADN.gdt :
                                        StringDecoder.decode("").equals(bid) ? UROIAdEnum.ADN.baidu : UROIAdEnum.ADN.other
                ).setShow(operate == UROIAdEnum.Operate.ad_show).setEvent(event).setSdkVersion(String.valueOf(service.getSDKVersionCode()));
        if (!TextUtils.isEmpty(unionAppId)) {
            unionAppId = Md5Utils.MD5Encode(unionAppId);
            adBuilder.setUnionAppIdMd5(unionAppId);
        }
        if (operate == UROIAdEnum.Operate.ad_click || operate == UROIAdEnum.Operate.ad_show) {
            if (price != null && price != 0) {
                adBuilder.setUnionType(UROIAdEnum.UnionType.waterfall_target).setPrice(String.valueOf(price));
            } else {
                adBuilder.setUnionType(UROIAdEnum.UnionType.unknown_price);
            }
        }
        UroiStats.report(adBuilder.build());
    }

    public void doLaunchStatistics() {
        JSONObject absLaunchParams = new JSONObject();
        try {
            absLaunchParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleService.getService(IModuleSceneAdService.class).trackEvent(StringDecoder.decode(""), absLaunchParams);
    }

    public void doAppStartStatistics() {
        doStatistics(StringDecoder.decode(""), (JSONObject) null);
    }

    public void doClickStatistics(String pageName, String elementName, String elementContent) {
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
        doStatistics(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告点击事件
     */
    public void doAdClickStatistics(SceneAdRequest request, String adSource, String unitId, int isAdCached,@Nullable Map<String,Object> extra,Map<String,Object> behavior) {
        AdStatisticController.getInstance(context).adClicked(request,adSource,unitId, isAdCached,extra,behavior);
    }
    public void doAdClickStatistics(SceneAdRequest request, String adSource, String unitId, int isAdCached,@Nullable Map<String,Object> extra) {
        AdStatisticController.getInstance(context).adClicked(request,adSource,unitId, isAdCached,extra);
    }
    /**
     * 广告展示事件
     */
    public void doAdShowStatistics(SceneAdRequest request, String adSource, String unitId, int isAdCached,@Nullable Map<String,Object> extra,Map<String,Object> behavior) {
        AdStatisticController.getInstance(context).adShowed(request,adSource,unitId, isAdCached,extra,behavior);
    }
    public void doAdShowStatistics(SceneAdRequest request, String adSource, String unitId, int isAdCached,@Nullable Map<String,Object> extra) {
        AdStatisticController.getInstance(context).adShowed(request,adSource,unitId, isAdCached,extra);
    }
    /**
     * 广告view事件
     */
    public void doAdVideoStatistics(String unitId, String adSource, String trackingPathId, int isAdCached,@Nullable Map<String,Object> extra) {
        AdStatisticController.getInstance(context).adVideo(unitId,adSource,trackingPathId, isAdCached,extra);
    }

    /**
     * 广告错误上报
     */
    public void doAdErrorStat(int errorCode, String errorType, String unitId, String adSource, String trackingPathId) {
        AdStatisticController.getInstance(context).adErrorStat(errorCode,errorType,unitId,adSource,trackingPathId);
    }

    public void doAdLoadErrorStatistic(int errorCode, String errorMsg, String unitId, String adSource) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), errorCode);
            jsonObject.put(StringDecoder.decode(""), errorMsg);
            jsonObject.put(StringDecoder.decode(""), unitId);
            if (!TextUtils.isEmpty(adSource)) {
                jsonObject.put(StringDecoder.decode(""), adSource);
            }
            doStatistics(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doAdRequestStatistic(int requestType, SceneAdRequest request, String adSource, String unitId, long duration,
                                     Map<String, Object> extra) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), requestType);
            jsonObject.put(StringDecoder.decode(""), request.getAdProductId());
            jsonObject.put(StringDecoder.decode(""), adSource);
            jsonObject.put(StringDecoder.decode(""), unitId);
            jsonObject.put(StringDecoder.decode(""), request.getActivityEntrance());
            jsonObject.put(StringDecoder.decode(""), request.getActivitySource());
            WxUserLoginResult wxUserInfo = ModuleService.getService(IUserService.class).getWxUserInfo();
            String currentCity = wxUserInfo != null ? wxUserInfo.getCurrentCity() : null;
            jsonObject.put(StringDecoder.decode(""), currentCity);
            if (duration > 0L) {
                jsonObject.put(StringDecoder.decode(""), duration);
            }
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            doStatistics(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void uploadAdShowStatisticsToKuaiShou(String callbackUrl, long timesTamp){
        if(TextUtils.isEmpty(callbackUrl) || timesTamp<=0){
            LogUtils.logw(null,StringDecoder.decode("") );
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timesTamp);
        Calendar current = Calendar.getInstance();
        boolean sameDay = cal.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);

        if(!sameDay){
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        Uri.Builder uriBuilder = Uri.parse(callbackUrl).buildUpon();
        uriBuilder.appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        String timestamp = String.valueOf(System.currentTimeMillis());
        uriBuilder.appendQueryParameter(StringDecoder.decode(""), timestamp);
        callbackUrl = uriBuilder.build().toString();
        LogUtils.logi(null ,StringDecoder.decode("") + callbackUrl);
        statisticsSender.requestUrl(callbackUrl);
    }
}
