/*
 * Scales layout params given in design pixels and owns a GradientDrawable background for FitSize
 * views. fitLayoutParams remembers the last params object and the values it ended with, so when
 * the same object is set again only fields changed since then are scaled. The first call of a view
 * built with attributes is left alone, because those values come from XML. shape() lazily reuses
 * the view's shape background or installs a new one, and setBackgroundColor, setStroke and
 * setCornerRadius all go through it.
 */
package com.lz.localgamexxgsdq.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.utils.ScreenUtils;

/**
 * FitSize 视图共用：代码交给视图的设计稿尺寸按屏宽缩放（ScreenUtils.getFitScreenSizePx2Px），
 * 布局 XML 里写的 dp 已是真实尺寸，不再缩放；背景为可改颜色、边框、圆角的 GradientDrawable。
 */
class FitSizeHelper {
    private final View mView;
    /**
     * True when constructed with an AttributeSet, as during XML inflation.
     */
    private final boolean mFromXml;
    // 上次设置的布局参数，及设置后的宽、高、左上右下边距
    private ViewGroup.LayoutParams mParams;
    /**
     * Values after the last call, already scaled; a field that still equals its entry here is
     * known not to need scaling again.
     */
    private int[] mValues;
    /**
     * Cached background shape; shape() replaces it if the view's background no longer is this
     * drawable.
     */
    private GradientDrawable mDrawable;

    FitSizeHelper(View view, AttributeSet attrs) {
        mView = view;
        mFromXml = attrs != null;
    }

    /**
     * Converts a design-pixel size to screen pixels through ScreenUtils.
     */
    int fit(float px) {
        return ScreenUtils.getFitScreenSizePx2Px(mView.getContext(), px);
    }

    /**
     * 只缩放代码改过的宽高和边距（同一个参数对象再次设置时，没改的值不会再被放大）；
     * XML 加载时的第一次设置不缩放。带 weight 的 LinearLayout 子项不缩放宽高。
     */
    void fitLayoutParams(ViewGroup.LayoutParams params) {
        ViewGroup.MarginLayoutParams mp = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
        boolean weighted = params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight != 0;
        int[] values = {params.width, params.height,
                mp == null ? 0 : mp.leftMargin, mp == null ? 0 : mp.topMargin,
                mp == null ? 0 : mp.rightMargin, mp == null ? 0 : mp.bottomMargin};
        // Skipped only for the first call on a view built with attributes; after that, and for
        // views built without attributes, changed fields are scaled.
        if (!(mFromXml && mParams == null)) {
            // Margins, at indexes 2 to 5, are scaled whenever they changed; width and height are
            // scaled only if positive and the child has no LinearLayout weight, so weighted
            // 0-sized children pass through unchanged.
            for (int i = 0; i < values.length; i++) {
                // A different params object counts every field as changed. For the same object, if
                // width was scaled from 100 to 200 and the object is set again with width still
                // 200, width is left alone, while a height newly set to 50 is scaled.
                boolean changed = params != mParams || values[i] != mValues[i];
                // 宽高为 MATCH_PARENT / WRAP_CONTENT（负数）时不缩放
                if (changed && (i >= 2 || (!weighted && values[i] > 0))) {
                    values[i] = fit(values[i]);
                }
            }
            params.width = values[0];
            params.height = values[1];
            if (mp != null) {
                mp.setMargins(values[2], values[3], values[4], values[5]);
            }
        }
        // Remembered even when scaling was skipped, so the next call on this object compares
        // against the XML values.
        mParams = params;
        mValues = values;
    }

    /**
     * 背景形状：沿用 XML 里的 shape 背景，否则新建一个（保留原来的纯色）
     */
    GradientDrawable shape() {
        // Rebuilds when nothing is cached or the view's background was replaced by some other
        // drawable since the last call.
        if (mDrawable == null || mView.getBackground() != mDrawable) {
            Drawable background = mView.getBackground();
            if (background instanceof GradientDrawable) {
                // mutate() gives this view its own drawable state, so changing color or stroke
                // here does not affect other views using the same resource.
                mDrawable = (GradientDrawable) background.mutate();
            } else {
                mDrawable = new GradientDrawable();
                // A plain color background's color is carried into the new shape, so setting only
                // a stroke or corners keeps the fill.
                if (background instanceof ColorDrawable) {
                    mDrawable.setColor(((ColorDrawable) background).getColor());
                }
                // Only a newly made shape needs installing; a reused one is already the
                // background.
                mView.setBackground(mDrawable);
            }
        }
        return mDrawable;
    }

    void setBackgroundColor(int color) {
        shape().setColor(color);
    }

    void setStroke(int width, int color) {
        // The stroke width is scaled from design pixels; setCornerRadius below scales the radius
        // the same way.
        shape().setStroke(fit(width), color);
    }

    void setCornerRadius(float radius) {
        shape().setCornerRadius(fit(radius));
    }
}
