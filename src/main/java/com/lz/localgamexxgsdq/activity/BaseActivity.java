/*
 * Base for the app's activities. Each instance registers itself with AppManager in onCreate and
 * unregisters in onDestroy. Clicks on views wired to mClickListener go to the overridable
 * onPageViewClick. Subclasses also share a Gson instance, an AntiShake for their own
 * duplicate-click checks, dp scaling and a version-name lookup.
 */
package com.lz.localgamexxgsdq.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.lz.localgamexxgsdq.interfac.CustClickListener;
import com.lz.localgamexxgsdq.utils.AppManager;
import com.lz.localgamexxgsdq.utils.ScreenUtils;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;

/**
 * 页面基类：登记到 AppManager，提供点击监听、防抖和 Gson
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Gson mGson = new Gson();
    protected AntiShake mAntiShake = new AntiShake();
    // 点击都转给 onPageViewClick
    protected CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs after super.onCreate, and removal in onDestroy runs before
        // super.onDestroy, so AppManager tracks the activity only between these two points.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Empty by default. Subclasses override it and call mAntiShake.check themselves, because the
     * listener passes every click through unfiltered.
     */
    protected void onPageViewClick(View v) {
    }

    /**
     * 设计稿 dp 转换为适配屏幕的 px
     */
    public int scaleSize(float dp) {
        return ScreenUtils.getFitScreenSizeDp2Px(this, dp);
    }

    /**
     * 本应用的版本名，取不到时为 ""
     */
    protected String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, callers get an empty string, which they display or
            // compare as is.
            return "";
        }
    }
}
