/*
 * Takes the place of the status bar area at the top of a layout, while also changing the host
 * activity's system UI when it is created. Its measured height is the status bar height plus its
 * own requested height after ScreenUtils scaling.
 */
package com.lz.localgamexxgsdq.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.utils.ScreenUtils;
import com.lz.localgamexxgsdq.utils.StatusBarUtil.StatusBarUtils;

public class StatusBarHolderView extends LinearLayout {
    public StatusBarHolderView(Context context) {
        this(context, null);
    }

    public StatusBarHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        final Activity activity = (Activity) context;
        ScreenUtils.hideSystemUI(activity);
        StatusBarUtils.setTranslucentStatusBar(activity);
        StatusBarUtils.setStatusBarFontColor(activity, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first and its result is then overwritten with the dimensions set below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int extraHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // The spec sizes are used whatever their mode; e.g. a status bar of 60 px and a scaled
        // height of 0 gives a measured height of 60 px.
        setMeasuredDimension(width, extraHeight + ScreenUtils.getFitScreenSizePx2Px(getContext(), height));
    }
}
