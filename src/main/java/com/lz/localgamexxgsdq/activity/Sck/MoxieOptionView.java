/*
 * A single answer tile: it holds one word and a status and paints its text and background for that
 * status. Setting a word always resets the status to Normal. The Tips status starts a short blink
 * of posted steps, and each step checks the current status before repainting.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.view.FitSizeTextView;

public class MoxieOptionView extends FrameLayout {

    /**
     * Drives the tile's colours; MoxieOptionRowView also reads Disabled to refuse taps and Tips to
     * refuse other status changes.
     */
    public enum OptionGridStatus {
        Normal,	// 正常
        Right,	// 正确
        Wrong,	// 错误
        Tips,	// 提示
        Disabled	// 禁用：不可用状态一般用于整行，置灰
    }

    /**
     * Returned to the row on a tap and matched by text in setWordStatus.
     */
    private String word;//这个字
    private FitSizeTextView tv_word;

    /**
     * Stays null until setWord or setGridStatus runs; a null status paints like Normal through the
     * last branch.
     */
    private OptionGridStatus gridStatus;//当前状态

    public String getWord() {
        return word;
    }

    /**
     * Clears any Right, Wrong or Tips marking from the tile's previous use.
     */
    public void setWord(String word) {
        this.word = word;
        tv_word.setText(word);
        setGridStatus(OptionGridStatus.Normal);
    }

    public OptionGridStatus getGridStatus() {
        return gridStatus;
    }

    /**
     * Stores the status before painting, so the posted hint steps see any later change.
     */
    public void setGridStatus(OptionGridStatus gridStatus) {
        this.gridStatus = gridStatus;

        // Disabled greys the tile; Right and Tips share green, Wrong is red, and Normal is dark.
        if(gridStatus==OptionGridStatus.Disabled){
            tv_word.setTextColor(Color.parseColor("#d2d2d2"));
            tv_word.setBackgroundColor(Color.parseColor("#eaeaea"));
        }else if(gridStatus==OptionGridStatus.Right){
            tv_word.setTextColor(Color.parseColor("#eeeec3"));
            tv_word.setBackgroundColor(Color.parseColor("#9dc562"));
        }else if(gridStatus==OptionGridStatus.Wrong){
            tv_word.setTextColor(Color.parseColor("#eeeec3"));
            tv_word.setBackgroundColor(Color.parseColor("#fc8c7a"));
        }else if(gridStatus==OptionGridStatus.Tips){// 点击提示，闪烁
            tv_word.setTextColor(Color.parseColor("#eeeec3"));
            tv_word.setBackgroundColor(Color.parseColor("#9dc562"));

            // The hint blinks at 200, 400, 600 and 800 ms: odd steps turn the background dark,
            // even steps green, so it ends green. Once another status is set, the steps left do
            // nothing.
            for (int i=1;i<=4;i++){
                // A final copy is needed so each Runnable keeps its own step number.
                final int step = i;
                tv_word.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(MoxieOptionView.this.gridStatus!=OptionGridStatus.Tips){
                            return;
                        }
                        if(step%2==1){
                            tv_word.setTextColor(Color.parseColor("#eeeec3"));
                            tv_word.setBackgroundColor(Color.parseColor("#252525"));
                        }else{
                            tv_word.setTextColor(Color.parseColor("#eeeec3"));
                            tv_word.setBackgroundColor(Color.parseColor("#9dc562"));
                        }
                    }
                },i*200);
            }
        }else{
            tv_word.setTextColor(Color.parseColor("#eeeec3"));
            tv_word.setBackgroundColor(Color.parseColor("#252525"));
        }
    }

    public MoxieOptionView(Context context) {
        this(context,null);
    }

    public MoxieOptionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Inflates view_moxie_option; tv_word must exist before setWord or setGridStatus is called.
     */
    public MoxieOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View vInf = View.inflate(context, R.layout.view_moxie_option, null);
        addView(vInf, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tv_word = (FitSizeTextView) vInf.findViewById(R.id.tv_word);
    }
}
