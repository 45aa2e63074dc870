/*
 * Shows one row of up to four answer tiles and reports a tapped tile's word to its delegate.
 * setWords fills the tiles in order and hides any tile without a word. setRowStatus paints every
 * tile the same, while setWordStatus changes the one tile holding a given word unless it is
 * blinking as a hint. A tap is forwarded only when it is not a repeat, the row is clickable and
 * the tile is not Disabled.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;

import java.util.List;

public class MoxieOptionRowView extends LinearLayout {
    public AntiShake mAntiShake;
    /**
     * The four tiles come from view_moxie_option_row in fixed order, and list positions 0 to 3 map
     * onto them.
     */
    private MoxieOptionView ov_0,ov_1,ov_2,ov_3;

    /**
     * clickWord receives the tapped tile's text; no delegate means taps are ignored.
     */
    public interface IMoxieOptionRowViewDelegate {
        void clickWord(String word);
    }
    private IMoxieOptionRowViewDelegate delegate;
    public void setDelegate(IMoxieOptionRowViewDelegate delegate) {
        this.delegate = delegate;
    }

    public MoxieOptionRowView(Context context) {
        this(context, null);
    }

    public MoxieOptionRowView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MoxieOptionRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View vInf = View.inflate(context, R.layout.view_moxie_option_row, null);
        addView(vInf, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAntiShake=new AntiShake();

        ov_0 = (MoxieOptionView) vInf.findViewById(R.id.ov_0);
        ov_1 = (MoxieOptionView) vInf.findViewById(R.id.ov_1);
        ov_2 = (MoxieOptionView) vInf.findViewById(R.id.ov_2);
        ov_3 = (MoxieOptionView) vInf.findViewById(R.id.ov_3);

        ov_0.setOnClickListener(mClickListener);
        ov_1.setOnClickListener(mClickListener);
        ov_2.setOnClickListener(mClickListener);
        ov_3.setOnClickListener(mClickListener);

        // Starts clickable; the click handler checks isClickable, so calling setClickable(false)
        // on the row blocks every tile at once.
        setClickable(true);
    }

    /**
     * Only the first four entries are used and an empty list hides all tiles. Each filled tile is
     * reset to Normal by MoxieOptionView.setWord.
     */
    public void setWords(List<String> list){
        if(list.size()>0){
            ov_0.setWord(list.get(0));
            ov_0.setVisibility(VISIBLE);
        }else{
            ov_0.setVisibility(GONE);
        }

        if(list.size()>1){
            ov_1.setWord(list.get(1));
            ov_1.setVisibility(VISIBLE);
        }else{
            ov_1.setVisibility(GONE);
        }

        if(list.size()>2){
            ov_2.setWord(list.get(2));
            ov_2.setVisibility(VISIBLE);
        }else{
            ov_2.setVisibility(GONE);
        }

        if(list.size()>3){
            ov_3.setWord(list.get(3));
            ov_3.setVisibility(VISIBLE);
        }else{
            ov_3.setVisibility(GONE);
        }
    }

    /**
     * Typically used to grey out the whole row with Disabled, or to bring it back to Normal.
     */
    public void setRowStatus(MoxieOptionView.OptionGridStatus gridStatus){
        ov_0.setGridStatus(gridStatus);
        ov_1.setGridStatus(gridStatus);
        ov_2.setGridStatus(gridStatus);
        ov_3.setGridStatus(gridStatus);
    }

    /**
     * Matching is by text and the first tile wins, so with duplicate words only the earliest tile
     * changes. A word found in no tile leaves the row untouched.
     */
    public void setWordStatus(String word, MoxieOptionView.OptionGridStatus gridStatus) {
        MoxieOptionView moxieOptionView;

        if(word.equals(ov_0.getWord())){
            moxieOptionView = ov_0;
        }else if(word.equals(ov_1.getWord())){
            moxieOptionView = ov_1;
        }else if(word.equals(ov_2.getWord())){
            moxieOptionView = ov_2;
        }else if(word.equals(ov_3.getWord())){
            moxieOptionView = ov_3;
        }else{
            return;
        }

        // Keeps the hint blink from being cut short by a Right or Wrong set while it runs.
        if(moxieOptionView.getGridStatus()== MoxieOptionView.OptionGridStatus.Tips){
            return;// 提示状态下，不做其他操作
        }
        moxieOptionView.setGridStatus(gridStatus);
    }

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) return;

        // Only the four tiles count; any other view reaching the listener is ignored.
        if(v==ov_0 || v==ov_1 || v==ov_2 || v==ov_3){
            MoxieOptionView optionGrid = (MoxieOptionView) v;

            // The row-level clickable flag is checked before the tile's own status.
            if (!isClickable()) {
                return;
            }else if(optionGrid.getGridStatus()== MoxieOptionView.OptionGridStatus.Disabled){
                return;
            }

            // The word is passed as text, not as a tile index.
            if(delegate!=null){
                delegate.clickWord(optionGrid.getWord());
            }
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };
}
