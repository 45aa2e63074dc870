/*
 * Runs a timed fill-in game over one or more poems passed in as JSON. The study poem plays first,
 * then the review poems from today's saved review position onward. Each poem's text is split into
 * phrase rows that are revealed one at a time, and its characters are flattened into one ordered
 * list that curIndex walks. Three option rows take turns as a sliding carousel, each offering the
 * next needed character among up to four distinct choices. A right pick fills the current row and
 * advances; a wrong pick only marks that option. When the last row is complete the clock stops and
 * a finish panel offers a retry, the next poem, or returning a result.
 */
package com.lz.localgamexxgsdq.activity.Daka;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.activity.Sck.MoxieOptionRowView;
import com.lz.localgamexxgsdq.activity.Sck.MoxieOptionView.OptionGridStatus;
import com.lz.localgamexxgsdq.activity.Sck.MoxieRowView;
import com.lz.localgamexxgsdq.activity.Sck.MoxieRowView.MoxieWordStatus;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.FloatShowUtil;
import com.lz.localgamexxgsdq.utils.TextFormatUtil;
import com.lz.localgamexxgsdq.utils.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DkMoxieActivity extends BaseActivity {

    /**
     * Message code of the one-second clock tick; the handler re-posts it after every tick until it
     * is removed.
     */
    private static final int ADD_TIME_GAME = 102;
    
    /**
     * Position of the playing poem in mListGushi; modulo 7, it also picks the card palette.
     */
    private int mxGsIndex;
    private GushiBean gushiBean;

    private TextView tv_time, tv_title, tv_author;

    /**
     * Seconds spent on the current poem, raised by each tick and zeroed only by startMoxie.
     */
    private int spendSec;

    /**
     * Play order: the study poem if one was passed, then review poems from today's saved index to
     * the end.
     */
    private List<GushiBean> mListGushi = new ArrayList<>();

    private GushiBean studyGushiBean;
    /**
     * The full decoded review list, kept whole so a finished review poem's position in it can be
     * saved.
     */
    private List<GushiBean> listGushiFx = new ArrayList<>();

    private FrameLayout fl_container;
    private LinearLayout ll_zhengwen;

    private MoxieRowView curRowView;

    /**
     * Index into listAllWords of the character the player must pick next.
     */
    private int curIndex;

    /**
     * Rows detached by resetGushi wait here and are reused before new ones are built; listRows
     * holds the rows of the poem on screen, in order.
     */
    private List<MoxieRowView> listRowsPool = new ArrayList<>();
    private List<MoxieRowView> listRows = new ArrayList<>();

    /**
     * Every character of the current poem, one per entry in reading order; both the answer check
     * and the option rows index into it.
     */
    private List<String> listAllWords = new ArrayList<>();

    /**
     * Roles rotated after each slide: cur is the row being answered, and next and next_next sit
     * one and two row heights below it, holding the following two characters.
     */
    private MoxieOptionRowView morv_cur, morv_next, morv_next_next;
    private MoxieOptionRowView morv_0, morv_1, morv_2;

    /**
     * 0 while the current character has had no mistake, 1 once a wrong pick came first, 2 once a
     * tip was shown; read and cleared when the right character is picked.
     */
    private int curWordFirstAnswerStatus;
    private int wrongCnt;
    private int tipsCnt;
    
    private ScrollView scrollview;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_dk_moxie);
        
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        Intent intent = getIntent();
        String study_gs_data = intent.getStringExtra("study_gs_data");
        String fx_gs_data = intent.getStringExtra("fx_gs_data");
        if (!TextUtils.isEmpty(study_gs_data)) {
            studyGushiBean = mGson.fromJson(study_gs_data, new TypeToken<GushiBean>() {}.getType());
            mListGushi.add(studyGushiBean);
        }
        if (!TextUtils.isEmpty(fx_gs_data)) {
            listGushiFx = mGson.fromJson(fx_gs_data, new TypeToken<List<GushiBean>>() {}.getType());
            // Review poems before today's saved index are skipped; with five review poems and a
            // saved index of 2, only review poems 2, 3 and 4 are queued. An index at or past the
            // end queues none.
            int fxGsStartIndex = DkPlanManager.getInstance(this).getTodayFxGsIndex();
            for (int i = fxGsStartIndex; i < listGushiFx.size(); i++) {
                mListGushi.add(listGushiFx.get(i));
            }
        }

        tv_time = findViewById(R.id.tv_time);
        fl_container = findViewById(R.id.fl_container);
        scrollview = findViewById(R.id.scrollview);
        tv_title = findViewById(R.id.tv_title);
        tv_author = findViewById(R.id.tv_author);
        ll_zhengwen = findViewById(R.id.ll_zhengwen);

        findViewById(R.id.btn_reset).setOnClickListener(mClickListener);

        morv_0 = findViewById(R.id.morv_0);
        morv_1 = findViewById(R.id.morv_1);
        morv_2 = findViewById(R.id.morv_2);

        // Looked up before setMoxieGushi runs below, because that call sets their images.
        iv_bottom = findViewById(R.id.iv_bottom);
        v_mask_bottom = findViewById(R.id.v_mask_bottom);

        MoxieOptionRowView.IMoxieOptionRowViewDelegate iMoxieOptionRowViewDelegate = new MoxieOptionRowView.IMoxieOptionRowViewDelegate() {
            @Override
            public void clickWord(String optionText) {
                // One delegate serves all three option rows, and every pick is checked against the
                // character at curIndex.
                String rightWord = listAllWords.get(curIndex);
                MoxieWordStatus wordStatus = MoxieWordStatus.Right;
                OptionGridStatus optionGridStatus = OptionGridStatus.Right;
                // A wrong pick marks only that option and returns, so curIndex and the rows stay
                // put until the right character is chosen.
                if (!optionText.equals(rightWord)) {
                    optionGridStatus = OptionGridStatus.Wrong;
                    if (curWordFirstAnswerStatus == 0) {
                        curWordFirstAnswerStatus = 1;
                    }
                    morv_cur.setWordStatus(optionText, optionGridStatus);
                    return;
                } else {
                    // Only the first slip counts. Two wrong picks and then the right one add one
                    // to wrongCnt, and the character is shown as Wrong.
                    if (curWordFirstAnswerStatus == 1) {
                        wordStatus = MoxieWordStatus.Wrong;
                        wrongCnt++;
                    } else if (curWordFirstAnswerStatus == 2) {
                        wordStatus = MoxieWordStatus.Tips;
                    }
                    curWordFirstAnswerStatus = 0;
                }

                morv_cur.setWordStatus(optionText, optionGridStatus);
                // A true result from setWord is taken to mean the current row is complete, which
                // triggers the search for the next row below.
                boolean isAllRight = curRowView.setWord(optionText, wordStatus);

                // Raised before the slide starts, so the slide's end handler fills the new bottom
                // row with the character two past the new current one.
                curIndex++;

                scrollOptionToNext();

                if (isAllRight) {
                    // The current row's position in listRows decides whether there is another row
                    // to reveal or whether the poem is done.
                    for (int i = 0; i < listRows.size(); i++) {
                        if (listRows.get(i) == curRowView) {
                            int k = i + 1;
                            if (k < listRows.size()) {
                                curRowView = listRows.get(k);
                                curRowView.setVisibility(View.VISIBLE);
                                // Posted so the scroll runs once the newly shown row has been laid
                                // out and counts toward the scroll height.
                                scrollview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                                return;
                            } else {
                                // Stops the clock so the spendSec handed to the finish panel is
                                // the final time.
                                cancleAddGameTime();
                                // Finishing a review poem moves today's saved index past it, so
                                // reopening resumes at the next review poem; a retry keeps it.
                                if (listGushiFx.contains(gushiBean)) {
                                    int fxGsIndex = listGushiFx.indexOf(gushiBean);
                                    fxGsIndex += 1;
                                    DkPlanManager.getInstance(DkMoxieActivity.this).saveTodayFxGsIndex(fxGsIndex);
                                }
                                //当前古诗是否学习古诗
                                boolean isStudyGs = gushiBean == studyGushiBean;
                                //是否还有下一首
                                boolean hasNextGs = mxGsIndex + 1 < mListGushi.size();

                                // With one study poem and two review poems, hasNextGs is false
                                // only at mxGsIndex 2.
                                DkMoxieFinishView dkMoxieFinishView = new DkMoxieFinishView(DkMoxieActivity.this);
                                dkMoxieFinishView.setData(gushiBean, listRows, listAllWords.size(), wrongCnt, spendSec, isStudyGs, hasNextGs);
                                dkMoxieFinishView.setDelegate(new DkMoxieFinishView.IDkMoxieFinishViewDelegate() {
                                    @Override
                                    public void tryAgain() {
                                        // startMoxie zeroes the clock, restarts the tick and
                                        // rebuilds the rows and options for the same poem.
                                        FloatShowUtil.HideFC(fl_float);
                                        startMoxie();
                                    }

                                    @Override
                                    public void nextOne() {
                                        // Must come before startMoxie, because resetGushi reads
                                        // the text of whatever gushiBean setMoxieGushi selects.
                                        mxGsIndex++;
                                        setMoxieGushi();

                                        FloatShowUtil.HideFC(fl_float);

                                        startMoxie();
                                    }

                                    @Override
                                    public void finishDk() {
                                        // Reports completion back to the caller as dk_status true
                                        // with RESULT_OK.
                                        Intent intent = new Intent();
                                        intent.putExtra("dk_status", true);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                                FloatShowUtil.ShowFC(fl_float, dkMoxieFinishView);
                                return;
                            }
                        }
                    }
                }
            }
        };
        morv_0.setDelegate(iMoxieOptionRowViewDelegate);
        morv_1.setDelegate(iMoxieOptionRowViewDelegate);
        morv_2.setDelegate(iMoxieOptionRowViewDelegate);

        mxGsIndex = 0;

        setMoxieGushi();

        // Deferred past the first layout pass, because resetGushi stacks the option rows using
        // morv_0's measured height, which is still zero here.
        morv_0.post(new Runnable() {
            @Override
            public void run() {
                startMoxie();
            }
        });

        fl_reset_confirm = findViewById(R.id.fl_reset_confirm);
        btn_reset_cancel = findViewById(R.id.btn_reset_cancel);
        btn_reset_confirm = findViewById(R.id.btn_reset_confirm);
        btn_reset_cancel.setOnClickListener(mClickListener);
        btn_reset_confirm.setOnClickListener(mClickListener);

        fl_float = findViewById(R.id.fl_float);
    }

    private void setMoxieGushi() {
        gushiBean = mListGushi.get(mxGsIndex);

        tv_title.setText(gushiBean.getTitle());
        tv_author.setText("[" + gushiBean.getChaodai() + "]" + gushiBean.getAuthor());
        tv_author.setLetterSpacing(0.5f);
        // Titles of ten or more characters also get a smaller font; eight or nine only lose the
        // extra letter spacing. Shorter titles get the layout's 26sp back.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        if (gushiBean.getTitle().length() >= 10) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tv_title.setLetterSpacing(0);
        }else if (gushiBean.getTitle().length() >= 8) {
            tv_title.setLetterSpacing(0);
        } else {
            tv_title.setLetterSpacing(0.5f);
        }

        int[] iv_bottoms = new int[]{R.mipmap.card_bgl_zt1, R.mipmap.card_bgl_zt2, R.mipmap.card_bgl_zt3, R.mipmap.card_bgl_zt4, R.mipmap.card_bgl_zt5, R.mipmap.card_bgl_zt6, R.mipmap.card_bgl_zt7};
        int[] colors = new int[]{Color.parseColor("#f8f6e2"), Color.parseColor("#f2f7e5"), Color.parseColor("#f1f6e9"), Color.parseColor("#f1f6e9"), Color.parseColor("#ecf9f5"), Color.parseColor("#f4f2e5"), Color.parseColor("#f3f8ea")};
        int[] masks = new int[]{R.drawable.bg_card_mask_1, R.drawable.bg_card_mask_2, R.drawable.bg_card_mask_3, R.drawable.bg_card_mask_4, R.drawable.bg_card_mask_5, R.drawable.bg_card_mask_6, R.drawable.bg_card_mask_7};
        // The three arrays line up by position. The ninth poem (index 8) uses entry 8 % 7 = 1 of
        // each.
        fl_container.setBackgroundColor(colors[mxGsIndex % 7]);
        iv_bottom.setImageResource(iv_bottoms[mxGsIndex % 7]);
        v_mask_bottom.setBackgroundResource(masks[mxGsIndex % 7]);
    }
    
    private void startMoxie() {
        // A new poem or a retry restarts the shown time at zero; startAddGameTime clears any
        // pending tick first, so only one tick chain runs.
        spendSec = 0;
        tv_time.setText(TimeFormatUtil.second2TimeSecond(spendSec));

        startAddGameTime();
        
        resetGushi();
    }

    private void resetGushi() {
        wrongCnt = 0;
        tipsCnt = 0;
        curWordFirstAnswerStatus = 0;

        //重置row位置！清空所有
        int row_height = morv_0.getHeight();
        morv_0.setTranslationY(0);
        morv_1.setTranslationY(row_height);
        morv_2.setTranslationY(row_height * 2);

        morv_cur = morv_0;
        morv_next = morv_1;
        morv_next_next = morv_2;

        // Every row of the previous play goes back to the pool before this poem's rows are taken
        // from it.
        for (int i = 0; i < listRows.size(); i++) {
            MoxieRowView moxieRowView = listRows.get(i);
            ll_zhengwen.removeView(moxieRowView);
            listRowsPool.add(moxieRowView);
        }
        listRows.clear();
        curRowView = null;

        String zhengwenStr = gushiBean.getZhengwen();
        //特殊处理《咏鹅》
        if (gushiBean.getTitle().equals("咏鹅")) {
            zhengwenStr = zhengwenStr.replace("鹅，鹅，鹅，", "鹅鹅鹅，");
        }
        zhengwenStr = zhengwenStr.replace("\n", "");
        List<String> listJuzi = TextFormatUtil.splitByBiaoDian(zhengwenStr);
        for (int i = 0; i < listJuzi.size(); i++) {
            String juzi = listJuzi.get(i);

            //特殊处理《咏鹅》
            if (gushiBean.getTitle().equals("咏鹅") && juzi.equals("鹅鹅鹅，")) {
                juzi = "鹅，鹅，鹅，";
            }

            MoxieRowView rowViewFromPool = getRowViewFromPool();
            rowViewFromPool.setRightJuzi(juzi);
            // Only the first phrase row starts visible; later rows stay hidden until the one above
            // is completed.
            if (curRowView == null) {
                rowViewFromPool.setVisibility(View.VISIBLE);
                curRowView = rowViewFromPool;
            } else {
                rowViewFromPool.setVisibility(View.GONE);
            }

            ll_zhengwen.addView(rowViewFromPool);
        }

        // With no phrases there is no row to fill, so the method returns before building the word
        // list or the options.
        if (curRowView == null) {
            return;
        }

        listAllWords.clear();
        curIndex = 0;
        // Each character of each excluded-split piece becomes one entry, so curIndex 0 is the
        // poem's first character.
        List<String> listJuziExclude = TextFormatUtil.splitByBiaoDianExclude(zhengwenStr);
        for (int i = 0; i < listJuziExclude.size(); i++) {
            String juzi = listJuziExclude.get(i);
            char[] chars = juzi.toCharArray();
            for (int k = 0; k < chars.length; k++) {
                listAllWords.add(chars[k] + "");
            }
        }
        
        // Fills the visible stack with characters 0, 1 and 2; later characters are loaded one at a
        // time as rows rotate.
        setOptionRowWords(morv_cur, curIndex);
        setOptionRowWords(morv_next, curIndex + 1);
        setOptionRowWords(morv_next_next, curIndex + 2);
    }

    private MoxieRowView getRowViewFromPool() {
        // Takes the oldest pooled row first; either way the row is appended to listRows and reset
        // before use.
        if (listRowsPool.size() > 0) {
            MoxieRowView moxieRowView = listRowsPool.get(0);
            listRows.add(moxieRowView);
            listRowsPool.remove(0);
            
            moxieRowView.reset();
            
            return moxieRowView;
        } else {
            MoxieRowView moxieRowView = new MoxieRowView(this);
            listRows.add(moxieRowView);
            moxieRowView.reset();
            return moxieRowView;
        }
    }

    private void setOptionRowWords(MoxieOptionRowView morv, int index) {
        // Past the end of the poem the row is hidden, so near the end fewer than three option rows
        // show.
        if (index >= listAllWords.size()) {
            morv.setVisibility(View.GONE);
            return;
        }
        morv.setVisibility(View.VISIBLE);
        List<String> listWords = new ArrayList<>();
        // The right character always goes in first so it cannot be displaced by the distinct-word
        // check below.
        listWords.add(listAllWords.get(index));

        List<String> tmpListWords = new ArrayList<>();
        tmpListWords.addAll(listAllWords);
        Collections.shuffle(tmpListWords);

        // Adds distinct characters from a shuffled copy of the poem until four options exist. A
        // poem with only three distinct characters yields three options.
        for (int i = 0; i < tmpListWords.size(); i++) {
            String word = tmpListWords.get(i);
            if (!listWords.contains(word)) {
                listWords.add(word);
            } else {
                continue;
            }
            if (listWords.size() == 4) {
                break;
            }
        }
        // The final shuffle keeps the right answer from always sitting in the first slot.
        Collections.shuffle(listWords);

        morv.setWords(listWords);

        // Only the current row accepts picks; the rows below it are shown disabled.
        if (morv == morv_cur) {
            morv.setRowStatus(OptionGridStatus.Normal);
        } else {
            morv.setRowStatus(OptionGridStatus.Disabled);
        }
    }

    private void scrollOptionToNext() {
        int row_height = morv_0.getHeight();
        
        // The row being answered stops taking clicks while the 500 ms slide runs.
        morv_cur.setClickable(false);

        // All three rows move up one row height together, so the next row lands in the current
        // slot.
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(morv_0, "translationY", morv_0.getTranslationY(), morv_0.getTranslationY() - row_height);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(morv_1, "translationY", morv_1.getTranslationY(), morv_1.getTranslationY() - row_height);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(morv_2, "translationY", morv_2.getTranslationY(), morv_2.getTranslationY() - row_height);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim0, anim1, anim2);
        set.setDuration(500);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The row that slid off the top, now at minus one height, jumps to the bottom slot
                // two heights down.
                morv_cur.setTranslationY(row_height * 2);
                
                morv_cur.setClickable(true);
                
                // Rotates the roles in the order 0 to 1 to 2 and back to 0, matching which row is
                // now on top.
                if (morv_cur == morv_0) {
                    morv_cur = morv_1;
                    morv_next = morv_2;
                    morv_next_next = morv_0;
                } else if (morv_cur == morv_1) {
                    morv_cur = morv_2;
                    morv_next = morv_0;
                    morv_next_next = morv_1;
                } else if (morv_cur == morv_2) {
                    morv_cur = morv_0;
                    morv_next = morv_1;
                    morv_next_next = morv_2;
                }

                morv_cur.setRowStatus(OptionGridStatus.Normal);
                morv_next_next.setRowStatus(OptionGridStatus.Disabled);

                // After the first right pick curIndex is 1, so the row now at the bottom loads
                // character 3, while rows holding 1 and 2 sit above it.
                setOptionRowWords(morv_next_next, curIndex + 2);
            }
        });
    }

    private void startAddGameTime() {
        if (mHandler == null) {
            return;
        }
        // Removing any pending tick first keeps a single one-second chain, even when called again
        // mid-count.
        mHandler.removeMessages(ADD_TIME_GAME);
        mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME, 1000);
    }

    private void cancleAddGameTime() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the self-rescheduling handler stops once the screen is gone.
        cancleAddGameTime();
    }

    /**
     * Runs on the main thread, so it can update tv_time directly and then schedule the next tick.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == ADD_TIME_GAME){
                spendSec++;
                String timeText = TimeFormatUtil.second2TimeSecond(spendSec);
                if (tv_time != null && !TextUtils.isEmpty(timeText)) {
                    tv_time.setText(timeText);
                }

                startAddGameTime();
            }
        }
    };

    private FrameLayout fl_reset_confirm;
    private TextView btn_reset_cancel, btn_reset_confirm;

    private FrameLayout fl_float;
    private View v_mask_bottom;
    private ImageView iv_bottom;

    private void showTips() {
        // Highlights the right character among the current options and sets status 2, so a later
        // right pick shows the character as Tips and does not raise wrongCnt.
        String word = listAllWords.get(curIndex);
        morv_cur.setWordStatus(word, OptionGridStatus.Tips);

        tipsCnt++;
        curWordFirstAnswerStatus = 2;
    }

    @Override
    protected void onPageViewClick(View v) {
        // Repeated taps filtered by mAntiShake are ignored.
        if (mAntiShake.check(v)) {
            return;
        }
        
        int id = v.getId();
        if(id == R.id.iv_back){
            finish();
        }
        if(id == R.id.btn_reset){
            fl_reset_confirm.setVisibility(View.VISIBLE);
        }
        if(id == R.id.btn_reset_cancel){
            fl_reset_confirm.setVisibility(View.GONE);
        }
        if(id == R.id.btn_reset_confirm){
            fl_reset_confirm.setVisibility(View.GONE);
            // Rebuilds the rows, options and counters for the same poem, but leaves the clock and
            // spendSec running.
            resetGushi();
        }
    }
}
