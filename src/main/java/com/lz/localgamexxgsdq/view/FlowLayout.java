/*
 * Lays children out left to right and wraps to a new row when the next child's margin box would
 * pass the width inside the padding. onMeasure and onLayout each apply the same wrapping rule on
 * their own, so the two must change together: measuring stops at the row limit, while layout still
 * visits later children and gives them empty bounds. Only MarginLayoutParams are accepted, and the
 * generate methods make sure children get them.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图从左到右排列，放不下时换行；超过最大行数的子视图不显示。子视图的边距保留。
 */
public class FlowLayout extends ViewGroup {
    /**
     * Unlimited by default; with 0 the layout measures as empty and every child gets empty bounds.
     */
    private int mIntMaxRows = Integer.MAX_VALUE;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asks for a new measure and layout so the new limit applies at once.
     */
    public void setmIntMaxRows(int mIntMaxRows) {
        this.mIntMaxRows = mIntMaxRows;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for each row; if the spec's size is 0, every child lands on a row of its own.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rows = 0, lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be as wide as the whole spec minus this layout's padding and its own
            // margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row opens for the first visible child, or when the child would overflow a row that
            // already holds something, so a child wider than maxWidth still gets a row alone.
            // Example: maxWidth 300 and widths 120, 120, 100: the third makes 340 > 300 and opens
            // row 2.
            if (rows == 0 || lineWidth + w > maxWidth && lineWidth > 0) {
                // At the row limit, this child and all later ones add nothing to the size.
                if (rows == mIntMaxRows) {
                    break;
                }
                rows++;
                // Adds the finished row's height; for the first row this adds 0.
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            width = Math.max(width, lineWidth);
        }
        // The last row is never closed inside the loop, so its height is added here.
        height += lineHeight;
        // resolveSize lets an EXACTLY spec override, or an AT_MOST spec cap, the wanted size.
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row width comes from the final bounds, so wrapping matches onMeasure only when the
        // layout gets the width it measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int rows = 0, x = 0, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure, so rows fall where they were sized.
            if (rows == 0 || x + w > maxWidth && x > 0) {
                rows++;
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            // Children beyond the limit get zero bounds rather than being skipped, so they cannot
            // keep positions from an earlier layout.
            if (rows > mIntMaxRows) {
                // 超出最大行数，不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The child starts after its left margin, and its bounds use its measured size without
            // margins.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            // Row height includes margins, so the next row starts below the tallest margin box.
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margins written in XML are read here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap-content size and zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Only width and height are copied; the new params start with zero margins.
        return new MarginLayoutParams(p);
    }
}
