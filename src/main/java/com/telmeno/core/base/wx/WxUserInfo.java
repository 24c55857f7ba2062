/*
 * Plain holder for the WeChat ids and profile fields that WxBindManager sends; fields never set
 * stay null and are sent as null.
 */
package com.telmeno.core.base.wx;

/**
 * 微信登录得到的用户信息
 */
public class WxUserInfo {

    private String openId;
    private String nickName;
    private String avatarUrl;
    private String unionId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
