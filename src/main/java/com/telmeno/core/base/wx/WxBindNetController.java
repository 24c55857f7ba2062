/*
 * Sends the bind request. bindWx puts four values into a JSON body under decoded keys and issues a
 * Volley POST through the BaseRequest builder, reporting to the given success or error listener.
 * The URL is built from apiPath, and the getUrl(String, String) override supplies the host from
 * NetSeverUtils.getHostCommerceNew along with the function and operation paths.
 */
package com.telmeno.core.base.wx;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class WxBindNetController extends BaseRequest {

    private static final String apiPath = StringDecoder.decode("");

    protected WxBindNetController(Context context) {
        super(context);
    }
    public void bindWx(String openId, String nickName, String avatarUrl, String unionId, Response.Listener<JSONObject> listener, Response.ErrorListener failListener){
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put(StringDecoder.decode(""), openId);
            paramsObject.put(StringDecoder.decode(""), nickName);
            paramsObject.put(StringDecoder.decode(""), avatarUrl);
            paramsObject.put(StringDecoder.decode(""), unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestBuilder()
                .url(getUrl(apiPath))
                .json(paramsObject)
                .success(listener)
                .fail(failListener)
                .method(Request.Method.POST)
                .build()
                .request();
    }
    @Override
    protected String getUrl(String funUrl, String opUrl) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), funUrl, opUrl);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
