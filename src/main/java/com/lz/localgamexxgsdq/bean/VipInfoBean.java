/*
 * A read-only getUserVipInfo reply for Gson. isvip and expire_date stay strings as sent, so
 * callers compare text.
 */
package com.lz.localgamexxgsdq.bean;

/**
 * 会员信息（getUserVipInfo），isvip 为 "1" 才是会员
 */
public class VipInfoBean {
    private int status;
    private String isvip;
    private String expire_date;

    public int getStatus() {
        return status;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getExpire_date() {
        return expire_date;
    }
}
