/*
 * Keeps per-scene daily counters in the private "tili" file: uses and watched ads, each under a
 * key built from the scene, plus the date they belong to. Every read goes through newDay, so the
 * first read on a new date zeroes both counters before the value is used. VIP users skip the use
 * check in hasTili. checkFloatType changes the offer once three ads are logged.
 */
package com.lz.localgamexxgsdq.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 体力：每个场景每天 3 次免费；看一次视频再得 3 次；当天看满 3 次视频后只提示开通 VIP。
 * VIP 用户体力不限。
 * 场景：tl_moxie, ts_moxie, tl_scjgg, ts_scjgg, tl_zsdlx, ts_zsdlx
 */
public class TiliManager {
    private static final String PREFS_NAME = "tili";
    private static final int DEFAULT_TILI_CNT = 3;
    private static final int MAX_AD_TIMES = 3;

    public enum TiliFloatType {
        AD_VIP, VIP
    }

    private static TiliManager instance;
    private Context mContext;
    private SharedPreferences mSp;

    private TiliManager(Context context) {
        mContext = context.getApplicationContext();
        mSp = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized TiliManager getInstance(Context context) {
        if (instance == null) {
            instance = new TiliManager(context);
        }
        return instance;
    }

    public boolean hasTili(String scene) {
        if (AccountManager.getInstance(mContext).canUseVip()) {
            return true;
        }
        // Three uses are allowed: used counts of 0, 1 and 2 give true, and 3 gives false.
        return getUsed(scene) < getDefaultTiliCnt(scene);
    }

    /**
     * 用掉一次
     */
    public void cutTili(String scene) {
        // getUsed runs the day rollover first, so the first cut on a new date stores 1.
        mSp.edit().putInt(usedKey(scene), getUsed(scene) + 1).apply();
    }

    /**
     * 清掉已用次数，重新有 getDefaultTiliCnt 次
     */
    public void clearTili(String scene) {
        mSp.edit().putInt(usedKey(scene), 0).apply();
    }

    /**
     * 记一次看完的视频
     */
    public void addAdTimes(String scene) {
        mSp.edit().putInt(adKey(scene), getAdTimes(scene) + 1).apply();
    }

    public int getDefaultTiliCnt(String scene) {
        // Same count for every scene; the scene argument is ignored.
        return DEFAULT_TILI_CNT;
    }

    public TiliFloatType checkFloatType(String scene) {
        // Ad counts 0 to 2 give AD_VIP; 3 and above give VIP.
        return getAdTimes(scene) >= MAX_AD_TIMES ? TiliFloatType.VIP : TiliFloatType.AD_VIP;
    }

    private int getUsed(String scene) {
        newDay(scene);
        return mSp.getInt(usedKey(scene), 0);
    }

    private int getAdTimes(String scene) {
        newDay(scene);
        return mSp.getInt(adKey(scene), 0);
    }

    /**
     * 新的一天清零该场景的已用次数和视频次数
     */
    private void newDay(String scene) {
        // Uses the device-local calendar date. Locale.US keeps the digits ASCII, so the stored
        // string compares equal from day to day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String dateKey = "date_" + scene;
        if (!today.equals(mSp.getString(dateKey, ""))) {
            mSp.edit().putString(dateKey, today).putInt(usedKey(scene), 0).putInt(adKey(scene), 0).apply();
        }
    }

    private String usedKey(String scene) {
        return "used_" + scene;
    }

    private String adKey(String scene) {
        return "ad_" + scene;
    }
}
