/*
 * Wraps the withdrawal HTTP calls: submitting a withdrawal, fetching an order's status, binding
 * and querying a payout account, and fetching records. Each method builds a JSON body from its
 * arguments and sends it as a POST through the BaseRequest builder, passing the caller's Volley
 * listeners through unchanged. Four methods join the commerce host with fixed path pieces.
 * fetchRecord instead goes through buildUrl and getBasePath, and it is the only one that sets a
 * retry count and logs failures under logTag. A failure while building any body is caught, so no
 * request goes out and no listener is called.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import static unnamed.StringDecoder.decode;

/**
 * 提现相关接口
 */
public class WithdrawRequest extends BaseRequest {

    private static final String logTag = decode("");

    public WithdrawRequest(Context context) {
        super(context);
    }

    /**
     * 提交提现申请
     *
     * @param withdrawType 提现方式
     */
    public void submitWithdraw(int withdrawType, String userId, String tag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The path comes from two fixed segments on the commerce host, not from getBasePath, so
        // changing getBasePath does not move this call.
        String url = NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), decode(""), decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decode(""), userId);
            // JSONObject.put with a null value removes the key, so a null tag or user id is simply
            // left out of the body.
            jsonObject.put(decode(""), tag);
            jsonObject.put(decode(""), withdrawType);
            createBuilder()
                    .url(url)
                    .params(jsonObject)
                    .onResponse(listener)
                    .onError(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body carries only the order number; reading the status out of the reply is left to the
     * listener.
     */
    public void fetchWithdrawStatus(String orderNo, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), decode(""), decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(decode(""), orderNo);
            createBuilder()
                    .url(url)
                    .params(params)
                    .onResponse(listener)
                    .onError(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the account and name are sent; unlike queryAccount, no user id goes in the body.
     */
    public void bindAccount(String account, String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), decode(""), decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(decode(""), account);
            params.put(decode(""), name);
            createBuilder()
                    .url(url)
                    .params(params)
                    .onResponse(listener)
                    .onError(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void queryAccount(String userId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), decode(""), decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(decode(""), userId);
            createBuilder()
                    .url(url)
                    .params(params)
                    .onResponse(listener)
                    .onError(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Sent with one retry
    public void fetchRecord(String userId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // This is the one call whose URL depends on the getBasePath value below.
        String url = buildUrl(decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(decode(""), userId);
            createBuilder()
                    .url(url)
                    .params(params)
                    .onResponse(listener)
                    .onError(errorListener)
                    .method(Request.Method.POST)
                    .retries(1)
                    .build()
                    .execute();
        } catch (Exception e) {
            // Logged under logTag as well as printed; neither listener is called.
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }

    @Override
    protected String getBasePath() {
        return decode("");
    }

}
