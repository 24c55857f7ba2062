package com.obraren.sceneadsdk.adcore.global;

import unnamed.StringDecoder;

/**
 * web页需要的相关的常量等IWebContants
 */
public interface IWebContants {

    /**
     * 专给app-web使用的常量
     */
    interface URL {
        /**
         * 签到福利的url
         */
        String SIGN_FULI = StringDecoder.decode("");
    }
}
