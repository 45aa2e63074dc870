/*
 * Dispatches a ClickBean by its method string. The two web-view methods read "url" from the JSON
 * config, the feedback method opens a fixed page, and "OpenWxfk" sends a WeChat customer-service
 * chat request. Every web-view path ends in openWebView, which routes http(s) addresses to
 * server_base. An unknown method does nothing.
 */
package com.lz.localgamexxgsdq.utils;

import android.content.Context;
import android.content.Intent;

import com.lz.localgamexxgsdq.activity.WebView.WebViewActivity;
import com.lz.localgamexxgsdq.bean.ClickBean;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 按 ClickBean 的 method 执行动作，config 是 JSON 字符串
 */
public class ClickUtil {
    private static final String FANKUI_URL = "https://app.example//miniapp/com/page/fankui.aspx";

    public static void click(Context context, ClickBean clickBean) {
        String method = clickBean.getMethod();
        if ("WebViewWithoutParams".equals(method)) {
            openWebView(context, getConfigUrl(clickBean));
        } else if ("WebView".equals(method)) {
            // 带上用户 id
            String url = getConfigUrl(clickBean);
            // Appends with '&' when a query already exists, so "page.aspx?id=3" becomes
            // "page.aspx?id=3&userid=15". An empty url becomes "?userid=15".
            url += (url.contains("?") ? "&" : "?") + "userid=" + AccountManager.getInstance(context).getUserid();
            openWebView(context, url);
        } else if ("OpenFanKui".equals(method)) {
            // 意见反馈
            openWebView(context, FANKUI_URL);
        } else if ("OpenWxfk".equals(method)) {
            // 微信客服
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID";
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID";
            api.sendReq(req);
        }
    }

    private static String getConfigUrl(ClickBean clickBean) {
        try {
            // optString gives "" for a missing key, and a malformed config lands in the catch,
            // which also gives "".
            return new JSONObject(clickBean.getConfig()).optString("url");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 网页地址走 server_base（与 HttpUtil 相同），本地 file:// 页面原样打开
     */
    private static void openWebView(Context context, String url) {
        if (url.startsWith("http")) {
            url = HttpUtil.toServerUrl(context, url);
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
