/*
 * Draws one answer option: a letter badge, the option text, and right and wrong icons.
 * setOptionViewStatus stores the state and repaints the container background, badge fill, badge
 * border and text colour, and it toggles the two icons. The look therefore follows only the last
 * status set. setXh and setText keep their values in fields and display them, and getXh returns
 * the letter the board compares with the answer.
 */
package com.lz.localgamexxgsdq.activity.Zsdlx;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.view.FitSizeLinearLayout;
import com.lz.localgamexxgsdq.view.FitSizeTextView;

/**
 * 选择题选项View
 */
public class XuanZeOptionView extends LinearLayout {
    private FitSizeLinearLayout ll_container;
    private ImageView iv_right;
    private ImageView iv_wrong;
    private FitSizeTextView tv_xh;
    private TextView tv_text;
    /**
     * Null until the first setOptionViewStatus call.
     */
    private XuanZeOptionViewStatus optionViewStatus;
    private String xh;
    private String text;

    public XuanZeOptionView(Context context) {
        this(context, null);
    }

    public XuanZeOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XuanZeOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(View.inflate(context, R.layout.view_xuanze_option, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_container = findViewById(R.id.ll_container);
        iv_right = findViewById(R.id.iv_right);
        iv_wrong = findViewById(R.id.iv_wrong);
        tv_xh = findViewById(R.id.tv_xh);
        tv_text = findViewById(R.id.tv_text);
    }


    /**
     * Normal is the unanswered look; Right and Wrong each show the checked result with their own
     * icon.
     */
    public enum XuanZeOptionViewStatus {
        Normal,
        Right,
        Wrong
    }

    public XuanZeOptionViewStatus getOptionViewStatus() {
        return optionViewStatus;
    }

    public void setOptionViewStatus(XuanZeOptionViewStatus optionViewStatus) {
        this.optionViewStatus = optionViewStatus;
        // Any status other than Right or Wrong, null included, falls through to the Normal look.
        if (optionViewStatus == XuanZeOptionViewStatus.Right) {
            //答对了
            ll_container.setBackgroundColor(Color.parseColor("#f8f6e2"));
            tv_xh.setBackgroundColor(Color.parseColor("#9dc562"));
            // In the Right and Wrong states the badge border uses the same colour as its fill.
            tv_xh.setStroke(1, Color.parseColor("#9dc562"));
            tv_xh.setTextColor(Color.WHITE);
            iv_right.setVisibility(VISIBLE);
            iv_wrong.setVisibility(GONE);
        } else if (optionViewStatus == XuanZeOptionViewStatus.Wrong) {
            //答错了
            ll_container.setBackgroundColor(Color.parseColor("#ffeae7"));
            tv_xh.setBackgroundColor(Color.parseColor("#fc8c7a"));
            tv_xh.setStroke(1, Color.parseColor("#fc8c7a"));
            tv_xh.setTextColor(Color.WHITE);
            iv_right.setVisibility(GONE);
            iv_wrong.setVisibility(VISIBLE);
        } else {
            //还原正常
            ll_container.setBackgroundColor(Color.parseColor("#f7f7f2"));
            tv_xh.setBackgroundColor(Color.parseColor("#ffffff"));
            tv_xh.setStroke(1, Color.parseColor("#d8e4ba"));
            tv_xh.setTextColor(Color.parseColor("#5a772f"));
            // In Normal both icons are hidden; in Right or Wrong exactly one icon shows.
            iv_right.setVisibility(GONE);
            iv_wrong.setVisibility(GONE);
        }
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        // The stored letter is what getXh returns for the answer comparison; the badge shows the
        // same string.
        this.xh = xh;
        tv_xh.setText(xh);
    }

    public void setText(String text) {
        // Stores the option text and shows it in the text view.
        this.text = text;
        tv_text.setText(text);
    }
}
