/*
 * Grid cell holding one character of the current round. Its status controls what it shows:
 * Selected clears the text and changes the stroke but keeps the stored character, so returning to
 * Normal shows the same character again.
 */
package com.lz.localgamexxgsdq.activity.Scjgg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.view.FitSizeTextView;

public class ScjggGridView extends LinearLayout {
    private FitSizeTextView tv_word;
    private String word;
    /**
     * Stays null until setGridStatus is first called.
     */
    private ScjggGridViewStatus gridStatus;

    public ScjggGridView(Context context) {
        this(context, null);
    }

    public ScjggGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScjggGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View content = View.inflate(context, R.layout.view_scjgg_grid, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(content, params);

        tv_word = (FitSizeTextView) findViewById(R.id.tv_word);
    }

    public ScjggGridViewStatus getGridStatus() {
        return gridStatus;
    }

    public void setGridStatus(ScjggGridViewStatus gridStatus) {
        this.gridStatus = gridStatus;
        if (gridStatus == ScjggGridViewStatus.Selected) {
            tv_word.setStroke(2, Color.parseColor("#d6d6c5"));
            tv_word.setText("");
        } else {
            tv_word.setStroke(2, Color.parseColor("#877eaa3c"));
            tv_word.setText(word);
        }
    }

    public String getWord() {
        return word;
    }

    /**
     * The text is shown whatever the status, so callers set the status after the word to get the
     * right look.
     */
    public void setWord(String word) {
        this.word = word;
        tv_word.setText(word);
    }

    public enum ScjggGridViewStatus {
        Normal, Selected
    }
}
