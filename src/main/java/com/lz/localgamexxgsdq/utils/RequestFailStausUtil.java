/*
 * Shows the server's msg field as a short toast. Invalid JSON or a bad percent escape is caught
 * and printed, and no toast is shown.
 */
package com.lz.localgamexxgsdq.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * 请求返回非 0 状态时：提示服务端返回的 msg（URL 解码后），从不抛异常。
 */
public class RequestFailStausUtil {

    public static void handlerRequestErrorStatus(Context context, String result) {
        try {
            String msg = new JSONObject(result).optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                // URLDecoder also turns '+' into a space.
                ToastUtils.showShortToast(context, URLDecoder.decode(msg, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
