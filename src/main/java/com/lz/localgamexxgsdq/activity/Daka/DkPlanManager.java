/*
 * Stores one study plan of selected grades in AccountManager storage and answers questions about
 * it: whether a plan exists, whether today's check-in is done, and whether the list plus its
 * trailing reviews is finished. Saving a plan writes a new id, resets the progress counter and
 * today's review index, then stores the plan string and its poem total, and every reader goes back
 * to those same keys. queryDkGsList sends the stored plan string to the server and hands the
 * parsed poem list, or null on any failure, to an IOnComplete callback. One instance is shared
 * process-wide through getInstance.
 */
package com.lz.localgamexxgsdq.activity.Daka;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.db.DbService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class DkPlanManager {
    private static DkPlanManager instance;
    /**
     * Storage keys for the plan; renaming any of them leaves values already saved under the old
     * name unread.
     */
    private final String kUserPlanIdKey = "kUserPlanIdKey";
    private final String kUserPlanKey = "kUserPlanKey";
    private final String kUserPlanProgressKey = "kUserPlanProgressKey";
    private final String kUserPlanGsCntKey = "kUserPlanGsCntKey";

    private Context context;
    private Gson mGson;

    /**
     * The application Context of the first call is kept for good. Later calls ignore their
     * argument.
     */
    public static DkPlanManager getInstance(Context context) {
        if (instance == null) {
            instance = new DkPlanManager(context);
        }
        return instance;
    }

    private DkPlanManager(Context context) {
        this.context = context.getApplicationContext();
        mGson = new Gson();
    }

    // 未设置计划
    public static final int PLAN_STATUS_NONE = 0;
    // 学习进度
    public static final int PLAN_STATUS_PROGRESS = 1;
    // 完成（今日打卡）
    public static final int PLAN_STATUS_COMPLETE = 2;
    // 完成所有
    public static final int PLAN_STATUS_TOTAL_COMPLETE = 3;

    /**
     * An empty plan string means no plan, whatever id was saved. Otherwise the status starts as
     * in-progress, becomes complete when the database records today's check-in for the current
     * plan id, and the final check overrides both.
     */
    public int getDkPlanStatus() {
        // 无计划
        if(TextUtils.isEmpty(getDkPlanGradesStr())){
            return PLAN_STATUS_NONE;
        }

        // 完成（今日打卡）
        int status = PLAN_STATUS_PROGRESS;
        if (DbService.getInstance(context).checkIsFinishDkToday(getDkPlanId())) {
            status = PLAN_STATUS_COMPLETE;
        }

        // 完成所有
        if (getDkProgress() - 7 >= getDkPlanGsCnt()) {
            status = PLAN_STATUS_TOTAL_COMPLETE;
        }
        return status;
    }

    // 获取打卡计划id
    public int getDkPlanId() {
        // The plan id is the save time in epoch seconds, written by saveDkPlanGrades; 0 means no
        // plan was ever saved.
        return AccountManager.getInstance(context).getInt(kUserPlanIdKey, 0);
    }

    // 保存打卡计划 eg, 一年级|1,二年级|1, ... , 六年级|1
    public void saveDkPlanGrades(List<PlanGradeBean> listMultiSelect) {
        // 计算时间戳
        long timeStamp = System.currentTimeMillis();
        // Dividing by 1000 turns milliseconds into seconds before the cast; the result becomes the
        // new plan id, so check-in records under the old id stop counting in getDkPlanStatus.
        int timeStampSecond = (int) (timeStamp / 1000);
        AccountManager.getInstance(context).putInt(kUserPlanIdKey, timeStampSecond);
        // 重置进度
        saveDkProgress(0);
        saveTodayFxGsIndex(0);
        String savePlanStr = "";
        int gsCnt = 0;
        // Only checked beans count: with A (type 1, 20 poems) and B (type 2, 30 poems) checked,
        // the loop builds "A|1,B|2," and a total of 50.
        for (PlanGradeBean bean : listMultiSelect) {
            if (bean.isChecked()) {
                String planStr = bean.getGrade() + "|" + bean.getNwtype() + ",";
                savePlanStr = savePlanStr + planStr;
                gsCnt += bean.getGscnt();
            }
        }
        // 去掉末尾的逗号
        if (savePlanStr.length() > 0) {
            // Drops the trailing comma; with nothing checked the string stays empty and
            // getDkPlanStatus then reports no plan.
            savePlanStr = savePlanStr.substring(0, savePlanStr.length() - 1);
        }
        AccountManager.getInstance(context).putString(kUserPlanKey, savePlanStr);
        AccountManager.getInstance(context).putInt(kUserPlanGsCntKey, gsCnt);
    }

    /**
     * 已选年级 转换到 PlanGradeBean
     */

    public List<PlanGradeBean> getDkPlanGrades() {
        List<PlanGradeBean> list = new ArrayList<>();
        String gradeStr = getDkPlanGradesStr();
        if(!TextUtils.isEmpty(gradeStr)){
            // Each rebuilt bean has only grade and type set, with a poem count of 0 and unchecked.
            // Items without a "|" are skipped, and a non-numeric type makes Integer.parseInt throw
            // NumberFormatException.
            String[] planItems = gradeStr.split(",");
            for (String item : planItems) {
                String[] gradeParts = item.split("\\|");
                if (gradeParts.length < 2) {
                    continue;
                }
                PlanGradeBean bean = new PlanGradeBean(gradeParts[0], Integer.parseInt(gradeParts[1]), false);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 获取计划 一年级|1,二年级|1, ... , 六年级|1
     */
    public String getDkPlanGradesStr() {
        return AccountManager.getInstance(context).getString(kUserPlanKey, "");
    }

    // 获取打卡总数
    public int getDkPlanGsCnt() {
        return AccountManager.getInstance(context).getInt(kUserPlanGsCntKey, 0);
    }

    // 保存打卡进度
    public void saveDkProgress(int progress) {
        AccountManager.getInstance(context).putInt(kUserPlanProgressKey, progress);
    }

    // 获取打卡进度
    public int getDkProgress() {
        return AccountManager.getInstance(context).getInt(kUserPlanProgressKey, 0);
    }

    /**
     * 查询打卡计划数据
     *
     * @param onComplete 回调
     */
    public void queryDkGsList(IOnComplete onComplete) {
        // With no plan, the callback gets null at once and no request is sent.
        String plan = AccountManager.getInstance(context).getString(kUserPlanKey, "");
        if (TextUtils.isEmpty(plan)) {
            if (onComplete != null) {
                onComplete.complete(null);
            }
            return;
        }
        HashMap<String, String> tempBodyMap = new HashMap<>();
        tempBodyMap.put("action", "queryGsListByDkPlan");
        tempBodyMap.put("dkplan", plan);
        // The plan string is sent unchanged in the dkplan form field, so the server gets the same
        // grade|type list that saveDkPlanGrades stored.
        HttpUtil.getInstance().postFormRequest(context, "https://app.example//miniapp/xxgsdq/xxgsdq.ashx", tempBodyMap, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // An empty body gives null, as a failed request does.
                        if (TextUtils.isEmpty(result)) {
                            if (onComplete != null) {
                                onComplete.complete(null);
                            }
                            return;
                        }
                        JSONObject json = new JSONObject(result);
                        // A missing status field reads as -1, which falls to the else branch and
                        // yields null like any non-zero status.
                        int status = JsonUtil.getIntInJson(json, "status", -1);
                        if (status == 0) {
                            JSONArray jsonArray = JsonUtil.getJSONArrayInJson(json, "items");
                            if (jsonArray == null) {
                                if (onComplete != null) {
                                    onComplete.complete(null);
                                }
                                return;
                            }

                            // The items array is turned back into text and parsed by Gson into
                            // GushiBean objects; the TypeToken carries the element type for the
                            // generic list.
                            List<GushiBean> list = mGson.fromJson(
                                    jsonArray.toString(),
                                    new TypeToken<List<GushiBean>>() {
                                    }.getType()
                            );
                            if (onComplete != null) {
                                onComplete.complete(list);
                            }
                        } else {
                            if (onComplete != null) {
                                onComplete.complete(null);
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        if (onComplete != null) {
                            onComplete.complete(null);
                        }
                    }
                });
    }

    /**
     * 保存今日节复习古诗列表index
     */
    public void saveTodayFxGsIndex(int index) {
        // The date is stored beside the index so getTodayFxGsIndex can tell whether the index
        // belongs to today; the format uses the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        AccountManager.getInstance(context).putInt(todayFxGsIndexKey, index);
        AccountManager.getInstance(context).putString(todayFxGsIndexDateKey, today);
    }

    /**
     * 保存节复习古诗列表index
     */
    private final String todayFxGsIndexKey = "todayFxGsIndexKey";
    private final String todayFxGsIndexDateKey = "todayFxGsIndexDateKey";

    /**
     * 获取节复习古诗列表index
     */
    public int getTodayFxGsIndex() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        int index = AccountManager.getInstance(context).getInt(todayFxGsIndexKey, 0);
        String savedDate = AccountManager.getInstance(context).getString(todayFxGsIndexDateKey, "");

        // 保存过日期且不是今天，则返回0
        if (!TextUtils.isEmpty(savedDate) && !today.equals(savedDate)) {
            return 0;
        }

        return index;
    }

    /**
     * Callback for queryDkGsList; it receives null on every failure path and the parsed list
     * otherwise, which may be empty.
     */
    public interface IOnComplete {
        void complete(List<GushiBean> listGushi);
    }
}
