/*
 * Short toast helpers. The overload without a Context borrows the newest Activity from AppManager
 * and shows nothing when none is alive.
 */
package com.lz.localgamexxgsdq.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 用 AppManager 最新的 Activity 作 Context；没有存活的 Activity 时不提示
     */
    public static void showShortToast(String msg) {
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity != null) {
            showShortToast(activity, msg);
        }
    }
}
