/*
 * Draws one grey horizontal dashed stroke at half the view's height, running between the left and
 * right padding, with dash length and stroke width scaled from design pixels by ScreenUtils.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lz.localgamexxgsdq.utils.ScreenUtils;

/**
 * 横向虚线分割线，画在视图垂直居中处
 */
public class DashedLineView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dash = ScreenUtils.getFitScreenSizePx2Px(context, 8);
        mPaint.setColor(Color.parseColor("#d4d4d4"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ScreenUtils.getFitScreenSizePx2Px(context, 2));
        // The dash pattern is 8 design pixels drawn and then half that, 4, left blank, both
        // already scaled for the screen.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash / 2}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2.0f;
        // Only horizontal padding is applied; top and bottom padding do not move the line, which
        // always sits at half the height.
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, mPaint);
    }
}
