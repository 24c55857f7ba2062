/*
 * Talks to the account server for user info and coin changes. Each JSON response becomes a
 * UserInfoBean, which is posted on the default EventBus as an AccountEvent. Every call builds a
 * request from the inherited builder, points it at an endpoint under this service's base path,
 * sets method 1 and executes it at once. On success the event is posted before the optional
 * listener is called. Add and subtract also post a failure event with the error message, while a
 * failed user-info request posts nothing.
 */
package com.obraren.sceneadsdk.base.common.account;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.services.IUserService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * sdk自身的用户积分服务：向服务器取用户信息、增减积分，结果以AccountEvent发出
 */
public class UserService extends BaseRequest implements IUserService {

    public UserService(Context context) {
        super(context);
    }

    @Override
    protected String getBasePath() {
        // Overrides the base path so that buildUrl resolves this service's endpoints under it.
        return StringDecoder.decode("");
    }

    @Override
    public void getUserInfoFromNet(final Response.Listener<JSONObject> listener) {
        createBuilder()
                .url(buildUrl(StringDecoder.decode("")))
                .onResponse(response -> {
                    // The event goes out first and the listener second, so EventBus subscribers
                    // see the parsed info even when listener is null.
                    post(AccountEvent.WHAT_GET_USER_INFO_SUCCESS, toUserInfo(response));
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                })
                .method(1)
                .build()
                .execute();
    }

    @Override
    public void addCoin(int coinCount, int operation, String operationMsg, final Response.Listener<JSONObject> listener) {
        createBuilder()
                .url(buildUrl(StringDecoder.decode("")))
                .params(coinParams(coinCount, operation, operationMsg))
                .onResponse(response -> {
                    post(AccountEvent.WHAT_ADD_COIN_SUCCESS, toUserInfo(response));
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                })
                .onError(error -> post(AccountEvent.WHAT_ADD_COIN_FAIL, error.getMessage()))
                .method(1)
                .build()
                .execute();
    }

    @Override
    public void subtractCoin(int coinCount, int operation, String operationMsg) {
        // Unlike addCoin there is no listener, so callers learn the result only through the
        // success or failure event.
        createBuilder()
                .url(buildUrl(StringDecoder.decode("")))
                .params(coinParams(coinCount, operation, operationMsg))
                .onResponse(response -> post(AccountEvent.WHAT_SUBTRACT_COIN_SUCCESS, toUserInfo(response)))
                .onError(error -> post(AccountEvent.WHAT_SUBTRACT_COIN_FAIL, error.getMessage()))
                .method(1)
                .build()
                .execute();
    }

    /**
     * Request body shared by add and subtract: the count, the operation code and the message under
     * three keys. A JSONException is printed, and the partly filled object is still returned.
     */
    private static JSONObject coinParams(int coinCount, int operation, String operationMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), coinCount);
            params.put(StringDecoder.decode(""), operation);
            params.put(StringDecoder.decode(""), operationMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private static UserInfoBean toUserInfo(JSONObject response) {
        // Parses the response's string form with fastjson. Int fields that are missing from the
        // JSON keep their default of 0.
        return JSON.parseObject(response.toString(), UserInfoBean.class);
    }

    private static void post(int what, Object data) {
        // Every event goes to the default EventBus instance, so subscribers must register there.
        EventBus.getDefault().post(new AccountEvent(what, data));
    }
}
