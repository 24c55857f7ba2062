/*
 * Holds shared constants in four nested interfaces: string keys for web page options, string keys
 * for request data, four integer tip codes, and string method names. Every string value comes from
 * StringDecoder.decode when its nested interface is initialized, while the TipType values are
 * plain int literals.
 */
package com.telmeno.core.adcore.web;

import unnamed.StringDecoder;

public interface IWebConsts {
    /**
     * These fields are initialized by a method call, so they are not compile-time constants.
     * Callers read them at run time, and they cannot be case labels in a switch on strings.
     */
    interface ParamsKey {
        String TITLE = StringDecoder.decode("");
        String URL = StringDecoder.decode("");
        //是否带请求头
        String WITHHEAD = StringDecoder.decode("");
        //是否使用Post
        String USEPOST = StringDecoder.decode("");
        //是否显示actionbar
        String SHOW_TOOLBAR = StringDecoder.decode("");
        String BACK_LAUNCH_PARAMS = StringDecoder.decode("");
        //是否接管返回键
        String TAKEOVER_BACK_PRESSED = StringDecoder.decode("");
        //是否在 resume/pause 时回调
        String CALL_BACK_WHEN_RESUM_AND_PAUSE = StringDecoder.decode("");
        //是否全屏显示
        String IS_FULL_SCREEN = StringDecoder.decode("");
        //是否显示标题栏
        String SHOW_TITLE = StringDecoder.decode("");
        //POST 数据
        String POST_DATA = StringDecoder.decode("");
        //控制页面返回
        String CONTROL_PAGE_BACK = StringDecoder.decode("");
        //分享类型
        String SHARE_ACTION = StringDecoder.decode("");
        //注入js
        String INJECT_JS = StringDecoder.decode("");
        //注入交互
        String INJECT_JSInterface = StringDecoder.decode("");
        //是否显示进度条
        String IS_SHOW_PROGRESS_BAR = StringDecoder.decode("");
        //登录完成后重载一次
        String WHEN_LOGIN_RELOAD_PAGE = StringDecoder.decode("");
        //样式
        String STYLE = StringDecoder.decode("");
        //额外参数
        String EXTRA_PARAM = StringDecoder.decode("");
        //来源
        String START_FROM = StringDecoder.decode("");
        //广告ID
        String AD_ID = StringDecoder.decode("");

        //ActionBar颜色
        String ACTIONBAR_COLOR = StringDecoder.decode("");
        //ActionBar Title颜色
        String ACTIONBAR_TITLE_COLOR = StringDecoder.decode("");
        //返回按钮图标亮度
        String BACK_ICON_LIGHT = StringDecoder.decode("");
        //状态栏图标亮度
        String STATUS_BAR_LIGHT = StringDecoder.decode("");
    }

    interface Key {
        String KEY_PHEAD = StringDecoder.decode("");
        String KEY_DATA = StringDecoder.decode("");

        String KEY_AD_HEAD = StringDecoder.decode("");//广告头
    }

    interface TipType {
        /**
         * Compile-time int constants that callers inline, so a changed value needs those callers
         * recompiled; the show and hide codes come in pairs, 1 with 2 and 3 with 4.
         */
        int SHOW_ENERGY_COUNTDOWN_TIP          = 1;
        int HIDE_ENERGY_COUNTDOWN_TIP          = 2;
        int SHOW_ENERGY_COUNTDOWN_CLOSE_TIP    = 3;
        int HIDE_ENERGY_COUNTDOWN_CLOSE_TIP    = 4;
    }

    /**
     * Like the other string groups, these names are resolved at run time, so compare them with
     * equals rather than relying on identity.
     */
    interface JS {
        /**
         * 获取页面信息
         */
        String METHOD_GET_H5_DATA = StringDecoder.decode("");
        String METHOD_REFRESH = StringDecoder.decode("");
        String METHOD_ON_BACKPRESSED = StringDecoder.decode("");
        String METHOD_ON_NOTIFY_WEB_MESSAGE = StringDecoder.decode("");

        String METHOD_ON_RESUME = StringDecoder.decode("");
        String METHOD_ON_PAUSE = StringDecoder.decode("");
        String METHOD_HANDLE_EVENT = StringDecoder.decode("");

        String METHOD_CLOSEAD = StringDecoder.decode("");
        String METHOD_SDK_AD_LISTENER = StringDecoder.decode("");
        String METHOD_AD_VIEW_LISTENER = StringDecoder.decode("");
    }
}
