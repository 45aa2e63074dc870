/*
 * Singleton that remembers one payment callback and opens CzVipActivity from the newest live
 * Activity. Each call replaces the stored callback. The callback is kept even when no Activity is
 * alive and the page cannot open, and getmOnPaySuccess exposes it for reading.
 */
package com.lz.localgamexxgsdq.utils;

import android.app.Activity;
import android.content.Intent;

import com.lz.localgamexxgsdq.activity.Vip.CzVipActivity;
import com.lz.localgamexxgsdq.interfac.IOnPaySuccess;

/**
 * 打开充值 VIP 页，并保存支付成功回调（CzVipActivity 关闭时若已是 VIP 则回调）。
 */
public class CzVipManager {
    private static CzVipManager instance;
    private IOnPaySuccess mOnPaySuccess;

    private CzVipManager() {
    }

    public static synchronized CzVipManager getInstance() {
        if (instance == null) {
            instance = new CzVipManager();
        }
        return instance;
    }

    public IOnPaySuccess getmOnPaySuccess() {
        return mOnPaySuccess;
    }

    public void openCzVipPage(IOnPaySuccess onPaySuccess) {
        mOnPaySuccess = onPaySuccess;
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, CzVipActivity.class));
        }
    }
}
