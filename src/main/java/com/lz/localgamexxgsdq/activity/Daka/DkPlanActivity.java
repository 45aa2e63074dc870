/*
 * Lets the user choose which grades and volumes make up a check-in plan. It builds a fixed list of
 * eighteen grade entries, checks those already saved in the plan manager, then asks the server for
 * poem counts per grade and merges them in by label plus type. Tapping toggles an entry and
 * select-all checks every one; each change recomputes the sum of poem counts over checked entries.
 * Saving hands the whole list to the plan manager, but when a plan id already exists a
 * confirmation layer appears first and its confirm button does the save.
 */
package com.lz.localgamexxgsdq.activity.Daka;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc：打卡计划页面
 */
public class DkPlanActivity extends BaseActivity {
    private RecyclerView recyclerview;
    private DkPlanAdapter mAdapter;
    /**
     * One list shared with the adapter; entries are changed in place, so the adapter always sees
     * current flags and counts.
     */
    private List<PlanGradeBean> listPlanGrade = new ArrayList<>();
    private TextView tv_plan_cnt;
    private FrameLayout fl_save_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk_plan);
        // Runs before the adapter is built so the first render already shows saved selections.
        initGradData();
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.btn_checked_all).setOnClickListener(mClickListener);
        findViewById(R.id.btn_save).setOnClickListener(mClickListener);
        findViewById(R.id.btn_save_cancel).setOnClickListener(mClickListener);
        findViewById(R.id.btn_save_confirm).setOnClickListener(mClickListener);
        tv_plan_cnt = (TextView) findViewById(R.id.tv_plan_cnt);
        fl_save_confirm = (FrameLayout) findViewById(R.id.fl_save_confirm);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new DkPlanAdapter(this, R.layout.item_dk_plan, listPlanGrade);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Flips one entry, redraws only that row and recomputes the total.
                PlanGradeBean operBean = listPlanGrade.get(position);
                operBean.setChecked(!operBean.isChecked());
                mAdapter.notifyItemChanged(position);
                calcTotalCnt();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Called after the adapter exists because the response handler notifies it.
        queryGsList();
    }

    private void initGradData() {
        // Type is 0 for the 上 and 下 volumes and 1 for the 课外 entries; together with the label it
        // identifies an entry when matching.
        listPlanGrade.add(new PlanGradeBean("一年级上", 0, false));
        listPlanGrade.add(new PlanGradeBean("一年级下", 0, false));
        listPlanGrade.add(new PlanGradeBean("一年级课外", 1, false));
        listPlanGrade.add(new PlanGradeBean("二年级上", 0, true));
        listPlanGrade.add(new PlanGradeBean("二年级下", 0, false));
        listPlanGrade.add(new PlanGradeBean("二年级课外", 1, false));
        listPlanGrade.add(new PlanGradeBean("三年级上", 0, true));
        listPlanGrade.add(new PlanGradeBean("三年级下", 0, false));
        listPlanGrade.add(new PlanGradeBean("三年级课外", 1, false));
        listPlanGrade.add(new PlanGradeBean("四年级上", 0, true));
        listPlanGrade.add(new PlanGradeBean("四年级下", 0, false));
        listPlanGrade.add(new PlanGradeBean("四年级课外", 1, false));
        listPlanGrade.add(new PlanGradeBean("五年级上", 0, true));
        listPlanGrade.add(new PlanGradeBean("五年级下", 0, false));
        listPlanGrade.add(new PlanGradeBean("五年级课外", 1, false));
        listPlanGrade.add(new PlanGradeBean("六年级上", 0, true));
        listPlanGrade.add(new PlanGradeBean("六年级下", 0, false));
        listPlanGrade.add(new PlanGradeBean("六年级课外", 1, false));
        //判断已有的计划
        List<PlanGradeBean> listPlanGradeSave = DkPlanManager.getInstance(this).getDkPlanGrades();
        for (PlanGradeBean gradeBean : listPlanGrade) {
            for (PlanGradeBean cmpGradeBean : listPlanGradeSave) {
                if (gradeBean.getGrade().equals(cmpGradeBean.getGrade()) && gradeBean.getNwtype() == cmpGradeBean.getNwtype()) {
                    gradeBean.setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * 获取各年级古诗数量
     */
    public void queryGsList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "queryGsCntGroupNj");
        // Form POST whose only parameter is the action name; the reply carries per-grade counts.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/xxgsdq/xxgsdq.ashx", params, "", new HttpUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty reply is ignored, and so is a network failure, since requestFailure
                // does nothing.
                if (TextUtils.isEmpty(result))
                    return;

                JSONObject jsonRoot = new JSONObject(result);
                int rootStatus = JsonUtil.getIntInJson(jsonRoot, "status", -1);
                // Status 0 is success; any other value, including the -1 default when the field is
                // missing, goes to the shared error handler.
                if (rootStatus == 0) {
                    JSONArray jsonArray = JsonUtil.getJSONArrayInJson(jsonRoot, "items");
                    if (jsonArray == null) {
                        return;
                    }
                    // Parsed with the inherited Gson instance into the same bean type used by the
                    // list.
                    List<PlanGradeBean> listGs = mGson.fromJson(jsonArray.toString(), new TypeToken<List<PlanGradeBean>>() {
                    }.getType());
                    //把服务端的古诗数量合并到各年级
                    for (PlanGradeBean gradeBean : listPlanGrade) {
                        // E.g. a server item for 三年级上 with type 0 sets that entry's count; server
                        // items that match nothing are ignored, and entries with no server item
                        // keep their count.
                        for (PlanGradeBean cmpGradeBean : listGs) {
                            if (gradeBean.getGrade().equals(cmpGradeBean.getGrade()) && gradeBean.getNwtype() == cmpGradeBean.getNwtype()) {
                                gradeBean.setGscnt(cmpGradeBean.getGscnt());
                                break;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Recomputed because counts of already-checked entries may have just changed.
                    calcTotalCnt();
                } else {//错误处理
                    RequestFailStausUtil.handlerRequestErrorStatus(DkPlanActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * 计算已选古诗总数
     */
    private void calcTotalCnt() {
        // E.g. 二年级上 with 20 poems and 三年级课外 with 15 checked gives 35; unchecked entries add
        // nothing.
        int totalCnt = 0;
        for (PlanGradeBean gradeBean : listPlanGrade) {
            if (gradeBean.isChecked()) {
                totalCnt += gradeBean.getGscnt();
            }
        }
        tv_plan_cnt.setText("" + totalCnt);
    }

    @Override
    protected void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_checked_all) {
            // Select-all only checks; nothing here unchecks an entry.
            for (PlanGradeBean gradeBean : listPlanGrade) {
                gradeBean.setChecked(true);
            }
            mAdapter.notifyDataSetChanged();
            calcTotalCnt();
        } else if (id == R.id.btn_save) {
            // A plan id of 0 is taken to mean no plan has been saved yet.
            boolean hasSavedPlan = DkPlanManager.getInstance(this).getDkPlanId() != 0;
            if (hasSavedPlan) {//已保存过计划
                fl_save_confirm.setVisibility(View.VISIBLE);
            } else {
                // The full list goes to the manager with each entry's checked flag, unchecked
                // entries included.
                DkPlanManager.getInstance(this).saveDkPlanGrades(listPlanGrade);
                finish();
            }
        } else if (id == R.id.btn_save_cancel) {
            // Cancel only hides the layer; the selections stay on screen unsaved.
            fl_save_confirm.setVisibility(View.GONE);
        } else if (id == R.id.btn_save_confirm) {
            DkPlanManager.getInstance(this).saveDkPlanGrades(listPlanGrade);
            finish();
        }
    }
}
