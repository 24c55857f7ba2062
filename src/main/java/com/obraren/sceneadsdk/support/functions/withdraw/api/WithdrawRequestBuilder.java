/*
 * Offers a fluent, single-use request chain for withdrawal actions. A caller starts with begin(),
 * which creates the underlying builder and an empty parameter object. It may then add parameters
 * and listeners, and ends with submitEncrypted, requestCancel or requestConfirm. Each of these
 * posts to the commerce host and clears both, so the next request needs begin() again. Using a
 * setter or ending method outside that window throws NullPointerException from requireNotNull,
 * while the two listener fields persist across chains.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.ResultListener;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import org.json.JSONException;
import org.json.JSONObject;

import static unnamed.StringDecoder.decode;

public class WithdrawRequestBuilder extends BaseRequest implements WithdrawCallback {

    /**
     * Non-null only between begin() and send().
     */
    private NetRequest.RequestBuilder requestBuilder;
    private JSONObject params;
    private ResultListener<JSONObject> successListener;
    private ResultListener<WithdrawError> failureListener;

    public WithdrawRequestBuilder(Context context) {
        super(context);
    }

    private void requireNotNull(@Nullable Object v){
        if (v == null){
            throw new NullPointerException(decode(""));
        }
    }

    /**
     * Clearing both fields after execute makes each begin() chain usable once, while the listener
     * fields stay set.
     */
    private void send(String url) {
        requestBuilder
            .method(Request.Method.POST)
            .url(url)
            .params(params)
            .build()
            .execute();
        requestBuilder = null;
        params = null;
    }

    public WithdrawRequestBuilder begin(){
        requestBuilder = createBuilder();
        params = new JSONObject();
        return this;
    }

    /**
     * A null listener is ignored and leaves any earlier listener in the field. Volley errors
     * become a WithdrawError with code 11 and the error's message, which may be null.
     */
    public WithdrawRequestBuilder setFailureListener(ResultListener<WithdrawError> failureListener) {
        if (failureListener == null) {
            return this;
        }
        requireNotNull(requestBuilder);
        this.failureListener = failureListener;
        requestBuilder.onError(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The field is read when the error arrives, so a listener set on a later chain
                // also receives errors from requests still pending.
                if (WithdrawRequestBuilder.this.failureListener != null) {
                    WithdrawRequestBuilder.this.failureListener.onResult(new WithdrawError(11, error.getMessage()));
                }
            }
        });
        return this;
    }

    /**
     * Requires begin() first. A value that JSONObject rejects is logged and skipped, and the chain
     * continues.
     */
    public WithdrawRequestBuilder addParam(String key, Object value){
        requireNotNull(params);
        try {
            params.put(key, value);
        } catch (JSONException e) {
            LogUtils.loge(decode(""), e);
        }
        return this;
    }

    public WithdrawRequestBuilder setSuccessListener(ResultListener<JSONObject> successListener) {
        if (successListener == null){
            return this;
        }
        requireNotNull(requestBuilder);
        this.successListener = successListener;
        requestBuilder.onResponse(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (WithdrawRequestBuilder.this.successListener != null){
                    WithdrawRequestBuilder.this.successListener.onResult(response);
                }
            }
        });
        return this;
    }

    /**
     * Type, amount, ratio and, when non-empty, the tag are encrypted together as one JSON string
     * and stored under a single key beside any addParam values. A NaN or infinite amount makes put
     * throw. Such an exception is printed and the request is still sent without the encrypted key.
     */
    public void submitEncrypted(String tag, int withdrawType, double amount, int ratio) {
        requireNotNull(requestBuilder);

        String url = buildCommerceUrl(decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decode(""), withdrawType);
            jsonObject.put(decode(""), amount);
            jsonObject.put(decode(""), ratio);
            if (!TextUtils.isEmpty(tag)){
                jsonObject.put(decode(""), tag);
            }
            String encrypt = AESUtils.encrypt(jsonObject.toString());
            params.put(decode(""), encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(url);
    }
    /**
     * Joins the commerce host, then getBasePath(), then the endpoint.
     */
    protected String buildCommerceUrl(String endpoint) {
        return NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), getBasePath(), endpoint);
    }
    /**
     * Cancel and confirm send only the parameters added through addParam.
     */
    public void requestCancel() {
        requireNotNull(requestBuilder);
        send(buildCommerceUrl(decode("")));
    }

    public void requestConfirm() {
        requireNotNull(requestBuilder);
        send(buildCommerceUrl(decode("")));
    }

    @Override
    protected String getBasePath() {
        return decode("");
    }
}
