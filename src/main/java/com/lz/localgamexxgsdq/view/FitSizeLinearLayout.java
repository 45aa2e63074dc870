/*
 * A LinearLayout whose code-set layout params are scaled by a FitSizeHelper and whose background
 * color is written into the helper's shape, keeping any XML corners.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 适配屏幕的 LinearLayout：代码设置的布局参数按设计稿缩放；改背景色时保留 XML 里的形状（圆角等）
 */
public class FitSizeLinearLayout extends LinearLayout {
    private FitSizeHelper mFitSizeHelper;

    public FitSizeLinearLayout(Context context, AttributeSet attrs) {
        // Passes a default style of 0 so the helper is created in one constructor only.
        this(context, attrs, 0);
    }

    public FitSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFitSizeHelper = new FitSizeHelper(this, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mFitSizeHelper.fitLayoutParams(params);
        super.setLayoutParams(params);
    }

    @Override
    public void setBackgroundColor(int color) {
        // super is not called; the color is applied to the helper's GradientDrawable instead of
        // replacing the background.
        mFitSizeHelper.setBackgroundColor(color);
    }
}
