/*
 * Extends a rounded image view so that corner radii, padding, layout size and margins pass through
 * ScreenUtils.getFitScreenSizePx2Px before the superclass uses them. The constructor converts the
 * radii and the XML padding. setLayoutParams converts width, height and margins as params are
 * attached. When the keep_width_height_rate attribute is true, onMeasure reshapes the measured
 * size to the drawable's aspect ratio.
 */
package com.lz.localgamexxgsdq.view.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.utils.ScreenUtils;

public class FitSizeRoundedImageView extends RoundedImageView {
    protected GradientDrawable drawable;
    private boolean keep_width_height_rate;

    public FitSizeRoundedImageView(Context context) {
        this(context, null);
    }

    public FitSizeRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the corner array, index 2 is bottom-right and index 3 is bottom-left, which differs
        // from the order of these variables.
        float topLeftRadius = getCornerRadius(0);//左上角圆弧
        float topRightRadius = getCornerRadius(1);//右上角圆弧
        float bottomLeftRadius = getCornerRadius(3);//左下角圆弧
        float bottomRightRadius = getCornerRadius(2);//右下角圆弧

        if (topLeftRadius > 0) {
            topLeftRadius = ScreenUtils.getFitScreenSizePx2Px(context,topLeftRadius);
        }
        if (topRightRadius > 0) {
            topRightRadius = ScreenUtils.getFitScreenSizePx2Px(context,topRightRadius);
        }
        if (bottomLeftRadius > 0) {
            bottomLeftRadius = ScreenUtils.getFitScreenSizePx2Px(context,bottomLeftRadius);
        }
        if (bottomRightRadius > 0) {
            bottomRightRadius = ScreenUtils.getFitScreenSizePx2Px(context,bottomRightRadius);
        }
        // Only positive converted radii overwrite mCornerRadii; a corner at zero or below keeps
        // the value the superclass set.
        if (topLeftRadius > 0) {
            mCornerRadii[0] = topLeftRadius;
        }
        if (topRightRadius > 0) {
            mCornerRadii[1] = topRightRadius;
        }
        if (bottomLeftRadius > 0) {
            mCornerRadii[3] = bottomLeftRadius;
        }
        if (bottomRightRadius > 0) {
            mCornerRadii[2] = bottomRightRadius;
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FitSizeImageView);
        // Off unless the XML sets keep_width_height_rate; it is read once, at construction.
        keep_width_height_rate = ta.getBoolean(R.styleable.FitSizeImageView_keep_width_height_rate, false);
        ta.recycle();
        // Re-applies the padding the superclass read from XML so that it goes through the
        // converting setPadding override below.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Each side is converted on every call, so callers pass unconverted values.
        super.setPadding(
                ScreenUtils.getFitScreenSizePx2Px(getContext(), left),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), top),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), right),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom));
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (keep_width_height_rate) {
            RoundedDrawable drawable = (RoundedDrawable) getDrawable();
            if (drawable == null) {
                // Without a drawable, the superclass measurement stands.
                return;
            }
            // The ratio is width over height. A 200x100 image gives 2.0, so a 300 px measured
            // width with wrap_content height becomes 300x150, and a 150 px fixed height with
            // wrap_content width becomes 300x150.
            float rate = drawable.getIntrinsicWidth() * 1.0f / drawable.getIntrinsicHeight();
            ViewGroup.LayoutParams params = getLayoutParams();
            // Only a view with exactly one wrapping side is reshaped; if both sides or neither are
            // wrap_content, the superclass size is kept.
            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                int width = getMeasuredWidth();
                setMeasuredDimension(width, (int) (width / rate));
            } else if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                int height = getMeasuredHeight();
                setMeasuredDimension((int) (height * rate), height);
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // A LinearLayout child with non-zero weight takes its size from the weight, so its width
        // and height are left as given; its margins are still converted below.
        boolean noAutoSize = params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight != 0;
        if (!noAutoSize) {
            // FILL_PARENT and WRAP_CONTENT are special negative constants, not sizes, so only
            // explicit values are converted. The results are written into the caller's params
            // object.
            if (params.width != ViewGroup.LayoutParams.FILL_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            }
            if (params.height != ViewGroup.LayoutParams.FILL_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
            }
        }
        // Margins are converted only for these three layout types; any other params go to the
        // superclass with only the size changes above.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) params;
            params1.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.leftMargin);
            params1.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.topMargin);
            params1.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.rightMargin);
            params1.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.bottomMargin);
            super.setLayoutParams(params1);
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) params;
            params1.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.leftMargin);
            params1.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.topMargin);
            params1.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.rightMargin);
            params1.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.bottomMargin);
            super.setLayoutParams(params1);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) params;
            params1.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.leftMargin);
            params1.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.topMargin);
            params1.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.rightMargin);
            params1.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params1.bottomMargin);
            super.setLayoutParams(params1);
        } else {
            super.setLayoutParams(params);
        }
    }
}
