/*
 * Builds and sends the POST that asks the server for launch configuration for one repository id.
 * The body holds the product id taken from the scene-ad service and the repository id. Responses
 * and errors go straight to the caller's Volley listeners.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import static unnamed.StringDecoder.decode;

/**
 * 启动配置相关接口
 */

public class LaunchConfigRequest extends BaseRequest {

    //请求启动相关的公共配置
    String endpoint = decode("");

    protected LaunchConfigRequest(Context context) {
        super(context);
    }

    @Override
    protected String getBasePath() {
        return decode("");
    }

    /**
     * LaunchResolver calls this only on a cache miss and only with a positive id.
     */
    protected void requestLaunchConfig(int repositoryId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // 请求应用参数
        String request_url = buildUrl(endpoint);

        try {
            JSONObject params = new JSONObject();
            IModuleSceneAdService service = ServiceLocator.get(IModuleSceneAdService.class);
            params.put(decode(""), service.getPrdId());
            params.put(decode(""), repositoryId);
            createBuilder()
                    .url(request_url)
                    .params(params)
                    .onResponse(listener)
                    .onError(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .execute();
        } catch (Exception e) {
            // Any exception while building the body, including a failed service lookup, is only
            // printed. No request goes out and neither listener runs, so the caller's callback
            // never fires.
            e.printStackTrace();
        }

    }

}
