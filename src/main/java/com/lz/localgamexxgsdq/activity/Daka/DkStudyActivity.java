/*
 * Screen for one check-in session: it reads the saved progress, loads the plan's poem list through
 * DkPlanManager, and shows the poem at that progress index on a card, while collecting the poems
 * seven, four, two and one steps back for review. The card stays hidden until the list arrives.
 * The dictation button passes the study poem and the review list as JSON extras to
 * DkMoxieActivity, and a successful check-in reported back closes this screen.
 */
package com.lz.localgamexxgsdq.activity.Daka;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.activity.Sck.SckCardView;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DkStudyActivity extends BaseActivity {
    private FrameLayout btn_moxie;
    private TextView btn_switch;

    private SckCardView sckCardView;

    /**
     * Replaced by the query result, which may be null, so the click handlers check for null before
     * use.
     */
    private List<GushiBean> mListGushi = new ArrayList<>();

    private GushiBean studyGushiBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dk_study);
        initView();
    }

    /**
     * Read once in initView and not refreshed while this screen is open.
     */
    private int dkProgress = 0;
    private List<GushiBean> listGsFx = new ArrayList<>();

    private void initView() {
        // 关闭
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        // 中/译
        btn_switch = findViewById(R.id.btn_switch);
        btn_switch.setOnClickListener(mClickListener);

        // 默写
        btn_moxie = findViewById(R.id.btn_moxie);
        btn_moxie.setOnClickListener(mClickListener);

        // 古诗卡片
        sckCardView = findViewById(R.id.sckCardView);
        // Kept hidden until the query returns a poem to show.
        sckCardView.setVisibility(View.INVISIBLE);

        // 打卡进度
        dkProgress = DkPlanManager.getInstance(this).getDkProgress();

        // 获取打卡计划的古诗列表
        DkPlanManager.getInstance(this).queryDkGsList(new DkPlanManager.IOnComplete() {
            @Override
            public void complete(List<GushiBean> listGushi) {
                mListGushi = listGushi;
                // 当前打卡进度
                if (mListGushi == null || mListGushi.size() == 0) {
                    ToastUtils.showShortToast("未查询到打卡的古诗");
                    return;
                }
                // Progress past the end of the list leaves studyGushiBean null, and the card then
                // shows the first review poem instead.
                if (dkProgress < mListGushi.size()) {
                    studyGushiBean = mListGushi.get(dkProgress);
                }
                // 处理复习7 4 2 1 古诗
                listGsFx = new ArrayList<>();
                // 添加复习 7
                if (dkProgress - 7 >= 0 && dkProgress - 7 < mListGushi.size()) {
                    GushiBean gushiBeanFx7 = mListGushi.get(dkProgress - 7);
                    listGsFx.add(gushiBeanFx7);
                }
                // 添加复习 4
                if (dkProgress - 4 >= 0 && dkProgress - 4 < mListGushi.size()) {
                    GushiBean gushiBeanFx4 = mListGushi.get(dkProgress - 4);
                    listGsFx.add(gushiBeanFx4);
                }
                // 添加复习 2
                if (dkProgress - 2 >= 0 && dkProgress - 2 < mListGushi.size()) {
                    GushiBean gushiBeanFx2 = mListGushi.get(dkProgress - 2);
                    listGsFx.add(gushiBeanFx2);
                }
                // 添加复习 1
                if (dkProgress - 1 >= 0 && dkProgress - 1 < mListGushi.size()) {
                    GushiBean gushiBeanFx1 = mListGushi.get(dkProgress - 1);
                    listGsFx.add(gushiBeanFx1);
                }

                if (studyGushiBean != null) {
                    sckCardView.setGushiBean(studyGushiBean, false);
                } else {
                    sckCardView.setGushiBean(listGsFx.get(0), false);
                }
                sckCardView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPageViewClick(View v) {
        // When the check returns true the click is ignored.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        // 返回
        if (id == R.id.iv_back) {
            this.finish();
        }
        // 译文/原文
        if (id == R.id.btn_switch) {
            // The toggle acts on the poem at the progress index, the one shown when a study poem
            // exists; its flag is kept on the bean itself.
            if (mListGushi == null || mListGushi.size() == 0 || dkProgress >= mListGushi.size()) {
                return;
            }
            GushiBean gsBean = mListGushi.get(dkProgress);
            // The label names the mode a tap switches to: 原 while the translation is shown, 译
            // while the original is.
            if (gsBean.isSwithToYiWen()) {
                btn_switch.setText("译");
                gsBean.setSwithToYiWen(false);
            } else {
                btn_switch.setText("原");
                gsBean.setSwithToYiWen(true);
            }
            // 转换文本
            sckCardView.setGushiBean(gsBean, false);
        }

        // 前往默写
        if (id == R.id.btn_moxie) {
            if (mListGushi == null || mListGushi.size() == 0) {
                return;
            }
            // 用户打卡学习的古诗数据
            String gsStudy = "";
            if (studyGushiBean != null) {
                gsStudy = mGson.toJson(studyGushiBean);
            }
            // 需要复习的古诗数据
            String gsFx = "";
            if (listGsFx.size() > 0) {
                gsFx = mGson.toJson(listGsFx);
            }

            Intent intent = new Intent(this, DkMoxieActivity.class);
            intent.putExtra("study_gs_data", gsStudy);
            intent.putExtra("fx_gs_data", gsFx);
            // Request code 2 is matched in onActivityResult.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, so the screen closes only when the dictation screen
        // returns RESULT_OK with dk_status true.
        if (data == null) {
            return;
        }
        if (2 == requestCode) {
            if (resultCode == RESULT_OK) {
                // 打卡状态
                boolean dkStatus = data.getBooleanExtra("dk_status", false);
                // 打卡成功，回到主页
                if (dkStatus) {
                    finish();
                }
            }
        }
    }
}
