/*
 * Singleton holding the login and VIP booleans in the private "cache_util" file, separate from
 * AccountManager's file; AccountManager reads both flags from here. Both default to false, so a
 * fresh install counts as logged out and not VIP.
 */
package com.lz.localgamexxgsdq.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存的两个标记：是否已微信登录、是否 VIP。
 */
public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "cache_util";
    private static final String KEY_IS_WX_LOGIN = "isWxLogin";
    private static final String KEY_IS_VIP = "isVip";

    private static SharedPreferencesUtil instance;
    private SharedPreferences mSp;

    private SharedPreferencesUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public boolean getIsWxLogin() {
        return mSp.getBoolean(KEY_IS_WX_LOGIN, false);
    }

    public void setIsWxLogin(boolean isWxLogin) {
        // apply updates the in-memory map at once and writes to disk later, so a get that follows
        // already sees the new value.
        mSp.edit().putBoolean(KEY_IS_WX_LOGIN, isWxLogin).apply();
    }

    public boolean getIsVip() {
        return mSp.getBoolean(KEY_IS_VIP, false);
    }

    public void setIsVip(boolean isVip) {
        mSp.edit().putBoolean(KEY_IS_VIP, isVip).apply();
    }
}
