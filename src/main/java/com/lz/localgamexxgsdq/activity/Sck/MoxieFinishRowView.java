/*
 * Shows one finished clause in the result view, colouring each character by how the player got it.
 * It inflates the same row layout as the game rows, hides lineV and fixes the text size at 16dip.
 * setData applies a foreground colour span to each character listed by a WordBean index.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.view.FitSizeTextView;
import com.lz.localgamexxgsdq.view.FitSizeView;

import java.util.ArrayList;
import java.util.List;

public class MoxieFinishRowView extends FrameLayout {
    private FitSizeTextView tv_juzi_hold;
    private String juzi;
    /**
     * Not read in the shown code; setData works on the list passed to it.
     */
    private List<MoxieRowView.WordBean> listPoint = new ArrayList<>();
    private FitSizeTextView tv_juzi;
    private FitSizeView lineV;

    public MoxieFinishRowView(Context context) {
        this(context, null);
    }

    public MoxieFinishRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoxieFinishRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = View.inflate(context, R.layout.view_moxie_row, null);
        addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tv_juzi_hold = findViewById(R.id.tv_juzi_hold);
        tv_juzi = findViewById(R.id.tv_juzi);
        lineV = findViewById(R.id.lineV);
        lineV.setVisibility(View.GONE);
        tv_juzi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    }

    public void setData(String juzi, List<MoxieRowView.WordBean> list) {
        this.juzi = juzi;
        // Clauses of up to 8 characters get 0.5 letter spacing; longer ones get none so they fit
        // the row.
        if (juzi.length() <= 8) {
            tv_juzi.setLetterSpacing(0.5f);
        } else {
            tv_juzi.setLetterSpacing(0.0f);
        }
        SpannableString span = new SpannableString(juzi);
        // Each bean colours exactly one character, from index to index + 1. Right stays black,
        // Wrong and Tips each get their own colour, and characters with no bean keep the view's
        // default text colour.
        for (MoxieRowView.WordBean bean : list) {
            int point = bean.getIndex();
            int color = Color.BLACK;
            if (bean.getStatus() == MoxieRowView.MoxieWordStatus.Wrong) {
                color = Color.parseColor("#f24747");
            }
            if (bean.getStatus() == MoxieRowView.MoxieWordStatus.Tips) {
                color = Color.parseColor("#79a734");
            }
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            span.setSpan(foregroundColorSpan, point, point + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_juzi.setText(span);
    }
}
