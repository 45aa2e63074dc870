/*
 * A FrameLayout that hands code-set layout params, background color and stroke to a FitSizeHelper,
 * so sizes given in design pixels are scaled and color changes keep the shape background.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 适配屏幕的 FrameLayout：代码设置的布局参数、边框按设计稿缩放；背景是可改颜色、边框的形状
 */
public class FitSizeFrameLayout extends FrameLayout {
    private FitSizeHelper mFitSizeHelper;

    public FitSizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFitSizeHelper = new FitSizeHelper(this, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The helper rewrites params in place before super stores them, so the view keeps the
        // scaled values.
        mFitSizeHelper.fitLayoutParams(params);
        super.setLayoutParams(params);
    }

    @Override
    public void setBackgroundColor(int color) {
        // super is not called; the color goes into the helper's GradientDrawable, so an existing
        // shape's stroke and corners stay.
        mFitSizeHelper.setBackgroundColor(color);
    }

    public void setStroke(int width, int color) {
        mFitSizeHelper.setStroke(width, color);
    }
}
