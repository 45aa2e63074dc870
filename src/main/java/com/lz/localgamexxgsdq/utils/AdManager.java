/*
 * Singleton pass-through to AdPlayUtil.playJlAd that holds no state of its own, so the scene
 * string and status callback reach the ad library unchanged.
 */
package com.lz.localgamexxgsdq.utils;

import android.content.Context;

import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * 广告：激励视频，回调在主线程
 */
public class AdManager {
    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 播放激励视频，adScene 如 "tl_moxie" 或 "unlock_unlock_gushi_12"
     */
    public void playJlAd(Context context, String adScene, AdPlayUtil.AdPlayStatus adPlayStatus) {
        AdPlayUtil.playJlAd(context, adScene, adPlayStatus);
    }
}
