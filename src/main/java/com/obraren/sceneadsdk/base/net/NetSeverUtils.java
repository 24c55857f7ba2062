/*
 * Builds the parts that the SDK's network calls share: host strings for each environment, the
 * common request header object, wrappers for request parameters, and request URLs. Every host
 * getter and the header builder read their inputs from the IModuleSceneAdService that
 * ServiceLocator returns, so that service has to be registered before any of them runs. The host
 * getters branch on the service's net mode. getUrl lets a system property override the chosen host
 * and adds the current time to each URL. getParamJsonObject and parseParamJsonObject wrap and
 * unwrap a payload under one decoded key, so the two must change together.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds only static helpers and no state of its own; each call reads the service again, so a
 * change of net mode or ids takes effect on the next call.
 */
public class NetSeverUtils {

    /** The one host setting: a base URL (e.g. a local server) that replaces every host when set */
    public static final String SERVER_URL_PROPERTY = "sceneadsdk.server.url";

    /**
     * Looks the service up again on every call instead of caching it, so the host getters always
     * use whichever instance is registered at that moment.
     */
    private static IModuleSceneAdService getSceneAdService(){
        return ServiceLocator.getService(IModuleSceneAdService.class);
    }

    /**
     * Prefers the service's mid info device id and falls back to the platform Android ID only when
     * that id is null or empty; TextUtils.isEmpty treats both cases the same.
     */
    public static String getAndroidId(Context context) {
        String androidId = ServiceLocator.getService(IModuleSceneAdService.class).getMidInfoDeviceId();
        if(TextUtils.isEmpty(androidId)){
            androidId = Machine.getAndroidId(context);
        }
        return androidId;
    }

    /**
     * Picks the host by net mode. Modes 0, 2 and 3 each have their own decoded host, and every
     * other value, such as 1 or a negative number, takes the last branch. getNetMode is read again
     * for each comparison.
     */
    public static String getBaseHost(){
        IModuleSceneAdService service = getSceneAdService();
        if(service.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(service.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if(service.getNetMode() ==3) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    /**
     * Has only two cases: mode 0 gets one host, and every other mode, including 2 and 3, shares
     * the second.
     */
    public static String getHuSanHost(){
        IModuleSceneAdService service = getSceneAdService();
        if(service.getNetMode() == 0){
            return StringDecoder.decode("");
        }else {
            return StringDecoder.decode("");
        }
    }

    /**
     * Uses the same four-way split on net mode as getBaseHost, with its own host in each branch.
     */
    public static String getHost2(){
        IModuleSceneAdService service = getSceneAdService();
        if(service.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(service.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if(service.getNetMode() ==3) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }


    public static String getHost3(){
        IModuleSceneAdService service = getSceneAdService();
        if(service.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(service.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if(service.getNetMode() ==3) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }


    public static String getHostSdkYingzhong(){
        IModuleSceneAdService service = getSceneAdService();
        if(service.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(service.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if(service.getNetMode() ==3) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    public static String getHostXmsensors(){
        IModuleSceneAdService service = getSceneAdService();
        if(service.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(service.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if(service.getNetMode() ==3) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    public static String getHostCommerceNew(){
        IModuleSceneAdService service = getSceneAdService();
        if(service.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(service.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if(service.getNetMode() ==3) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    /**
     * Follows the same four-way mode split, so any mode other than 0, 2 and 3 falls through to the
     * final host.
     */
    public static String getJPush(){
        IModuleSceneAdService service = getSceneAdService();
        if(service.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(service.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if(service.getNetMode() ==3) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    /**
     * 得到web terminal 页面跳转的网址
     */
    public static String getWebHost(){
        // Uses the same mode split; the result is the prefix that getWebUrl joins page paths onto.
        IModuleSceneAdService service = getSceneAdService();
        if(service.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(service.getNetMode() == 2) {
            return StringDecoder.decode("");
        } else if(service.getNetMode() ==3) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    public static String getWebUrl(String url){
        // Joins by plain concatenation, so url must bring its own leading separator if the host
        // has no trailing one. Unlike getUrl, this does not read the server URL system property.
        return getWebHost()+url;
    }

    /**
     * 公共头部
     */
    public static JSONObject getHeadParams(Context mContenxt) {
        // With a null context this empty object is returned unchanged, because every put sits
        // inside the null check.
        JSONObject pheadJson = new JSONObject();
         IModuleSceneAdService service = ServiceLocator.getService(IModuleSceneAdService.class);
        if (mContenxt != null) {
            try {
                String androidId = "";

                // When the service disables the Android ID, a decoded constant takes its place,
                // and neither the service id nor the platform lookup is read.
                if(!service.isDisableAndroidId()) {
                    androidId = service.getMidInfoDeviceId();
                    if(TextUtils.isEmpty(androidId)){
                        androidId = Machine.getAndroidId(mContenxt);
                    }
                } else {
                    androidId = StringDecoder.decode("");
                }
                // This inner try means a failed encryption or hash loses only the two id fields;
                // the remaining header fields are still filled in.
                try {
                    String deviceId = "";
                    String encodeId = "";
                    // An empty id is sent as an empty string under both keys instead of being
                    // encrypted or hashed, so the two keys are still present.
                    if (!TextUtils.isEmpty(androidId)) {
                        deviceId = AESUtils.encrypt(androidId);
                    }
                    pheadJson.put(StringDecoder.decode(""), deviceId);

                    if(!TextUtils.isEmpty(androidId)){
                        encodeId = EncodeUtils.md5(androidId);
                    }
                    pheadJson.put(StringDecoder.decode(""), encodeId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The IMEI has its own try for the same reason; an empty IMEI is sent as an empty
                // string and is not encrypted.
                try {

                    String imei = Machine.getIMEI(mContenxt);
                    String imeiEncode = "";
                    if (!TextUtils.isEmpty(imei)) {
                        imeiEncode = AESUtils.encrypt(imei);
                    }
                    pheadJson.put(StringDecoder.decode(""), imeiEncode);
                }catch (Exception e){
                    e.printStackTrace();
                }
                pheadJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
                pheadJson.put(StringDecoder.decode(""), service.getPrdId());
                pheadJson.put(StringDecoder.decode(""), service.getActivityChannel());
                pheadJson.put(StringDecoder.decode(""), service.getCurChannel());
                pheadJson.put(StringDecoder.decode(""), service.getSDKVersionName());
                pheadJson.put(StringDecoder.decode(""), service.getSDKVersionCode());
                pheadJson.put(StringDecoder.decode(""), AppUtils.getAppVersionName(mContenxt.getPackageName()));
                pheadJson.put(StringDecoder.decode(""), service.getAppVersionCode());
                pheadJson.put(StringDecoder.decode(""), service.getAppPversionCode());
                // Unlike the ids above, the OAID key is added only when the service returns a
                // non-empty value, so the server may find it missing.
                try {
                    String oaId = service.getOaId();
                    if(!TextUtils.isEmpty(oaId)) {
                        String oaIdEncode = AESUtils.encrypt(oaId);
                        pheadJson.put(StringDecoder.decode(""), oaIdEncode);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                String startFrom = service.getStartFrom();
                // URL-encodes using a decoded charset name, and a null or empty startFrom becomes
                // an empty string without encoding. An unsupported charset throws
                // UnsupportedEncodingException, and the outer catch then skips every later field.
                startFrom = TextUtils.isEmpty(startFrom)?"":URLEncoder.encode(startFrom, StringDecoder.decode(""));
                pheadJson.put(StringDecoder.decode(""), startFrom);
                pheadJson.put(StringDecoder.decode(""), Build.BRAND);
                pheadJson.put(StringDecoder.decode(""), Build.MANUFACTURER);
                pheadJson.put(StringDecoder.decode(""), Build.MODEL);
                pheadJson.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
                pheadJson.put(StringDecoder.decode(""), mContenxt.getPackageName());

                // The CD id is also left out when empty. getCdId is called twice, so both calls
                // need to return the same value.
                if(!TextUtils.isEmpty(service.getCdId())) {
                    pheadJson.put(StringDecoder.decode(""), service.getCdId());
                }

                // The Shumei id is put without a check; org.json removes a key whose value is
                // null, so a null id leaves the key absent.
                pheadJson.put(StringDecoder.decode(""),  service.getShumeiDeviceId());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pheadJson;
    }

    public static JSONObject getParamJsonObject(JSONObject jsonObject) {
        // Wraps the payload under one decoded key. If put fails, the assignment is skipped and the
        // original object is returned unwrapped. A null payload still returns the wrapper, which
        // stays empty because org.json drops the null mapping.
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put(StringDecoder.decode(""), jsonObject);
            jsonObject = paramJson;
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * 解析参数对象
     */
    @Nullable
    public static JSONObject parseParamJsonObject(JSONObject paramObject) {
        // Reverses getParamJsonObject. optJSONObject returns null when the key is absent or holds
        // something other than a JSONObject.
        if (paramObject == null) {
            return null;
        }
        return paramObject.optJSONObject(StringDecoder.decode(""));
    }

    /**
     * get url, with the current time appended as a parameter
     */
    public static String getUrl(String baseHost, String cmd, String commontag) {
        StringBuilder sb = new StringBuilder();
        // When the system property is set, it replaces baseHost entirely. cmd and commontag are
        // appended as given, with no separators added between them.
        sb.append(System.getProperty(SERVER_URL_PROPERTY, baseHost));
        sb.append(cmd);
        sb.append(commontag);
        // Chooses one of two decoded separators depending on whether a decoded marker already
        // appears in the URL built so far, so the timestamp suffix is attached differently to URLs
        // that already contain it.
        if (sb.indexOf(StringDecoder.decode("")) == -1) {
            sb.append(StringDecoder.decode(""));
        } else {
            sb.append(StringDecoder.decode(""));
        }
        sb.append(StringDecoder.decode(""));
        // The millisecond clock makes URLs differ between calls; for example, two calls one
        // millisecond apart end in values that differ by one.
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * Simply calls getUrl, as getRequestUrl does, so both get the property override and the
     * timestamp.
     */
    public static String joinUrl(String baseHost, String cmd, String commontag) {
        return getUrl(baseHost, cmd, commontag);
    }

    public static String getRequestUrl(String baseHost, String cmd, String commontag) {
        return getUrl(baseHost, cmd, commontag);
    }

    public static JSONObject getParamJsonArray(JSONArray jsonArray) {
        JSONObject paramJson = new JSONObject();
        try {
            // Unlike getParamJsonObject, a failure here returns an empty wrapper rather than the
            // input.
            paramJson.put(StringDecoder.decode(""), jsonArray);
        } catch (Exception e) {
        }
        return paramJson;
    }
}
