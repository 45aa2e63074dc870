/*
 * Singleton list of Activities in the order they were added. Lookups scan from the end, so the
 * newest entry wins. ToastUtils and CzVipManager take their Context from getTopActivity.
 */
package com.lz.localgamexxgsdq.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活的 Activity 列表：BaseActivity 在 onCreate 加入、onDestroy 移除。
 */
public class AppManager {
    private static AppManager instance;
    private List<Activity> mListActivity = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mListActivity.add(activity);
    }

    public void removeActivity(Activity activity) {
        mListActivity.remove(activity);
    }

    /**
     * 返回该类的存活实例（最新的），没有则 null
     */
    public Activity getActivity(Class<?> cls) {
        // Scanning backwards returns the most recent instance when a class is open twice.
        // Comparing classes with == means subclasses never match.
        for (int i = mListActivity.size() - 1; i >= 0; i--) {
            Activity activity = mListActivity.get(i);
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 最新加入的 Activity，没有则 null
     */
    public Activity getTopActivity() {
        return mListActivity.isEmpty() ? null : mListActivity.get(mListActivity.size() - 1);
    }
}
