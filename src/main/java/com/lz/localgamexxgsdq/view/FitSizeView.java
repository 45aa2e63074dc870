/*
 * A plain View whose code-set layout params go through a FitSizeHelper, so sizes given in design
 * pixels are scaled before the view stores them.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 适配屏幕的 View：代码设置的布局参数按设计稿缩放
 */
public class FitSizeView extends View {
    private FitSizeHelper mFitSizeHelper;

    public FitSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFitSizeHelper = new FitSizeHelper(this, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Params are scaled in place first, so super stores screen-pixel sizes.
        mFitSizeHelper.fitLayoutParams(params);
        super.setLayoutParams(params);
    }
}
