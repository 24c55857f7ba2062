package com.obraren.sceneadsdk.base.services;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 用户积分服务，结果以AccountEvent发出
 */
public interface IUserService {

    /**
     * 从服务器获取用户信息
     */
    void getUserInfoFromNet(Response.Listener<JSONObject> listener);

    /**
     * 增加积分
     */
    void addCoin(int coinCount, int operation, String operationMsg, Response.Listener<JSONObject> listener);

    /**
     * 扣除积分
     */
    void subtractCoin(int coinCount, int operation, String operationMsg);
}
