/*
 * Loads poems for one grade, keeps their five- and seven-character lines, and starts each round by
 * shuffling those lines. The first line becomes the answer and the second fills the rest of the
 * grid. Tapping a grid cell moves its character into an answer row built from pooled word views,
 * and tapping a character in that row sends it back. When the row reaches the answer's length it
 * is checked. A right answer spends practice stamina and saves the next level for the grade; a
 * wrong one marks each position and resets after two seconds.
 */
package com.lz.localgamexxgsdq.activity.Scjgg;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.activity.Index.NoTiliFloatView;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.AudioManager;
import com.lz.localgamexxgsdq.utils.FloatShowUtil;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.lz.localgamexxgsdq.utils.TextFormatUtil;
import com.lz.localgamexxgsdq.utils.TiliManager;
import com.lz.localgamexxgsdq.utils.ViewUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

// Pick the characters of a poem line out of a grid of mixed characters
public class ScjggActivity extends BaseActivity {
    private String tiliScene = "tl_scjgg";//体力场景
    private String tishiScene = "ts_scjgg";//提示场景

    private FrameLayout fl_float;
    private TextView tv_level;

    private FrameLayout fl_grids;
    /**
     * Grid cells in the order ViewUtil.getAllChildren returns them; randomTimu writes one
     * character into each cell.
     */
    private List<ScjggGridView> listGrid = new ArrayList<>();
    /**
     * Every usable line from the loaded poems; it is reshuffled each round and is also the set of
     * accepted answers.
     */
    private List<String> listJuzi = new ArrayList<>();

    private ImageView iv_tips_icon;
    private TextView tv_tips_title;
    private TextView tv_tips;
    private FrameLayout fl_tips;
    private int level = 0;
    /**
     * Idle word views ready for reuse; listWord holds the views currently in the answer row, in
     * the order they were picked.
     */
    private List<ScjggWordView> listWordPool = new ArrayList<>();
    private List<ScjggWordView> listWord = new ArrayList<>();

    /**
     * The line the current round was built from; its length is how many picks fill the answer row.
     */
    private String rightAnswer = "";

    private LinearLayout ll_answers;

    private ImageView iv_right, iv_wrong;

    /**
     * Level is stored per grade, so each grade keeps its own progress.
     */
    private String levelKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scjgg);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        // Without a grade there is nothing to load, so the screen closes before any view is bound.
        String grade = getIntent().getStringExtra("grade");
        if (TextUtils.isEmpty(grade)) {
            finish();
            return;
        }
        levelKey = "levelKey_" + grade;
        // A grade that has never been played starts at level 1.
        level = AccountManager.getInstance(this).getInt(levelKey, 1);

        fl_float = (FrameLayout) findViewById(R.id.fl_float);
        tv_level = (TextView) findViewById(R.id.tv_level);

        fl_grids = (FrameLayout) findViewById(R.id.fl_grids);
        for (View view : ViewUtil.getAllChildren(fl_grids, ScjggGridView.class)) {
            ScjggGridView gridView = (ScjggGridView) view;
            listGrid.add(gridView);
            // Grid clicks that arrive before the first round are ignored, because a cell's status
            // stays null until randomTimu sets it to Normal.
            gridView.setOnClickListener(mClickListener);
        }

        iv_tips_icon = (ImageView) findViewById(R.id.iv_tips_icon);
        tv_tips_title = (TextView) findViewById(R.id.tv_tips_title);
        fl_tips = (FrameLayout) findViewById(R.id.fl_tips);
        tv_tips = (TextView) findViewById(R.id.tv_tips);

        queryGsList(grade);

        findViewById(R.id.btn_tips).setOnClickListener(mClickListener);

        ll_answers = (LinearLayout) findViewById(R.id.ll_answers);

        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_wrong = (ImageView) findViewById(R.id.iv_wrong);
    }

    public void queryGsList(String grade) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "queryGsListByNj");
        params.put("grade", grade);
        params.put("nwtype", "0");
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//miniapp/xxgsdq/xxgsdq.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject resultJson = new JSONObject(result);
                // Only status 0 counts as success; any other status is passed to
                // RequestFailStausUtil. An empty body, a missing items array or a network failure
                // leaves the screen without a round.
                int status = JsonUtil.getIntInJson(resultJson, "status", -1);
                if (status == 0) {
                    JSONArray itemsJson = JsonUtil.getJSONArrayInJson(resultJson, "items");
                    if (itemsJson == null) {
                        return;
                    }
                    List<GushiBean> gushiBeanList = mGson.fromJson(itemsJson.toString(), new TypeToken<List<GushiBean>>() {
                    }.getType());

                    listJuzi.clear();
                    for (GushiBean gushiBean : gushiBeanList) {
                        // only five- and seven-character lines are used
                        for (String juzi : TextFormatUtil.splitByBiaoDianExclude(gushiBean.getZhengwen())) {
                            if (juzi.length() != 5 && juzi.length() != 7) {
                                continue;
                            }
                            listJuzi.add(juzi);
                        }
                    }
                    randomTimu();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ScjggActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void randomTimu() {
        // A round starts only when practice stamina remains; otherwise the stamina view is shown.
        // Its success callback retries this method, and closing it leaves the screen.
        if (!TiliManager.getInstance(this).hasTili(tiliScene)) {
            NoTiliFloatView noTiliFloatView = new NoTiliFloatView(this);
            noTiliFloatView.setTiliScene(tiliScene, "今日练习次数已用完", "今日练习次数已用完", false);
            noTiliFloatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                @Override
                public void success() {
                    randomTimu();
                }

                @Override
                public void close() {
                    finish();
                }
            });
            FloatShowUtil.ShowFC(fl_float, noTiliFloatView);
            return;
        }

        tv_level.setText(level + "");

        Collections.shuffle(listJuzi);
        // listJuzi must hold at least two lines at this point.
        String juzi1 = listJuzi.get(0);
        String juzi2 = listJuzi.get(1);
        rightAnswer = juzi1;

        // answer characters first, then fill the rest of the grid from a second line
        List<String> gridWords = new ArrayList<>();
        char[] juziWords = juzi1.toCharArray();
        for (char word : juziWords) {
            gridWords.add(word + "");
        }
        juziWords = juzi2.toCharArray();
        // The second line is added only until the grid is full. For example, a 7-character answer
        // on a 12-cell grid takes 5 characters of the second line; the two lines together must
        // supply at least as many characters as there are cells.
        for (char word : juziWords) {
            if (gridWords.size() >= listGrid.size()) {
                break;
            }
            gridWords.add(word + "");
        }

        Collections.shuffle(gridWords);
        for (int i = 0; i < listGrid.size(); i++) {
            ScjggGridView gridView = listGrid.get(i);
            String word = gridWords.get(i);
            gridView.setWord(word);
            gridView.setGridStatus(ScjggGridView.ScjggGridViewStatus.Normal);
        }
        fl_grids.setVisibility(View.VISIBLE);

        tv_tips.setText(juzi1);
        // The answer text is set every round but stays hidden until the tip is paid for.
        fl_tips.setVisibility(View.INVISIBLE);
        iv_tips_icon.setImageResource(R.mipmap.lx_scjgg_da1);
        tv_tips_title.setTextColor(Color.parseColor("#e6f0cd"));

        iv_right.setVisibility(View.GONE);
        iv_wrong.setVisibility(View.GONE);

        // Word views left from the last round go back to the pool, which empties the answer row.
        recyleWordViewToPool();
    }

    /**
     * A view taken from the pool keeps the click listener it got when it was created, so only new
     * views need one.
     */
    private ScjggWordView getWordViewFromPool() {
        ScjggWordView wordView = null;
        if (listWordPool.size() > 0) {
            wordView = listWordPool.get(0);
            listWord.add(wordView);
            listWordPool.remove(0);
        } else {
            wordView = new ScjggWordView(this);
            wordView.setOnClickListener(mClickListener);
            listWord.add(wordView);
        }
        return wordView;
    }

    private void recyleWordViewToPool() {
        for (ScjggWordView wordView : listWord) {
            listWordPool.add(wordView);
            ll_answers.removeView(wordView);
        }
        listWord.clear();
    }

    private void clickGridView(ScjggGridView gridView) {
        // A Selected cell is already in the answer row, so picking it again would duplicate its
        // character.
        if (gridView.getGridStatus() != ScjggGridView.ScjggGridViewStatus.Normal) {
            return;
        }
        // This cap also blocks picks during the two-second pause after a full row, because the row
        // stays full until it is recycled.
        if (listWord.size() >= rightAnswer.length()) {
            return;
        }
        gridView.setGridStatus(ScjggGridView.ScjggGridViewStatus.Selected);
        ScjggWordView wordView = getWordViewFromPool();
        wordView.setWord(gridView.getWord());
        wordView.setGridStatus(ScjggWordView.ScjggWordViewStatus.Normal);
        wordView.setGridView(gridView);
        ll_answers.addView(wordView);

        if (listWord.size() == rightAnswer.length()) {
            String myAnswer = "";
            for (ScjggWordView word : listWord) {
                myAnswer += word.getWord();
            }

            // any line of the loaded poems counts as right
            final boolean isRight = myAnswer.equals(rightAnswer) || listJuzi.contains(myAnswer);
            if (!isRight) {
                AudioManager.getInstance().palyVoice(ScjggActivity.this, R.raw.answer_error);
                // Both strings have the same length because each picked view holds one character,
                // so they can be compared position by position. For example, answer 白日依山尽 and pick
                // 白山依日尽 mark positions 0, 2 and 4 Right and positions 1 and 3 Wrong.
                char[] rightWords = rightAnswer.toCharArray();
                char[] myWords = myAnswer.toCharArray();
                for (int i = 0; i < listWord.size(); i++) {
                    ScjggWordView pickedView = listWord.get(i);
                    String rightWord = rightWords[i] + "";
                    String myWord = myWords[i] + "";
                    if (myWord.equals(rightWord)) {
                        pickedView.setGridStatus(ScjggWordView.ScjggWordViewStatus.Right);
                    } else {
                        pickedView.setGridStatus(ScjggWordView.ScjggWordViewStatus.Wrong);
                    }
                }
                iv_wrong.setVisibility(View.VISIBLE);
                iv_wrong.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_wrong.setVisibility(View.GONE);
                        // Resetting every cell to Normal restores the text that Selected had
                        // cleared, and recycling empties the row for another try at the same line.
                        for (int i = 0; i < listGrid.size(); i++) {
                            ScjggGridView gridView = listGrid.get(i);
                            gridView.setGridStatus(ScjggGridView.ScjggGridViewStatus.Normal);
                        }
                        recyleWordViewToPool();
                    }
                }, 2000);
            } else {
                AudioManager.getInstance().palyVoice(ScjggActivity.this, R.raw.answer_right);
                // Practice stamina is spent only when a round is answered correctly.
                TiliManager.getInstance(this).cutTili(tiliScene);
                for (ScjggWordView word : listWord) {
                    word.setGridStatus(ScjggWordView.ScjggWordViewStatus.Right);
                }
                iv_right.setVisibility(View.VISIBLE);
                iv_right.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        level++;
                        AccountManager.getInstance(ScjggActivity.this).putInt(levelKey, level);
                        randomTimu();
                    }
                }, 2000);
            }
        }
    }

    private void clickWordView(ScjggWordView wordView) {
        // Only Normal views can be taken back; Right and Wrong views are locked until the row is
        // recycled.
        if (wordView.getGridStatus() != ScjggWordView.ScjggWordViewStatus.Normal) {
            return;
        }
        ScjggGridView gridView = wordView.getGridView();
        // Setting the source cell back to Normal shows its character again and lets it be picked
        // once more.
        gridView.setGridStatus(ScjggGridView.ScjggGridViewStatus.Normal);
        listWordPool.add(wordView);
        listWord.remove(wordView);
        ll_answers.removeView(wordView);
    }

    @Override
    protected void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.btn_tips) {
            // The tip already shows this round, so nothing more is charged.
            if (fl_tips.getVisibility() == View.VISIBLE) {
                return;
            }
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    TiliManager.getInstance(ScjggActivity.this).cutTili(tishiScene);
                    fl_tips.setVisibility(View.VISIBLE);
                }
            };
            if (!TiliManager.getInstance(this).hasTili(tishiScene)) {
                NoTiliFloatView noTiliFloatView = new NoTiliFloatView(this);
                noTiliFloatView.setTiliScene(tishiScene, "今日提示次数已用完", "今日提示次数已用完", false);
                noTiliFloatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                    @Override
                    public void success() {
                        runnable.run();
                    }

                    @Override
                    public void close() {

                    }
                });
                FloatShowUtil.ShowFC((ViewGroup) findViewById(R.id.fl_float), noTiliFloatView);
                return;
            }
            runnable.run();
        } else if (view.getClass() == ScjggGridView.class) {
            clickGridView((ScjggGridView) view);
        } else if (view.getClass() == ScjggWordView.class) {
            clickWordView((ScjggWordView) view);
        }
    }
}
