/*
 * Posts device facts and error reports as JSON to paths on the base host. reportDeviceInfo builds
 * a body like the activation report's, minus location, and passes the caller's listeners to the
 * request. reportError only logs its own outcome.
 */
package com.obraren.sceneadsdk.deviceActivate.request;

import static unnamed.StringDecoder.decode;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.HttpRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils;
import com.obraren.sceneadsdk.deviceActivate.MobileInfoManager;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementHelper;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoRequest extends BaseRequest {
    public DeviceInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected String getApiPath() {
        return decode("");
    }

    @Override
    protected String buildUrl(String url) {
        return NetSeverUtils.getRequestUrl(NetSeverUtils.getBaseHost(), getApiPath(), url);
    }

    /**
     * 上报设备信息
     */
    public void reportDeviceInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = buildUrl(decode(""));
        try {
            final  JSONObject jsonObject = new JSONObject();
            String webUa = Machine.getUserAgentWeb();
            String httpUa = Machine.getUserAgentHttp();
            // Each user agent is URL-encoded and added only when non-empty, so an unavailable one
            // leaves its key out rather than sending an empty value.
            if (!TextUtils.isEmpty(webUa)) {
                jsonObject.put(decode(""), URLEncoder.encode(webUa));
            }
            if (!TextUtils.isEmpty(httpUa)) {
                jsonObject.put(decode(""), URLEncoder.encode(httpUa));
            }

            // Install time, developer-settings and USB-debug state, and whether a network
            // interface is active are sent on every call that gets this far.
            jsonObject.put(decode(""), Machine.getInstallTime(context));
            jsonObject.put(decode(""), Machine.isOpenDevelopmentSettings(context));
            jsonObject.put(decode(""), Machine.isOpenUsbDebug(context));
            jsonObject.put(decode(""), NetworkUtils.hasActiveInterface());

            // SIM readiness and mobile info are each skipped while PrivacyAgreementHelper reports
            // them restricted. Mobile info is also skipped when empty, and otherwise wrapped in a
            // one-element array.
            if(!PrivacyAgreementHelper.INSTANCE.isSimStateRestricted()) {
                jsonObject.put(decode(""), PhoneUtils.isSimCardReady());
            }

            if (!PrivacyAgreementHelper.INSTANCE.isMobileInfoRestricted()) {
                String mobInfo = MobileInfoManager.getInstance().getMobileInfo();
                if (!TextUtils.isEmpty(mobInfo)) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(mobInfo);
                    jsonObject.put(decode(""), jsonArray);
                }
            }

            LogUtils.logd(decode(""), decode("") + jsonObject.toString());


            // Reached only if building the body threw nothing; otherwise the exception is printed
            // and no request is sent.
            HttpRequest.builder(context).url(url).json(jsonObject).success(listener).fail(errorListener).method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报错误码与错误信息
     */
    public void reportError(int code, String msg) {
        // Sends the code and message through BaseRequest's requestBuilder, started with execute,
        // and the reply is only logged. The success text includes the code and message, and the
        // failure text the error's message.
        String url = buildUrl(decode(""));

        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(decode(""), code);
            jsonObject.put(decode(""), msg);

            requestBuilder().url(url).json(jsonObject).success(response -> {
                String logText = decode("") + code + decode("") + msg + decode("");
                LogUtils.logd(decode(""), logText);
            }).fail(error -> {
                String logText = decode("") + error.getMessage();
                LogUtils.logd(decode(""), logText);
            }).method(Request.Method.POST).build().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
