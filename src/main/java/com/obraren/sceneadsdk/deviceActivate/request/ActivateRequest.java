/*
 * Sends a device activation report and custom events as JSON POSTs to a path on the base host,
 * logging each body first. After an activation report is issued, the install time it carried is
 * compared with the last one stored. A new value is persisted and tracked as a Sensors event.
 * Fields guarded by PrivacyAgreementHelper are left out while restricted.
 */
package com.obraren.sceneadsdk.deviceActivate.request;

import static unnamed.StringDecoder.decode;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.HttpRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.storage.KeyValueStore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils;
import com.obraren.sceneadsdk.deviceActivate.MobileInfoManager;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementHelper;
import com.obraren.sceneadsdk.sensorsdata.SensorsTracker;
import com.obraren.sceneadsdk.sensorsdata.util.TimeUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateRequest extends BaseRequest {

    /**
     * Keeps the last reported install time across process restarts; the constructor loads it into
     * lastReportedInstallTime.
     */
    private KeyValueStore prefs = new KeyValueStore(AdCoreConfig.getApplication(), decode(""));

    private long lastReportedInstallTime;

    public ActivateRequest(Context context) {
        super(context);
        lastReportedInstallTime = prefs.getLong(decode(""));
    }

    /**
     * Does nothing when the time equals the cached one, so repeated activations with an unchanged
     * install time track only one event. Example: with 1000 cached, reporting 1000 is skipped,
     * while reporting 2000 caches, saves and tracks 2000.
     */
    private void saveInstallTime(long currentTime) {
        if (currentTime != lastReportedInstallTime) {
            lastReportedInstallTime = currentTime;
            prefs.putLong(decode(""), currentTime);

            JSONObject properties = new JSONObject();
            try {
                properties.put(decode(""), AdCoreConfig.getAppTag());
                // The event carries the app tag and the install time formatted by TimeUtils.
                properties.put(decode(""), TimeUtils.formatTime(lastReportedInstallTime, null));

                SensorsTracker.getInstance().track(decode(""), properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getApiPath() {
        return decode("");
    }

    @Override
    protected String buildUrl(String url) {
        // Joins the base host, this class's API path and the given sub-path into the full URL.
        return NetSeverUtils.getRequestUrl(NetSeverUtils.getBaseHost(), getApiPath(), url);
    }

    public void reportActivation(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = buildUrl(decode(""));
        try {
            final  JSONObject jsonObject = new JSONObject();
            // Install time is read once here, and that same value is both sent and handed to
            // saveInstallTime.
            long installTime = Machine.getInstallTime(context);
            jsonObject.put(decode(""), installTime);
            String webUa = Machine.getUserAgentWeb();
            String httpUa = Machine.getUserAgentHttp();
            // Each user agent is URL-encoded and sent only when non-empty.
            if (!TextUtils.isEmpty(webUa)) {
                jsonObject.put(decode(""), URLEncoder.encode(webUa));
            }
            if (!TextUtils.isEmpty(httpUa)) {
                jsonObject.put(decode(""), URLEncoder.encode(httpUa));
            }

            // Location is added only when location attribution is enabled in the core params and
            // Machine returns a non-null pair, whose two entries fill two keys.
            if (AdCoreConfig.getParams().isEnableLocationAttribution()) {
                double[] location = Machine.getLocation(context);
                if (location != null) {
                    jsonObject.put(decode(""), location[0]);
                    jsonObject.put(decode(""), location[1]);
                }
            }

            jsonObject.put(decode(""), Machine.isOpenDevelopmentSettings(context));
            jsonObject.put(decode(""), Machine.isOpenUsbDebug(context));
            jsonObject.put(decode(""), NetworkUtils.hasActiveInterface());
            if (!PrivacyAgreementHelper.INSTANCE.isSimStateRestricted()) {
                jsonObject.put(decode(""), PhoneUtils.isSimCardReady());
            }

            // Mobile info goes in as a one-element JSON array, only when not restricted and
            // non-empty.
            if (!PrivacyAgreementHelper.INSTANCE.isMobileInfoRestricted()) {
                String mobInfo = MobileInfoManager.getInstance().getMobileInfo();
                if (!TextUtils.isEmpty(mobInfo)) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(mobInfo);
                    jsonObject.put(decode(""), jsonArray);
                }
            }

            LogUtils.logd(decode(""), decode("") + jsonObject.toString());


            HttpRequest.builder(context).url(url).json(jsonObject).success(listener).fail(errorListener).method(Request.Method.POST).build().request();
            // Runs right after the request is issued, not in the listener, so the install time is
            // recorded whatever the server replies. An exception earlier in the method skips both
            // the request and this step.
            saveInstallTime(installTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportCustomEvent(String eventName) {
        String url = buildUrl(decode(""));
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(decode(""), true);
            jsonObject.put(decode(""), eventName);

            LogUtils.logd(decode(""), decode("") + eventName);

            // Posted without success or failure listeners, so the outcome is not observed here.
            HttpRequest.builder(context).url(url).json(jsonObject).method(Request.Method.POST).build().request();

            JSONObject properties = new JSONObject();
            // The tracking step has its own catch, so a JSON error there is printed without
            // affecting the request already issued.
            try {
                properties.put(decode(""), AdCoreConfig.getAppTag());
                properties.put(decode(""), eventName);
                SensorsTracker.getInstance().track(decode(""), properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
