/*
 * Converts sizes for a 750px design that spans the screen width. Each FitScreenSize result scales
 * linearly and truncates toward zero.
 */
package com.lz.localgamexxgsdq.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 屏幕尺寸工具。设计稿宽 750px（375dp），FitScreenSize 系列按屏幕宽度等比缩放。
 */
public class ScreenUtils {
    private static final float DESIGN_WIDTH_PX = 750f;
    private static final float DESIGN_WIDTH_DP = 375f;

    /**
     * 隐藏导航栏（沉浸式，滑动时临时出现），状态栏保留
     */
    public static void hideSystemUI(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // ORs onto the current flags, so earlier settings such as a light status bar stay.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10dp at
        // density 3 gives 30.5, so 30.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设计稿 dp → 适配屏幕的 px
     */
    public static int getFitScreenSizeDp2Px(Context context, float dp) {
        // On a 1080px-wide screen, 10 design dp gives 10*1080/375 = 28.8, truncated to 28.
        return (int) (dp * getScreenWidth(context) / DESIGN_WIDTH_DP);
    }

    /**
     * 设计稿 px → 适配屏幕的 px
     */
    public static int getFitScreenSizePx2Px(Context context, float px) {
        return (int) (px * getScreenWidth(context) / DESIGN_WIDTH_PX);
    }

    /**
     * getFitScreenSizePx2Px 的逆运算：屏幕 px → 设计稿 px
     */
    public static int getPxFromFitScreenSizePx(Context context, float px) {
        // Truncation makes round trips inexact: 28 on a 1080px screen gives 28*750/1080 = 19.4, so
        // 19 rather than 20.
        return (int) (px * DESIGN_WIDTH_PX / getScreenWidth(context));
    }
}
