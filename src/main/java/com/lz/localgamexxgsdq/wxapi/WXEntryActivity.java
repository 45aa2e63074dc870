/*
 * Receives WeChat sign-in results through the WeChat SDK. onCreate and onNewIntent hand the intent
 * to IWXAPI, which calls back onReq or onResp; only a successful SendAuth response goes on to
 * wxLogin, and every other case just closes the screen. wxLogin posts the authorization code as a
 * form to the login service; on a status-0 reply it saves the user id through AccountManager and
 * gives the account bean to the running IndexActivity's login listener, when both exist. Each path
 * ends in finish, so the screen never stays open.
 */
package com.lz.localgamexxgsdq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.bean.UserAccountBean;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.AppManager;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.lz.localgamexxgsdq.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 微信回调页面：登录授权成功后用 code 到服务端登录，把结果交给 IndexActivity 的登录回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false when the intent is not a WeChat callback; the screen then
        // closes, since it sets no layout of its own.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback on this reused instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not acted on; the screen only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled, denied or non-auth responses close the screen without any network call.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxLogin(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    /**
     * 用微信授权的 code 登录
     */
    private void wxLogin(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        // The request is asynchronous; the screen stays open until one of the callbacks finishes
        // it.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/WxLogin.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Finishing first means every outcome below, including an empty body or an error
                // status, closes the screen; the rest of the method still runs.
                finish();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Status 0 counts as success; any other value is an error reply.
                UserAccountBean accountBean = new Gson().fromJson(result, UserAccountBean.class);
                if (accountBean.getStatus() != 0) {
                    // The raw body goes to the shared error handler, and no user id is saved.
                    RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this, result);
                    return;
                }
                //保存用户ID
                AccountManager.getInstance(WXEntryActivity.this).putString("userid", accountBean.getUserid());
                // If getActivity returns null or the home page has no listener set, the user id
                // stays saved but no callback runs.
                Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                if (null != activity && null != ((IndexActivity) activity).getiOnWxLoginOrBind()) {
                    ((IndexActivity) activity).getiOnWxLoginOrBind().onBindOrLoginResult(accountBean);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request shows a toast and closes; it is not retried.
                ToastUtils.showShortToast(WXEntryActivity.this, "网络异常，请检查当前网络");
                finish();
            }
        });
    }
}
