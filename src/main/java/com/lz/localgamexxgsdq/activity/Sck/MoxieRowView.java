/*
 * Holds one line of a poem as the user writes it: the expected line, and beneath it the text
 * entered so far. reset must run before the first setWord, because setWord appends to juzi and a
 * null juzi would add the text "null". Each setWord appends one character, records hinted or wrong
 * ones with their position, and inserts any punctuation that comes next automatically. It reports
 * true once the line is complete, and MoxieFinishView later reads getJuzi and getListPoint to
 * redraw the line.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.view.FitSizeTextView;
import com.lz.localgamexxgsdq.view.FitSizeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoxieRowView extends FrameLayout {

    public enum  MoxieWordStatus{
        Right,	// 正确
        Wrong,	// 错误
        Tips	// 提示
    }

    /**
     * Marks one entered character that was not Right: its position in juzi, its text and how it
     * was entered.
     */
    public class WordBean{
        private int index;
        private String word;
        private MoxieWordStatus status;

        public WordBean(int index, String word, MoxieWordStatus status) {
            this.index = index;
            this.word = word;
            this.status = status;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public MoxieWordStatus getStatus() {
            return status;
        }

        public void setStatus(MoxieWordStatus status) {
            this.status = status;
        }
    }

    private FitSizeTextView tv_juzi_hold;
    private FitSizeTextView tv_juzi;
    private FitSizeView lineV;

    /**
     * The expected line, which curIndex walks through one character at a time.
     */
    private String rightJuzi;
    private String juzi;
    /**
     * Position in rightJuzi of the character the next setWord fills.
     */
    private int curIndex;

    /**
     * Only Wrong and Tips characters are stored here; Right ones need no colour.
     */
    private List<WordBean> listPoint = new ArrayList<>();

    public MoxieRowView(Context context) {
        this(context,null);
    }

    public MoxieRowView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MoxieRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View vInf = View.inflate(context, R.layout.view_moxie_row, null);
        addView(vInf, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tv_juzi_hold = (FitSizeTextView) findViewById(R.id.tv_juzi_hold);
        tv_juzi = (FitSizeTextView) findViewById(R.id.tv_juzi);

        lineV = (FitSizeView) findViewById(R.id.lineV);
    }

    /**
     * Empties the entered text and the marks and shows the line again, ready for a fresh attempt.
     */
    public void reset(){
        juzi = "";
        curIndex = 0;
        listPoint.clear();
        tv_juzi_hold.setText(juzi);
        tv_juzi.setText(juzi);
        lineV.setVisibility(VISIBLE);
    }

    public void setRightJuzi(String rightJuzi) {
        this.rightJuzi = rightJuzi;

        // A 7-character line gets 0.5 letter spacing and a 9-character line gets none.
        if (rightJuzi.length()<=8) {
            tv_juzi.setLetterSpacing(0.5f);
            tv_juzi_hold.setLetterSpacing(0.5f);
        }else{
            tv_juzi.setLetterSpacing(0f);
            tv_juzi_hold.setLetterSpacing(0f);
        }

        // The same rule on the line's length, and 10 or more characters also shrink the text to
        // 20dp.
        if (rightJuzi.length()>=10){
            tv_juzi.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
            tv_juzi.setLetterSpacing(0f);
            tv_juzi_hold.setLetterSpacing(0f);
        }else if(rightJuzi.length()>8){
            tv_juzi.setLetterSpacing(0f);
            tv_juzi_hold.setLetterSpacing(0f);
        }else{
            tv_juzi.setLetterSpacing(0.5f);
            tv_juzi_hold.setLetterSpacing(0.5f);
        }

        // Only the guide text is set here; tv_juzi stays as reset left it.
        tv_juzi_hold.setText(rightJuzi);
    }

    // 点击或提示
    public boolean setWord(String word, MoxieWordStatus status){
        // word is expected to be one character, so juzi.length()-1 is its index.
        juzi += word;
        if(status!=MoxieWordStatus.Right){
            listPoint.add(new WordBean(juzi.length()-1,word,status));
        }

        // If the next correct character is punctuation, it is appended automatically and skipped.
        // For "ab,c", after "b" the comma is added and curIndex moves past it. \p{P} also matches
        // the full-width marks (，。？！) that the poems use.
        if(curIndex+1<rightJuzi.length()) {
            // Looks at the single character after the current one.
            String nextWord = rightJuzi.substring(curIndex + 1, curIndex + 2);
            // The pattern is compiled again on every call.
            Pattern p = Pattern.compile("\\p{Punct}|\\p{P}");
            Matcher m = p.matcher(nextWord);
            if (m.find()) {// 包含标点符号
                juzi += nextWord;
                curIndex++;
            }
        }
        // Spans are rebuilt from listPoint on every call so earlier marks stay coloured as juzi
        // grows.
        SpannableString spannableString = new SpannableString(juzi);
        for (WordBean wordBean : listPoint) {
            int index = wordBean.getIndex();
            int color = Color.BLACK;
            if(wordBean.getStatus()==MoxieWordStatus.Wrong) {
                color = Color.parseColor("#f24747");
            }
            if(wordBean.getStatus()==MoxieWordStatus.Tips) {
                color = Color.parseColor("#79a734");
            }
            // Colours one character: red for Wrong, green for Tips.
            spannableString.setSpan(new ForegroundColorSpan(color), index,index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_juzi.setText(spannableString);

        // For "ab,c", entering "a" moves curIndex to 1 and "b" adds the comma, ending at 3; "c"
        // then finds 3+1 >= 4, hides lineV and returns true.
        if(curIndex+1>=rightJuzi.length()){
            lineV.setVisibility(GONE);
            return true;
        }else{
            curIndex++;
            return false;
        }
    }

    public String getJuzi() {
        return juzi;
    }

    /**
     * Returns the live list, which reset clears, so it should be read before the row is reused.
     */
    public List<WordBean> getListPoint() {
        return listPoint;
    }
}
