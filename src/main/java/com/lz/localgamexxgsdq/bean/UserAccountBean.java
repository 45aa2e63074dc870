/*
 * A read-only WeChat login reply filled by Gson: a status plus the account's id, nickname and
 * avatar URL. It has no setters.
 */
package com.lz.localgamexxgsdq.bean;

/**
 * 微信登录结果（WxLogin）
 */
public class UserAccountBean {
    private int status;
    private String userid;
    private String nickname;
    private String headurl;

    public int getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadurl() {
        return headurl;
    }
}
