/*
 * Clips a FitSizeRecyclerView's drawing to a rounded rectangle with its own radius for each
 * corner. The radii are kept as eight floats, an x and a y pair per corner in the order top-left,
 * top-right, bottom-right, bottom-left, which is the layout Path.addRoundRect takes. Negative
 * radii are turned into 0, and onDraw rebuilds the path on every draw so that it follows the size
 * and the scroll.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundRecyclerView extends FitSizeRecyclerView {
    private Path mPath = new Path();
    private RectF mRectF = new RectF();
    /**
     * All zeros by default, so the corners stay square until a radius is set.
     */
    private float[] mRadiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public RoundRecyclerView(Context context) {
        super(context, null);
    }

    public RoundRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RoundRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRoundRadius(float radius) {
        radius = radius > 0 ? radius : 0;
        setRoundRadius(radius, radius, radius, radius);
    }

    public void setRoundRadius(float lt, float rt, float rb, float lb) {
        // Each corner gets the same x and y radius, so it is a circular arc.
        mRadiusArray[0] = lt > 0 ? lt : 0;
        mRadiusArray[1] = lt > 0 ? lt : 0;
        mRadiusArray[2] = rt > 0 ? rt : 0;
        mRadiusArray[3] = rt > 0 ? rt : 0;
        mRadiusArray[4] = rb > 0 ? rb : 0;
        mRadiusArray[5] = rb > 0 ? rb : 0;
        mRadiusArray[6] = lb > 0 ? lb : 0;
        mRadiusArray[7] = lb > 0 ? lb : 0;
        // Asks for a redraw so the new clip takes effect.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        mPath.reset();
        // The top and bottom are offset by scrollY, so the clip covers the visible window in
        // scrolled coordinates.
        mRectF.set(0, scrollY, scrollX + getWidth(), scrollY + getHeight());
        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);
        // The clip is set before super.onDraw, so the list's own drawing is cut to the rounded
        // shape.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
