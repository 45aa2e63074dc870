/*
 * Runs a knowledge-point quiz for one grade, taken from the "grade" extra; without it the page
 * finishes at once. queryTimuList loads the question list and the user's saved level, which is the
 * index of the next question. showTimu then shows that question, or the finish view when the index
 * is past the end. A right answer spends stamina, saves level+1 to the server and, after one
 * second, advances to nextTimu. nextTimu checks stamina and shows a NoTiliFloatView when none is
 * left. The finish view's reset hook reloads the list and level from the server.
 */
package com.lz.localgamexxgsdq.activity.Zsdlx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.activity.Index.NoTiliFloatView;
import com.lz.localgamexxgsdq.bean.TimuBean;
import com.lz.localgamexxgsdq.utils.FloatShowUtil;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.lz.localgamexxgsdq.utils.TiliManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 知识点练习：按年级从服务端取题，从用户当前等级的题开始答
 */
public class ZsdlxActivity extends BaseActivity {
    /**
     * One endpoint serves both queryTimuList and updateUserLevel; the "action" form field selects
     * the operation.
     */
    private static final String URL = "https://app.example//miniapp/xxgsdq/xxgsdq.ashx";
    /**
     * mtype is sent with every request, so the server keeps this mode's questions and saved level
     * apart from other modes. The scene keys name this mode to TiliManager and the hint board.
     */
    private String mtype = "zsdlx";
    private String tiliScene = "tl_zsdlx";//体力场景
    private String tishiScene = "ts_zsdlx";//提示场景

    private String grade;
    private FrameLayout fl_float;
    private TextView tv_level;
    private XuanZeBoardView xuanZeBoardView;
    private LianXiFinishView lianXiFinishView;
    private List<TimuBean> mListTimu = new ArrayList<>();
    //当前题目的序号，从0开始
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zsdlx);
        initView();
    }

    private void initView() {
        CharSequence gradeExtra = getIntent().getCharSequenceExtra("grade");
        // getCharSequenceExtra also accepts a CharSequence extra. A missing or empty grade ends
        // the page before any view is wired or request is made.
        if (TextUtils.isEmpty(gradeExtra)) {
            finish();
            return;
        }
        grade = gradeExtra.toString();

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        TextView tv_grade = findViewById(R.id.tv_grade);
        tv_grade.setText(grade);
        tv_level = findViewById(R.id.tv_level);
        fl_float = findViewById(R.id.fl_float);

        xuanZeBoardView = findViewById(R.id.xuanZeBoardView);
        xuanZeBoardView.setTishiScene(tishiScene);
        // The board gets the same float container that nextTimu uses for the stamina overlay.
        xuanZeBoardView.setFl_float(fl_float);
        xuanZeBoardView.setDelegate(new XuanZeBoardView.IXuanZeBoardDelegate() {
            @Override
            public void answerRight(String xh) {
                // Stamina is cut only for a right answer; answerWrong does nothing here.
                TiliManager.getInstance(ZsdlxActivity.this).cutTili(tiliScene);
                // The next index is saved at once, e.g. answering index 2 stores 3. Because
                // queryTimuList reads level back from the server, reopening the page resumes on
                // the fourth question.
                updateUserLevel(level + 1);
                // level changes only when this runnable runs one second later, so the value saved
                // above is computed from the old level and the board keeps the answered question
                // until then.
                xuanZeBoardView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        level++;
                        nextTimu();
                    }
                }, 1000);
            }

            @Override
            public void answerWrong(String xh) {

            }
        });

        lianXiFinishView = findViewById(R.id.lianXiFinishView);
        lianXiFinishView.setMtype(mtype);
        lianXiFinishView.setGrade(grade);
        lianXiFinishView.setDelegate(new LianXiFinishView.ILianXiFinishViewDelegate() {
            @Override
            public void resetSuccess() {
                //重置后从第一题重新开始
                queryTimuList();
            }
        });

        queryTimuList();
    }

    /**
     * 获取题目列表和用户当前等级
     */
    private void queryTimuList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "queryTimuList");
        map.put("grade", grade);
        map.put("mtype", mtype);
        HttpUtil.getInstance().postFormRequest(this, URL, map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    JSONArray itemsArray = JsonUtil.getJSONArrayInJson(jsonObject, "items");
                    // A status 0 reply without items leaves the current list and level untouched.
                    if (itemsArray == null) {
                        return;
                    }
                    List<TimuBean> list = mGson.fromJson(itemsArray.toString(), new TypeToken<List<TimuBean>>() {
                    }.getType());
                    // The list is replaced rather than appended to, so a reload after a reset
                    // starts from the server's new list.
                    mListTimu.clear();
                    mListTimu.addAll(list);
                    // For example, with a 5-question list and a saved level of 5, showTimu goes
                    // straight to the finish view.
                    level = JsonUtil.getIntInJson(jsonObject, "level", 0);
                    showTimu();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ZsdlxActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 保存用户的答题等级
     */
    private void updateUserLevel(int newLevel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "updateUserLevel");
        map.put("mtype", mtype);
        map.put("grade", grade);
        map.put("level", newLevel + "");
        HttpUtil.getInstance().postFormRequest(this, URL, map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Only failures need handling here, because the local level is advanced separately
                // in the answer delay.
                if (JsonUtil.getIntInJson(new JSONObject(result), "status", -1) != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(ZsdlxActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 下一题：答完全部题目时显示完成页；否则先检查体力
     */
    private void nextTimu() {
        // The end check comes first, so finishing never needs stamina. With 10 questions and level
        // 10, the finish view shows even when no stamina is left.
        if (level >= mListTimu.size() || TiliManager.getInstance(this).hasTili(tiliScene)) {
            showTimu();
            return;
        }
        NoTiliFloatView noTiliFloatView = new NoTiliFloatView(this);
        noTiliFloatView.setTiliScene(tiliScene, "今日练习次数已用完", "今日练习次数已用完", false);
        noTiliFloatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
            @Override
            public void success() {
                // This calls showTimu directly rather than nextTimu, so stamina is not checked a
                // second time.
                showTimu();
            }

            @Override
            public void close() {
                // Closing the overlay without getting stamina leaves the practice page.
                finish();
            }
        });
        FloatShowUtil.ShowFC(fl_float, noTiliFloatView);
    }

    private void showTimu() {
        // For example, a 10-item list finishes when level reaches 10, and an empty list goes
        // straight to the finish view.
        if (level >= mListTimu.size()) {
            //答题完成
            xuanZeBoardView.setVisibility(View.GONE);
            tv_level.setText("");
            lianXiFinishView.setVisibility(View.VISIBLE);
            return;
        }
        lianXiFinishView.setVisibility(View.GONE);
        xuanZeBoardView.setVisibility(View.VISIBLE);
        // The number shown is one-based: level 0 of 10 reads 第1/10题.
        tv_level.setText("第" + (level + 1) + "/" + mListTimu.size() + "题");
        xuanZeBoardView.setTimuBean(mListTimu.get(level));
    }

    @Override
    protected void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
