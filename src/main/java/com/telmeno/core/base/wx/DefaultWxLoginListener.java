/*
 * Turns login outcomes into a result object, serializes it with fastjson, and hands the JSON
 * string to the wrapped CompletionHandlerWrapper. A successful login is forwarded to WxBindManager
 * to bind the user info to the account, and the binding's result comes back through sendResult. A
 * failed login builds a result with success false and code -1 directly.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.telmeno.core.base.web.CompletionHandlerWrapper;

import unnamed.StringDecoder;

public class DefaultWxLoginListener implements IWxLoginResultCallback {
    private final CompletionHandlerWrapper callback;
    public DefaultWxLoginListener(CompletionHandlerWrapper callback){
        this.callback = callback;
    }

    private void sendResult(WxBindResult result){
        if(null != callback){
            //发到页面上
            callback.complete(JSON.toJSONString(result));
        }
    }

    @Override
    public void onLoginSuccess(WxUserInfo wxUserInfo) {
        // When the service has no login callback registered, or the user info is null, nothing is
        // bound and no result is sent.
        if(ServiceLocator.getService(IModuleSceneAdService.class).getWxLoginCallback() != null) {
            if (wxUserInfo != null) {
                WxBindManager.getInstance().bindWeChatInfoToAccount(wxUserInfo, this::sendResult);
            }
        }
    }

    @Override
    public void onLoginFail(String msg) {
        LogUtils.loge(null, StringDecoder.decode("") + msg);
        if(null != callback){
            WxBindResult result = new WxBindResult();
            result.setSuccess(false);
            result.setCode(-1);
            result.setMsg(msg);
            result.setData(null);
            //发到页面上
            callback.complete(JSON.toJSONString(result));
        }
    }
}
