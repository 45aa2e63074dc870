/*
 * Draws text with an outline by pairing this view with a second TextView, built from the same
 * attributes, whose paint strokes the glyphs instead of filling them. Text, size, padding, colour
 * and layout params are forwarded to that twin as they change. onMeasure and onLayout give the
 * twin the same specs and bounds, and onDraw paints it first. The twin is only created after the
 * superclass constructor returns, so calls made during that constructor find it null and are
 * caught up in onMeasure.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;

public class StrokeTextView extends FitSizeTextView {
    private TextView outlineTextView = null;

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        outlineTextView = new TextView(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The superclass constructor can call setText before outlineTextView exists, hence the
        // null check; onMeasure copies over any text missed this way.
        super.setText(text, type);
        if (outlineTextView != null) {
            outlineTextView.setText(text);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        outlineTextView.setTextSize(unit, size);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        try {
            if (outlineTextView != null) {
                outlineTextView.setPadding(left, top, right, bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTextColor(int color) {
        // The outline takes the fill colour here, replacing the stroke_color set in init; call
        // setOutlineTextViewColor afterwards to keep a distinct outline.
        super.setTextColor(color);
        try {
            if (outlineTextView != null) {
                outlineTextView.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOutlineTextViewColor(String color) {
        try {
            // Null or empty input leaves the outline colour unchanged. A string that
            // Color.parseColor rejects throws, is caught and printed, and also changes nothing;
            // "#000000" would give a black outline.
            if (TextUtils.isEmpty(color)) {
                return;
            }
            if (outlineTextView != null) {
                outlineTextView.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        int strokeColor = a.getColor(R.styleable.StrokeTextView_stroke_color, getResources().getColor(android.R.color.transparent));
        // Defaults are a transparent stroke colour, so no visible outline, and a 0.5 px stroke
        // width. Gravity is copied to the twin only here, at construction.
        float strokeWidth = a.getDimension(R.styleable.StrokeTextView_stroke_width, 0.5f);
        a.recycle();

        TextPaint tp = outlineTextView.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(strokeColor);
        outlineTextView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = outlineTextView.getText();
        if (text == null || !text.equals(getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first, so the filled text drawn by super.onDraw covers the inner half of each
        // stroke.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
