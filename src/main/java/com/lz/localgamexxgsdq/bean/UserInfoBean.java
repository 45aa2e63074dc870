/*
 * A read-only getUserInfo reply for Gson. A missing status also reads as 0, the success value.
 */
package com.lz.localgamexxgsdq.bean;

/**
 * 用户信息（getUserInfo），headurl、nickname 为 URL 编码，由调用处解码
 */
public class UserInfoBean {
    private int status;
    private String headurl;
    private String nickname;

    public int getStatus() {
        return status;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getNickname() {
        return nickname;
    }
}
