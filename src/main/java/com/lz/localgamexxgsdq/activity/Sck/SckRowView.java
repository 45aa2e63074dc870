/*
 * Shows one line of poem text in a FitSizeTextView and turns each note word found in it into an
 * underlined, tappable range. setData sets size and spacing, clears old underlines, then marks the
 * first occurrence of each note's words. A tap reads that range's pixel span from the text view
 * and passes words, note, start and end to the delegate set by the owning card.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.bean.ZhushiBean;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.utils.html.HtmlTextUtil;
import com.lz.localgamexxgsdq.view.FitSizeTextView;

import java.util.List;

public class SckRowView extends FrameLayout {
    private FitSizeTextView tv_juzi;

    private String juzi;
    private List<ZhushiBean> listZhushi;

    /**
     * The card implements this; startX and endX are the x and y of the text view's underline-map
     * entry for the tapped range.
     */
    public interface ISckRowViewDelegate {
        void clickZhushi(String words, String zhushi, int startX, int endX);
    }

    private SckRowView.ISckRowViewDelegate delegate;

    public void setDelegate(SckRowView.ISckRowViewDelegate delegate) {
        this.delegate = delegate;
    }

    private int textSize;

    public void setTextSize(int size) {
        this.textSize = size;
        tv_juzi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public SckRowView(Context context) {
        this(context, null);
    }

    public SckRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SckRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = View.inflate(context, R.layout.view_sck_row, null);
        addView(inflate, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();
        tv_juzi = findViewById(R.id.tv_juzi);
    }

    public void setTextBold() {
        tv_juzi.getPaint().setFakeBoldText(true);
    }

    /**
     * Lines over 10 characters get size 22 and no letter spacing, 9 or 10 characters get no
     * spacing, and 8 or fewer get 0.5; shorter lines keep whatever text size was last set.
     */
    public void setData(String juzi, List<ZhushiBean> listZhushi) {
        this.juzi = juzi;
        this.listZhushi = listZhushi;

        if (juzi.length() > 10) {
            setTextSize(22);
            tv_juzi.setLetterSpacing(0);
        } else if (juzi.length() > 8) {
            tv_juzi.setLetterSpacing(0);
        } else {
            tv_juzi.setLetterSpacing(0.5f);
        }

        // Pooled rows are reused, so underlines from the previous text are removed first.
        tv_juzi.clearUnderline();
        if (listZhushi != null && listZhushi.size() > 0) {
            SpannableString ss = new SpannableString(juzi);
            for (final ZhushiBean zhushiBean : listZhushi) {
                // Only the first occurrence of each word is marked: "ABCDE" with words "CD" gives
                // 2..4. Notes whose words do not occur are skipped, and overlapping notes each get
                // their own spans.
                int startIndex = juzi.indexOf(zhushiBean.getWords());
                if (startIndex >= 0) {
                    int endIndex = startIndex + zhushiBean.getWords().length();
                    tv_juzi.setUnderline(startIndex, endIndex, Color.parseColor("#ffb361"));
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The lookup uses the same start and end that were passed to
                            // setUnderline above.
                            Point pt = tv_juzi.getMapUnderLine().get(startIndex + "_" + endIndex);
                            int startX = pt.x;
                            int endX = pt.y;
                            // If no delegate is set, the tap is ignored.
                            if (delegate != null) {
                                delegate.clickZhushi(zhushiBean.getWords(), zhushiBean.getZhushi(), startX, endX);
                            }
                        }
                    }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 设置颜色
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(tv_juzi.getTextColors().getDefaultColor());
                    // Applied over the clickable range so the word is drawn in the view's default
                    // text colour.
                    ss.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new HtmlTextUtil.NoUnderlineSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tv_juzi.setText(ss);
            // LinkMovementMethod is what delivers touches to the ClickableSpans.
            tv_juzi.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Without notes, the text is set plainly, with no spans or underlines.
            tv_juzi.setText(juzi);
        }
    }

    public AntiShake mAntiShake;

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
    }
}
