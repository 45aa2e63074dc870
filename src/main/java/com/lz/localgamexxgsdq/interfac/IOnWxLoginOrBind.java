/*
 * Callback that receives the account bean from a WeChat login or bind.
 */
package com.lz.localgamexxgsdq.interfac;

import com.lz.localgamexxgsdq.bean.UserAccountBean;

/**
 * 微信登录或绑定的结果回调
 */
public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean accountBean);
}
