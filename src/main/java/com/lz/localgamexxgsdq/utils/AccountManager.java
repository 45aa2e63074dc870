/*
 * Process-wide singleton over the private "account" preferences file. It holds the saved user id
 * and any int or string values that pages store there. getUserid combines that id with the login
 * flag kept by SharedPreferencesUtil. canUseVip reads only that other store, so login and VIP
 * state depend on both files agreeing.
 */
package com.lz.localgamexxgsdq.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lz.localgamexxgsdq.utils.CacheUtis.SharedPreferencesUtil;

/**
 * 用户数据：用户 id、VIP 状态，以及各页面存的键值（键是全局的）。
 */
public class AccountManager {
    private static final String PREFS_NAME = "account";
    // 登录成功后以 putString("userid", ...) 保存
    private static final String KEY_USERID = "userid";

    private static AccountManager instance;
    private Context mContext;
    private SharedPreferences mSp;

    private AccountManager(Context context) {
        // The application context is kept so the singleton never holds on to an Activity.
        mContext = context.getApplicationContext();
        mSp = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /**
     * 已微信登录时返回保存的用户 id，否则 "0"。它会不加引号拼进 SQL，所以总是数字。
     */
    public String getUserid() {
        String userid = mSp.getString(KEY_USERID, "");
        // matches needs the whole string to be digits: "123" passes, while "12a" or "" gives "0".
        // Any id also gives "0" while the login flag is false.
        if (SharedPreferencesUtil.getInstance(mContext).getIsWxLogin() && userid.matches("\\d+")) {
            return userid;
        }
        return "0";
    }

    public boolean canUseVip() {
        return SharedPreferencesUtil.getInstance(mContext).getIsVip();
    }

    public int getInt(String key, int def) {
        return mSp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
