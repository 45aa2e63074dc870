/*
 * Receives WeChat payment results: the intent goes to IWXAPI, and onResp calls IndexActivity's
 * pay-success listener only for a pay response with ERR_OK, then always closes. A failed or
 * cancelled payment closes the screen with no callback and no message.
 */
package com.lz.localgamexxgsdq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.utils.AppManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页面：支付成功时调用 IndexActivity 的支付成功回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false when the intent is not a WeChat callback; the screen then
        // closes at once.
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
        // Both the response type and ERR_OK must match.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // If getActivity returns null or no pay listener is set, the success is not passed on.
            Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
            if (null != activity && null != ((IndexActivity) activity).getiOnPaySuccess()) {
                ((IndexActivity) activity).getiOnPaySuccess().onSuccess();
            }
        }
        // Closes in every case, after any notification.
        finish();
    }
}
