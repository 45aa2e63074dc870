/*
 * A grid-size summary row: it reads a board size from XML, shows it as "N × N", and refreshData
 * fills in the best record and attempt count saved under keys built from that size.
 */
package com.lz.localgamexxgsdq.activity.Mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.TimeFormatUtil;
import com.lz.localgamexxgsdq.view.FitSizeLinearLayout;

public class MineCjItemView extends FitSizeLinearLayout {

    /**
     * Board size from the board_col attribute, 0 when absent; it also suffixes both storage keys.
     */
    private int board_col;

    public MineCjItemView(Context context) {
        this(context,null);
    }

    public MineCjItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MineCjItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.cus_params);
        board_col = typedArray.getInt(R.styleable.cus_params_board_col, 0);
        // Recycling returns the typed array to the system pool; it must not be read afterwards.
        typedArray.recycle();

        View view = View.inflate(context, R.layout.mine_cj_item_view, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(view, lp);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // For board_col 4 this renders "4 × 4" with the cross in green.
        tv_title.setText(Html.fromHtml(board_col + " <font color=#6baf12>×</font> " + board_col));
    }

    /**
     * For board_col 4 it reads "bestRecordTime_jingdian_4" and "tzTimes_jingdian_4"; a stored
     * value of 0 or less leaves that field's layout text unchanged.
     */
    public void refreshData() {
        String new_time_str = "bestRecordTime_jingdian_" + board_col;
        int bestTime = AccountManager.getInstance(getContext()).getInt(new_time_str, 0);
        if (bestTime > 0) {
            TextView tv_zjjl = (TextView) findViewById(R.id.tv_zjjl);
            tv_zjjl.setText(TimeFormatUtil.second2TimeSecond(bestTime));
        }
        String tztimes_str = "tzTimes_jingdian_" + board_col;
        int tzts = AccountManager.getInstance(getContext()).getInt(tztimes_str, 0);
        if (tzts > 0) {
            TextView tv_tzcs = (TextView) findViewById(R.id.tv_tzcs);
            tv_tzcs.setText(tzts + "");
        }
    }
}
