/*
 * Binds WeChat user info to the current account through WxBindNetController and turns either reply
 * into a WxBindResult for the caller; the lazily created singleton holds no other state.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.telmeno.core.adcore.core.AdCoreContext;

/**
 * 把微信登录得到的信息绑定到当前账号
 */
public class WxBindManager {

    private static volatile WxBindManager instance;

    public interface BindCallback {
        void onResult(WxBindResult result);
    }

    public static WxBindManager getInstance() {
        if (instance == null) {
            synchronized (WxBindManager.class) {
                if (instance == null) {
                    instance = new WxBindManager();
                }
            }
        }
        return instance;
    }

    private WxBindManager() {
    }

    public void bindWeChatInfoToAccount(WxUserInfo wxUserInfo, BindCallback callback) {
        // All four WxUserInfo fields are sent as they are, nulls included; callback must be
        // non-null because both paths call it.
        new WxBindNetController(AdCoreContext.getContext()).bindWx(wxUserInfo.getOpenId(), wxUserInfo.getNickName(),
                wxUserInfo.getAvatarUrl(), wxUserInfo.getUnionId(), response -> {
                    WxBindResult result = new WxBindResult();
                    result.setSuccess(true);
                    result.setCode(0);
                    // The response is turned into its string form and parsed by fastjson, so data
                    // holds a parsed JSON value rather than the raw response.
                    result.setData(JSON.parse(String.valueOf(response)));
                    callback.onResult(result);
                }, error -> callback.onResult(failResult(error)));
    }

    private static WxBindResult failResult(VolleyError error) {
        WxBindResult result = new WxBindResult();
        result.setSuccess(false);
        // Server errors keep their own code; other Volley errors, such as timeouts, map to -1.
        result.setCode(error instanceof StarbabaServerError ? ((StarbabaServerError) error).getErrorCode() : -1);
        result.setMsg(error.getMessage());
        return result;
    }
}
