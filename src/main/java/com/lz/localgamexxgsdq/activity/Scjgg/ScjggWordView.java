/*
 * A character in the answer row, linked back to the grid cell it was picked from so that removing
 * it can re-enable that cell. The status only sets the text colour: Right and Wrong each have
 * their own colour, and Normal, or no status yet, shows black text.
 */
package com.lz.localgamexxgsdq.activity.Scjgg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.view.FitSizeTextView;

public class ScjggWordView extends LinearLayout {
    private FitSizeTextView tv_word;
    private String word;
    private ScjggWordViewStatus gridStatus;
    /**
     * The source cell is replaced each time a pooled view is reused, so it always refers to the
     * latest pick.
     */
    private ScjggGridView gridView;

    public ScjggWordView(Context context) {
        this(context, null);
    }

    public ScjggWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScjggWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View content = View.inflate(context, R.layout.view_scjgg_word, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(content, params);

        tv_word = (FitSizeTextView) findViewById(R.id.tv_word);
    }

    public ScjggWordViewStatus getGridStatus() {
        return gridStatus;
    }

    public void setGridStatus(ScjggWordViewStatus gridStatus) {
        this.gridStatus = gridStatus;
        if (gridStatus == ScjggWordViewStatus.Right) {
            tv_word.setTextColor(Color.parseColor("#7eaa3c"));
        } else if (gridStatus == ScjggWordViewStatus.Wrong) {
            tv_word.setTextColor(Color.parseColor("#fc8c7a"));
        } else {
            tv_word.setTextColor(Color.parseColor("#000000"));
        }
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
        tv_word.setText(word);
    }

    public ScjggGridView getGridView() {
        return gridView;
    }

    /**
     * Must be set before the view can be clicked, because clickWordView resets this cell without a
     * null check.
     */
    public void setGridView(ScjggGridView gridView) {
        this.gridView = gridView;
    }

    public enum ScjggWordViewStatus {
        Normal, Right, Wrong
    }
}
