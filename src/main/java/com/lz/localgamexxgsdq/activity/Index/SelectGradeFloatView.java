/*
 * A full-size overlay for picking a grade and a term, giving a string such as a grade name
 * followed by 上 or 下. The constructor inflates the layout, wires every control to one click
 * listener, and marks the starting choice by simulating clicks, so clickGrade and clickXueqi
 * always leave one grade and one term chosen. tv_grade_cur and tv_xueqi_cur hold the chosen views
 * and are read when OK is pressed. Closing hides the parent container and removes all its
 * children, this view included.
 */
package com.lz.localgamexxgsdq.activity.Index;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.interfac.CustClickListener;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.view.FitSizeTextView;

public class SelectGradeFloatView extends FrameLayout {
    private FitSizeTextView tv_grade_1;
    private FitSizeTextView tv_grade_2;
    private FitSizeTextView tv_grade_3;
    private FitSizeTextView tv_grade_4;
    private FitSizeTextView tv_grade_5;
    private FitSizeTextView tv_grade_6;
    private FitSizeTextView tv_xueqi_1;
    private FitSizeTextView tv_xueqi_2;
    /**
     * The chosen grade view; null only until the constructor's simulated clicks set it.
     */
    private FitSizeTextView tv_grade_cur;
    /**
     * The chosen term view; OK treats anything other than tv_xueqi_1 as the second term.
     */
    private FitSizeTextView tv_xueqi_cur;
    private ImageView ivClose;

    private IOnSelectChanged onSelectChanged;

    public void setOnSelectChanged(IOnSelectChanged onSelectChanged) {
        this.onSelectChanged = onSelectChanged;
    }

    /**
     * curSelected uses the same format OK produces, so a previous result can be passed back to
     * restore it.
     */
    public SelectGradeFloatView(Context context, String curSelected) {
        this(context, null, 0, curSelected);
    }

    public AntiShake mAntiShake;

    public SelectGradeFloatView(Context context, AttributeSet attrs, int defStyleAttr, String curSelected) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_select_grade_float, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);

        // Must exist before the simulated clicks below, since every click passes through
        // mAntiShake.check.
        mAntiShake = new AntiShake();

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(mClickListener);
        view.findViewById(R.id.fl_root).setOnClickListener(mClickListener);

        tv_grade_1 = view.findViewById(R.id.tv_grade_1);
        tv_grade_2 = view.findViewById(R.id.tv_grade_2);
        tv_grade_3 = view.findViewById(R.id.tv_grade_3);
        tv_grade_4 = view.findViewById(R.id.tv_grade_4);
        tv_grade_5 = view.findViewById(R.id.tv_grade_5);
        tv_grade_6 = view.findViewById(R.id.tv_grade_6);

        tv_xueqi_1 = view.findViewById(R.id.tv_xueqi_1);
        tv_xueqi_2 = view.findViewById(R.id.tv_xueqi_2);


        tv_grade_1.setOnClickListener(mClickListener);
        tv_grade_2.setOnClickListener(mClickListener);
        tv_grade_3.setOnClickListener(mClickListener);
        tv_grade_4.setOnClickListener(mClickListener);
        tv_grade_5.setOnClickListener(mClickListener);
        tv_grade_6.setOnClickListener(mClickListener);

        tv_xueqi_1.setOnClickListener(mClickListener);
        tv_xueqi_2.setOnClickListener(mClickListener);

        view.findViewById(R.id.btn_ok).setOnClickListener(mClickListener);


        // Each performClick goes through mClickListener to onPageViewClick, which is ready because
        // field initializers run before this constructor body.
        if (!TextUtils.isEmpty(curSelected)) {
            // Matching is by prefix. A value starting with none of the six prefixes selects the
            // first grade.
            if (curSelected.startsWith("一年级")) {
                tv_grade_1.performClick();
            } else if (curSelected.startsWith("二年级")) {
                tv_grade_2.performClick();
            } else if (curSelected.startsWith("三年级")) {
                tv_grade_3.performClick();
            } else if (curSelected.startsWith("四年级")) {
                tv_grade_4.performClick();
            } else if (curSelected.startsWith("五年级")) {
                tv_grade_5.performClick();
            } else if (curSelected.startsWith("六年级")) {
                tv_grade_6.performClick();
            } else {
                tv_grade_1.performClick();
            }

            // Only a trailing 下 selects the second term; anything else, including text with no
            // term, selects the first.
            if (curSelected.endsWith("下")) {
                tv_xueqi_2.performClick();
            } else {
                tv_xueqi_1.performClick();
            }
        } else {
            // With nothing given, the first grade and the first term are chosen.
            tv_grade_1.performClick();
            tv_xueqi_1.performClick();
        }


    }

    /**
     * Selecting the current view again does nothing; otherwise the old choice goes back to the
     * plain colors and the new one is highlighted, so only one grade is marked at a time.
     */
    private void clickGrade(FitSizeTextView fitSizeTextView) {
        if (fitSizeTextView == tv_grade_cur) {
            return;
        }

        if (tv_grade_cur != null) {
            tv_grade_cur.setBackgroundColor(Color.parseColor("#e7f0ce"));
            tv_grade_cur.setTextColor(Color.parseColor("#252525"));
        }

        fitSizeTextView.setBackgroundColor(Color.parseColor("#a6cb6f"));
        fitSizeTextView.setTextColor(Color.parseColor("#ffffff"));
        tv_grade_cur = fitSizeTextView;
    }

    /**
     * Same single-choice rule as clickGrade, applied to the two term views.
     */
    private void clickXueqi(FitSizeTextView fitSizeTextView) {
        if (fitSizeTextView == tv_xueqi_cur) {
            return;
        }

        if (tv_xueqi_cur != null) {
            tv_xueqi_cur.setBackgroundColor(Color.parseColor("#e7f0ce"));
            tv_xueqi_cur.setTextColor(Color.parseColor("#252525"));
        }

        fitSizeTextView.setBackgroundColor(Color.parseColor("#a6cb6f"));
        fitSizeTextView.setTextColor(Color.parseColor("#ffffff"));
        tv_xueqi_cur = fitSizeTextView;
    }

    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_close) {
            // Hides the parent and removes all its children, which detaches this overlay along
            // with anything else in that container.
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                viewGroup.setVisibility(GONE);
                viewGroup.removeAllViews();
            }
        } else if (id == R.id.fl_root) {
            // A tap on the backdrop closes the overlay the same way as the close icon.
            ivClose.performClick();
        } else if (id == R.id.tv_grade_1
                || id == R.id.tv_grade_2
                || id == R.id.tv_grade_3
                || id == R.id.tv_grade_4
                || id == R.id.tv_grade_5
                || id == R.id.tv_grade_6) {
            clickGrade((FitSizeTextView) view);
        }


        if (id == R.id.tv_xueqi_1 || id == R.id.tv_xueqi_2) {
            clickXueqi((FitSizeTextView) view);
        }


        if (id == R.id.btn_ok) {
            // The result is the grade view's text with 上 for the first term or 下 otherwise; a
            // grade shown as 三年级 with the second term gives 三年级下.
            String strGrade = "" + tv_grade_cur.getText();
            if (tv_xueqi_cur == tv_xueqi_1) {
                strGrade += "上";
            } else {
                strGrade += "下";
            }

            if (onSelectChanged != null) {
                onSelectChanged.selectedItem(strGrade);
            }
            // The listener gets the result before the overlay is closed.
            ivClose.performClick();
        }
    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    public interface IOnSelectChanged {
        void selectedItem(String grade);
    }


}
