/*
 * A TextView that scales code-set padding, layout params, stroke width and corner radius from
 * design pixels, keeps a shape background through FitSizeHelper, and adds its own drawing in
 * onDraw. A positive text stroke width switches the text paint to fill-and-stroke before TextView
 * draws, giving heavier glyphs. Underline ranges are queued in a list; each draw turns them into x
 * positions from the text Layout, stores those in a map that getMapUnderLine exposes, and paints a
 * thin bar under each range. setUnderline only appends, so clearUnderline empties both the list
 * and the map before a new set.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamexxgsdq.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适配屏幕的 TextView：代码设置的内边距、布局参数、边框和圆角按设计稿缩放；
 * 背景是可改颜色、边框、圆角的形状；可给文字加粗描边，可在指定文字下画下划线。
 * 构造里不调用可被子类重写的 setTextSize / setLayoutParams（StrokeTextView 构造完才可用）。
 */
public class FitSizeTextView extends TextView {
    private FitSizeHelper mFitSizeHelper;
    /**
     * Used as given in screen pixels, unlike the other sizes here.
     */
    private float mTextStrokeWidth;  // 文字描边宽度，0 为不描边
    // 下划线：每项为 {start, end, color}
    private List<int[]> mListUnderLine = new ArrayList<>();
    // 下划线位置："start_end" -> Point(x = 起点x, y = 终点x)
    private Map<String, Point> mapUnderLine = new HashMap<>();
    /**
     * One paint shared by all underlines, recolored for each range.
     */
    private Paint mUnderLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FitSizeTextView(Context context) {
        this(context, null);
    }

    public FitSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FitSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFitSizeHelper = new FitSizeHelper(this, attrs);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Each side is converted from design pixels before TextView stores it, so getPaddingLeft
        // and the others return screen pixels; passing those back into setPadding would scale them
        // a second time.
        super.setPadding(
                ScreenUtils.getFitScreenSizePx2Px(getContext(), left),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), top),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), right),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The helper rewrites params in place before super stores them.
        mFitSizeHelper.fitLayoutParams(params);
        super.setLayoutParams(params);
    }

    @Override
    public void setBackgroundColor(int color) {
        // super is not called; the color goes into the helper's shape so its stroke and corners
        // stay.
        mFitSizeHelper.setBackgroundColor(color);
    }

    public void setStroke(int width, int color) {
        mFitSizeHelper.setStroke(width, color);
    }

    public void setCornerRadius(float radius) {
        mFitSizeHelper.setCornerRadius(radius);
    }

    public void setTextStrokeWidth(float width) {
        // Not scaled, and it takes effect at the next draw.
        mTextStrokeWidth = width;
        invalidate();
    }

    public void setUnderline(int start, int end, int color) {
        // Appends without checking for duplicates; start and end are offsets into the current
        // text, with end exclusive, and color is an ARGB int.
        mListUnderLine.add(new int[]{start, end, color});
        invalidate();
    }

    public void clearUnderline() {
        mListUnderLine.clear();
        mapUnderLine.clear();
        invalidate();
    }

    /**
     * Returns the live map, not a copy; it fills only during a draw, with keys of the form
     * start_end.
     */
    public Map<String, Point> getMapUnderLine() {
        return mapUnderLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a positive width touches the shared text paint before super draws the text with it.
        if (mTextStrokeWidth > 0) {
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            getPaint().setStrokeWidth(mTextStrokeWidth);
        }
        super.onDraw(canvas);

        // getLayout is null until the text is first laid out; with no ranges there is nothing more
        // to draw.
        Layout layout = getLayout();
        if (layout == null || mListUnderLine.isEmpty()) {
            return;
        }
        int length = getText().length();
        int left = getTotalPaddingLeft();
        int top = getTotalPaddingTop();
        // Bar thickness is 3 design pixels scaled to the screen.
        float height = mFitSizeHelper.fit(3);
        for (int[] underLine : mListUnderLine) {
            // Ranges that run past the current text or are empty or reversed are skipped, which
            // covers ranges left over from longer text.
            if (underLine[1] > length || underLine[0] >= underLine[1]) {
                continue;
            }
            // Only the start's line is used: a range that wraps is drawn on its first line only.
            int line = layout.getLineForOffset(underLine[0]);
            float startX = layout.getPrimaryHorizontal(underLine[0]);
            // If the end reaches the line's end offset, x stops at the line's right edge, because
            // the offset's own x would fall on the next line. Example: range 2 to 10 on a line
            // that ends at offset 8 runs from offset 2's x to the right edge.
            float endX = underLine[1] >= layout.getLineEnd(line) ? layout.getLineRight(line) : layout.getPrimaryHorizontal(underLine[1]);
            // Both stored values are x positions inside the view, padding included; the Point's y
            // holds the end x, not a height.
            mapUnderLine.put(underLine[0] + "_" + underLine[1], new Point(left + (int) startX, left + (int) endX));

            // 画在字的下方（基线与行底之间）
            float y = top + (layout.getLineBaseline(line) + layout.getLineBottom(line)) / 2.0f;
            mUnderLinePaint.setColor(underLine[2]);
            // The bar runs from y down by the scaled thickness, shifted right by the total left
            // padding like the text.
            canvas.drawRect(left + startX, y, left + endX, y + height, mUnderLinePaint);
        }
    }
}
