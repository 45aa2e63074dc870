/*
 * Hosts the main tab bar, which receives this activity when it starts, and holds callbacks and
 * server config that other screens read through getters. The WeChat login and payment callbacks
 * are plain fields, so the last one set is the one returned. versionCheck posts a getAppConfig
 * request. A non-empty reply marks the check as done, which turns isCanVercheck false. A status 0
 * reply stores the pay-confirm switch and compares the server version with the installed one.
 */
package com.lz.localgamexxgsdq.activity.Index;

import android.os.Bundle;
import android.text.TextUtils;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.interfac.IOnPaySuccess;
import com.lz.localgamexxgsdq.interfac.IOnWxLoginOrBind;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.ToastUtils;
import com.lz.localgamexxgsdq.view.MainTabbarView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 主页面：承载底部三个tab（首页、古诗库、我的），并转交微信登录和支付的结果
 */
public class IndexActivity extends BaseActivity {
    private MainTabbarView mainTabbarView;
    //微信登录结果的回调，由WXEntryActivity调用
    private IOnWxLoginOrBind iOnWxLoginOrBind;
    //微信支付成功的回调，由WXPayEntryActivity调用
    private IOnPaySuccess iOnPaySuccess;
    //支付前是否需要确认（"1"为需要），来自服务端配置
    private String mStringShow_pay_confirm;
    //版本检查是否已有结果
    private boolean mBooleanVerChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        mainTabbarView = findViewById(R.id.mainTabbarView);
        mainTabbarView.startMainPage(this);
    }

    public MainTabbarView getMainTabbarView() {
        return mainTabbarView;
    }

    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }

    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    public IOnPaySuccess getiOnPaySuccess() {
        return iOnPaySuccess;
    }

    public void setiOnPaySuccess(IOnPaySuccess iOnPaySuccess) {
        this.iOnPaySuccess = iOnPaySuccess;
    }

    /**
     * Null until a getAppConfig reply with status 0 arrives, so callers must handle null as well
     * as "1" or other text.
     */
    public String getmStringShow_pay_confirm() {
        return mStringShow_pay_confirm;
    }

    /**
     * 版本检查得到服务端回复前，每次页面显示都可以再检查
     */
    public boolean isCanVercheck() {
        return !mBooleanVerChecked;
    }

    /**
     * 获取应用配置：保存支付确认开关，版本不同时提示新版本
     */
    public void versionCheck() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getAppConfig");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/xxgsdq/xxgsdq.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Set before the status is parsed, so any non-empty reply stops further checks,
                // even one with an error status or unparsable JSON. An empty body or a network
                // failure leaves it false, so the next page show can try again.
                mBooleanVerChecked = true;
                JSONObject jsonObject = new JSONObject(result);
                if (JsonUtil.getIntInJson(jsonObject, "status", -1) != 0) {
                    return;
                }
                // optString returns "" for a missing key, so after a good reply this field is
                // empty rather than null.
                mStringShow_pay_confirm = jsonObject.optString("show_pay_confirm");
                String version = jsonObject.optString("version");
                // A plain inequality test, not an ordering: server "1.2" against installed "1.3"
                // still shows the toast. An empty server version shows nothing.
                if (!TextUtils.isEmpty(version) && !version.equals(getVersionName())) {
                    ToastUtils.showShortToast(IndexActivity.this, "发现新版本 " + version);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}
