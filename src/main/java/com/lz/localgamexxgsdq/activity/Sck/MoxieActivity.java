/*
 * Runs a poem-dictation game in which the player rebuilds a poem one character at a time. A row
 * view is created for each clause, and each tap checks the choice against the next character. The
 * poem JSON from the launching intent is parsed once. startMoxie resets the clock and calls
 * resetGushi, which rebuilds the clause rows and the flat list of answer characters. Three option
 * rows are reused in turn: scrollOptionToNext slides them up by one row height after each correct
 * pick and refills the row that moved to the bottom. When the last clause row completes, the timer
 * stops, a stamina charge is spent and MoxieFinishView shows the result.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.activity.Index.NoTiliFloatView;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.FloatShowUtil;
import com.lz.localgamexxgsdq.utils.TextFormatUtil;
import com.lz.localgamexxgsdq.utils.TiliManager;
import com.lz.localgamexxgsdq.utils.TimeFormatUtil;
import com.lz.localgamexxgsdq.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoxieActivity extends BaseActivity {
    /**
     * Row views removed by resetGushi wait here and are handed out again by getRowViewFromPool, so
     * replaying does not create new views.
     */
    private List<MoxieRowView> listRowsPool = new ArrayList<>();
    /**
     * Clause rows in display order; curRowView is always one of these, and the finish check walks
     * this list to find the next row.
     */
    private List<MoxieRowView> listRows = new ArrayList<>();
    private MoxieRowView curRowView;
    private MoxieOptionRowView morv_0;
    private MoxieOptionRowView morv_1;
    private MoxieOptionRowView morv_2;
    /**
     * morv_cur, morv_next and morv_next_next hold the same three views as morv_0..morv_2, rotated
     * so that morv_cur is the row at translationY 0 and the only one enabled for taps.
     */
    private MoxieOptionRowView morv_cur;
    private MoxieOptionRowView morv_next;
    private MoxieOptionRowView morv_next_next;
    private ImageView iv_bottom;
    private View v_mask_bottom;
    private LinearLayout ll_zhengwen;
    private FrameLayout fl_container;
    private ScrollView scrollview;
    private TextView tv_title;
    private TextView tv_author;
    /**
     * Every answer character of the poem in reading order, with punctuation excluded; curIndex
     * points to the character expected next.
     */
    private List<String> listAllWords = new ArrayList<>();
    private int curWordFirstAnswerStatus = 0;         //0：第一次选择 1：选错之后第一次选择              2：使用提示选择
    private GushiBean gushiBean;
    private FrameLayout fl_reset_confirm;
    private TextView btn_reset_cancel, btn_reset_confirm;
    private FrameLayout fl_float;
    //做错次数、提示次数、游戏时间
    private int wrongCnt, tipsCnt, spendSec;
    private TextView tv_time;
    /**
     * Message code for the self-reposting one-second tick on mHandler.
     */
    private static final int ADD_TIME_GAME = 102;
    /**
     * Stamina scene keys passed to TiliManager: one is spent per finished poem, the other per
     * hint.
     */
    private String tiliScene = "tl_moxie";
    private String tishiScene = "ts_moxie";

    private int curIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moxie);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        // The poem arrives as JSON in the "gs_data" extra; with no data the screen closes before
        // any views are bound.
        String gs_data = getIntent().getStringExtra("gs_data");
        if (TextUtils.isEmpty(gs_data)) {
            ToastUtils.showShortToast("未找到古诗");
            finish();
            return;
        }
        gushiBean = mGson.fromJson(gs_data, new TypeToken<GushiBean>() {
        }.getType());
        tv_time = findViewById(R.id.tv_time);
        fl_container = findViewById(R.id.fl_container);
        scrollview = findViewById(R.id.scrollview);
        tv_title = findViewById(R.id.tv_title);
        tv_author = findViewById(R.id.tv_author);
        ll_zhengwen = findViewById(R.id.ll_zhengwen);
        tv_title.setText(gushiBean.getTitle());
        tv_author.setText("[" + gushiBean.getChaodai() + "]" + gushiBean.getAuthor());
        tv_author.setLetterSpacing(0.5f);
        // Long titles get less spacing: 10 or more characters also shrink the text to 22dip, 8 or
        // 9 only drop the spacing, and shorter titles keep 0.5 spacing.
        if (gushiBean.getTitle().length() >= 10) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tv_title.setLetterSpacing(0f);
        } else if (gushiBean.getTitle().length() >= 8) {
            tv_title.setLetterSpacing(0f);
        } else {
            tv_title.setLetterSpacing(0.5f);
        }
        findViewById(R.id.btn_reset).setOnClickListener(mClickListener);
        findViewById(R.id.btn_tips).setOnClickListener(mClickListener);
        morv_0 = findViewById(R.id.morv_0);
        morv_1 = findViewById(R.id.morv_1);
        morv_2 = findViewById(R.id.morv_2);
        iv_bottom = findViewById(R.id.iv_bottom);
        v_mask_bottom = findViewById(R.id.v_mask_bottom);
        // One delegate is shared by all three option rows, because the answer is always judged
        // against listAllWords at curIndex, whichever view was tapped.
        MoxieOptionRowView.IMoxieOptionRowViewDelegate delegate = new MoxieOptionRowView.IMoxieOptionRowViewDelegate() {
            @Override
            public void clickWord(String optionText) {
                String curWord = listAllWords.get(curIndex);
                MoxieRowView.MoxieWordStatus wordStatus = MoxieRowView.MoxieWordStatus.Right;
                MoxieOptionView.OptionGridStatus rightStatus = MoxieOptionView.OptionGridStatus.Right;
                // A wrong tap only marks that option and returns without advancing. The first miss
                // sets status 1, while a hinted word (status 2) stays hinted.
                if (!optionText.equals(curWord)) {
                    MoxieOptionView.OptionGridStatus wrongStatus = MoxieOptionView.OptionGridStatus.Wrong;
                    if (curWordFirstAnswerStatus == 0) {
                        curWordFirstAnswerStatus = 1;
                    }
                    morv_cur.setWordStatus(optionText, wrongStatus);
                    return;
                }
                // The status decides how the character is recorded in its clause row: 1 records
                // Wrong and counts one error, 2 records Tips, and 0 records Right.
                if (curWordFirstAnswerStatus == 1) {
                    wordStatus = MoxieRowView.MoxieWordStatus.Wrong;
                    wrongCnt++;
                } else if (curWordFirstAnswerStatus == 2) {
                    wordStatus = MoxieRowView.MoxieWordStatus.Tips;
                }
                curWordFirstAnswerStatus = 0;
                morv_cur.setWordStatus(optionText, rightStatus);
                // curIndex must be advanced before scrollOptionToNext, because its animation end
                // refills the bottom row with curIndex + 2.
                boolean rowIsFinish = curRowView.setWord(optionText, wordStatus);
                curIndex++;
                scrollOptionToNext();
                if (rowIsFinish) {
                    // Finds the completed row's position. The next row is made visible and the
                    // scroll view is moved to the bottom after layout; past the last row the game
                    // ends instead.
                    for (int i = 0; i < listRows.size(); i++) {
                        if (listRows.get(i) == curRowView) {
                            int newIndex = i + 1;
                            if (newIndex < listRows.size()) {
                                curRowView = listRows.get(newIndex);
                                curRowView.setVisibility(View.VISIBLE);
                                scrollview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                                break;
                            } else {
                                // End of poem: one stamina charge for this scene is spent and the
                                // clock stops before the result float is shown.
                                TiliManager.getInstance(MoxieActivity.this).cutTili(tiliScene);
                                cancleAddGameTime();
                                MoxieFinishView moxieFinishView = new MoxieFinishView(MoxieActivity.this);
                                moxieFinishView.setData(gushiBean, listRows, listAllWords.size(), wrongCnt, tipsCnt, spendSec);
                                moxieFinishView.setDelegate(new MoxieFinishView.IMoxieFinishViewDelegate() {
                                    @Override
                                    public void tryAgain() {
                                        // Replaying needs stamina; without it a refill float is
                                        // shown in the second float layer, and only its success
                                        // callback starts a new round.
                                        if (!TiliManager.getInstance(MoxieActivity.this).
                                                hasTili(tiliScene)) {
                                            NoTiliFloatView noTiliFloatView = new NoTiliFloatView(MoxieActivity.this);
                                            noTiliFloatView.setTiliScene(tiliScene, "今日默写次数已用完",
                                                    "今日练习次数已用完", false);
                                            noTiliFloatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                                                @Override
                                                public void success() {
                                                    FloatShowUtil.HideFC(fl_float);
                                                    startMoxie();
                                                }

                                                @Override
                                                public void close() {

                                                }
                                            });
                                            FloatShowUtil.ShowFC((ViewGroup) findViewById(R.id.fl_float2), noTiliFloatView);
                                            return;
                                        }
                                        FloatShowUtil.HideFC(fl_float);
                                        startMoxie();
                                    }
                                });
                                FloatShowUtil.ShowFC(fl_float, moxieFinishView);
                            }
                        }
                    }
                }
            }
        };
        morv_0.setDelegate(delegate);
        morv_1.setDelegate(delegate);
        morv_2.setDelegate(delegate);
        // Deferred with post so that the option rows have been laid out and getHeight gives the
        // real row height used for their translations.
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

        int[] imgIdArr = new int[]{R.mipmap.card_bgl_zt1, R.mipmap.card_bgl_zt2, R.mipmap.card_bgl_zt3, R.mipmap.card_bgl_zt4,
                R.mipmap.card_bgl_zt5, R.mipmap.card_bgl_zt6, R.mipmap.card_bgl_zt7};
        int[] colorArr = new int[]{Color.parseColor("#f8f6e2"), Color.parseColor("#f2f7e5"), Color.parseColor("#f1f6e9"),
                Color.parseColor("#f1f6e9"), Color.parseColor("#ecf9f5"), Color.parseColor("#f4f2e5"), Color.parseColor("#f3f8ea")};
        int[] maskIdArr = new int[]{R.drawable.bg_card_mask_1, R.drawable.bg_card_mask_2, R.drawable.bg_card_mask_3, R.drawable.bg_card_mask_4,
                R.drawable.bg_card_mask_5, R.drawable.bg_card_mask_6, R.drawable.bg_card_mask_7};
        // The poem's position picks one of seven matching backgrounds, images and masks; for
        // example position 9 gives 9 % 7 = 2, the third entry of each array.
        fl_container.setBackgroundColor(colorArr[gushiBean.getPosition() % 7]);

        iv_bottom.setImageResource(imgIdArr[gushiBean.getPosition() % 7]);
        v_mask_bottom.setBackgroundResource(maskIdArr[gushiBean.getPosition() % 7]);
    }

    /**
     * A full restart: the elapsed seconds go back to zero and the tick chain starts before the
     * board is rebuilt.
     */
    private void startMoxie() {
        spendSec = 0;
        tv_time.setText(TimeFormatUtil.second2TimeSecond(spendSec));
        startAddGameTime();
        resetGushi();
    }

    /**
     * Rebuilds the board only. The reset button calls this directly, so spendSec and the running
     * timer carry on.
     */
    private void resetGushi() {
        wrongCnt = 0;
        tipsCnt = 0;
        curWordFirstAnswerStatus = 0;
        // The rows are stacked one row height apart (0, h, 2h) and morv_0 becomes current again,
        // matching the order the rotation in scrollOptionToNext expects.
        int height = morv_0.getHeight();
        morv_0.setTranslationY(0);
        morv_1.setTranslationY(height);
        morv_2.setTranslationY(2 * height);
        morv_cur = morv_0;
        morv_next = morv_1;
        morv_next_next = morv_2;
        // Every current row goes back to the pool before new rows are taken, so a replay reuses
        // the same views.
        for (MoxieRowView m : listRows) {
            ll_zhengwen.removeView(m);
            listRowsPool.add(m);
        }
        listRows.clear();
        curRowView = null;
        String zhengwen = gushiBean.getZhengwen();
        if (gushiBean.getTitle().equals("咏鹅")) {
            zhengwen = zhengwen.replace("鹅，鹅，鹅，", "鹅鹅鹅，");
        }
        zhengwen = zhengwen.replace("\n", "");
        List<String> listJuzi = TextFormatUtil.splitByBiaoDian(zhengwen);
        for (String ju : listJuzi) {
            if (gushiBean.getTitle().equals("咏鹅") && ju.equals("鹅鹅鹅，")) {
                ju = "鹅，鹅，鹅，";
            }
            // Only the first clause row starts visible; the others stay GONE until the one before
            // them is completed.
            MoxieRowView v = getRowViewFromPool();
            v.setRightJuzi(ju);
            if (curRowView == null) {
                v.setVisibility(View.VISIBLE);
                curRowView = v;
            } else {
                v.setVisibility(View.GONE);
            }
            ll_zhengwen.addView(v);
        }
        // If the text produced no clauses, no answer list or options are built.
        if (curRowView == null) {
            return;
        }
        listAllWords.clear();
        curIndex = 0;
        // The answer characters come from the punctuation-free split of the same text, so each
        // character matches one position in the clause rows, read in order.
        List<String> listTemp = TextFormatUtil.splitByBiaoDianExclude(zhengwen);
        for (String s : listTemp) {
            char[] chars = s.toCharArray();
            for (char c : chars) {
                listAllWords.add(c + "");
            }
        }
        // The three rows are filled with the first three characters; any index past the end hides
        // its row.
        setOptionRowWords(morv_cur, curIndex);
        setOptionRowWords(morv_next, curIndex + 1);
        setOptionRowWords(morv_next_next, curIndex + 2);
    }

    /**
     * Both branches register the view in listRows and call reset, so pooled and new rows start out
     * the same.
     */
    private MoxieRowView getRowViewFromPool() {
        if (listRowsPool.size() > 0) {
            MoxieRowView v = listRowsPool.get(0);
            listRows.add(v);
            listRowsPool.remove(0);
            v.reset();
            return v;
        } else {
            MoxieRowView v = new MoxieRowView(MoxieActivity.this);
            listRows.add(v);
            v.reset();
            return v;
        }
    }

    /**
     * Builds up to four options: the correct character plus distinct characters taken from a
     * shuffled copy of the whole poem, then shuffled again so the answer's slot varies. A poem
     * with fewer than four distinct characters gives fewer options.
     */
    private void setOptionRowWords(MoxieOptionRowView row, int index) {
        if (index >= listAllWords.size()) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setVisibility(View.VISIBLE);
        //选项
        List<String> listCurWords = new ArrayList<>();
        //正确答案
        listCurWords.add(listAllWords.get(index));
        List<String> tempList = new ArrayList<>();
        tempList.addAll(listAllWords);
        Collections.shuffle(tempList);
        for (int i = 0; i < tempList.size(); i++) {
            if (!listCurWords.contains(tempList.get(i))) {
                listCurWords.add(tempList.get(i));
                if (listCurWords.size() == 4) {
                    break;
                }
            }
        }
        Collections.shuffle(listCurWords);
        row.setWords(listCurWords);
        // Only the row in the current slot accepts taps; the rows shown below it are rendered
        // disabled.
        if (row == morv_cur) {
            row.setRowStatus(MoxieOptionView.OptionGridStatus.Normal);
        } else {
            row.setRowStatus(MoxieOptionView.OptionGridStatus.Disabled);
        }
    }

    private void scrollOptionToNext() {
        int height = morv_0.getHeight();
        // The current row is blocked during the 500 ms slide and unblocked in the end listener.
        morv_cur.setClickable(false);
        // Each row moves up one height. For example, with morv_0 current, morv_0 goes from 0 to
        // -h, morv_1 from h to 0 and morv_2 from 2h to h.
        ObjectAnimator oa0 = ObjectAnimator.ofFloat(morv_0, "translationY", morv_0.getTranslationY(), morv_0.getTranslationY() - height);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(morv_1, "translationY", morv_1.getTranslationY(), morv_1.getTranslationY() - height);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(morv_2, "translationY", morv_2.getTranslationY(), morv_2.getTranslationY() - height);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(oa0, oa1, oa2);
        set.setDuration(500);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The row that scrolled off the top is moved to 2h, out of sight below the others,
                // and becomes morv_next_next after the rotation.
                morv_cur.setTranslationY(2 * height);
                morv_cur.setClickable(true);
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
                morv_cur.setRowStatus(MoxieOptionView.OptionGridStatus.Normal);
                morv_next_next.setRowStatus(MoxieOptionView.OptionGridStatus.Disabled);
                // curIndex was already advanced, so after answering index 0 the new current row
                // shows index 1 and this refill loads index 3.
                setOptionRowWords(morv_next_next, curIndex + 2);
            }
        });

    }

    /**
     * Any queued tick is removed before a new one is posted, so repeated calls never run two
     * one-second chains at once.
     */
    private void startAddGameTime() {
        if (mHandler == null) {
            return;
        }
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
        // Removes pending ticks so the handler stops posting after the screen is destroyed.
        cancleAddGameTime();
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick adds one second, updates the label when the formatted text is not empty,
            // and posts the next tick.
            if (msg.what == ADD_TIME_GAME) {
                spendSec++;
                String time = TimeFormatUtil.second2TimeSecond(spendSec);
                if (tv_time != null && !TextUtils.isEmpty(time)) {
                    tv_time.setText(time);
                }
                startAddGameTime();
            }
        }
    };

    @Override
    protected void onPageViewClick(View v) {
        // When the anti-shake check returns true, the click is ignored.
        if (mAntiShake.check(v)) {
            return;
        }
        final int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        }
        // Reset only opens the confirmation overlay; the board is rebuilt only after the confirm
        // button is pressed.
        if (viewId == R.id.btn_reset) {
            fl_reset_confirm.setVisibility(View.VISIBLE);
        }
        if (viewId == R.id.btn_reset_cancel) {
            fl_reset_confirm.setVisibility(View.GONE);
        }
        if (viewId == R.id.btn_reset_confirm) {
            fl_reset_confirm.setVisibility(View.GONE);
            resetGushi();
        }
        if (viewId == R.id.btn_tips) {
            // A hint costs one charge of the hint scene. Without charges a refill float is shown,
            // and the hint is given only if that float reports success.
            if (!TiliManager.getInstance(MoxieActivity.this).
                    hasTili(tishiScene)) {
                NoTiliFloatView noTiliFloatView = new NoTiliFloatView(MoxieActivity.this);
                noTiliFloatView.setTiliScene(tishiScene, "今日提示次数已用完", "今日提示次数已用完", false);
                noTiliFloatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                    @Override
                    public void success() {
                        TiliManager.getInstance(MoxieActivity.this).cutTili(tishiScene);
                        //使用提示
                        showTips();
                    }

                    @Override
                    public void close() {

                    }
                });
                FloatShowUtil.ShowFC((ViewGroup) findViewById(R.id.fl_float), noTiliFloatView);
                return;
            }
            TiliManager.getInstance(MoxieActivity.this).cutTili(tishiScene);
            //使用提示
            showTips();
        }
    }

    /**
     * Highlights the expected character among the current options and sets status 2, so the
     * eventual correct tap records the character as Tips and not as Wrong.
     */
    private void showTips() {
        //使用提示
        String curWord = listAllWords.get(curIndex);
        morv_cur.setWordStatus(curWord, MoxieOptionView.OptionGridStatus.Tips);
        tipsCnt++;
        curWordFirstAnswerStatus = 2;
    }

}
