/*
 * Checks the study helpers with plain calls plus one activity run: clause splitting, minute
 * formatting, user id gating, per-user score rows, and the check-in plan's status and daily poem
 * choice. Plan state is written through DkPlanManager and DbService and read back through the same
 * singletons. The date keys are moved back by hand to act as a new day.
 */
package com.lz.localgamexxgsdq;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.localgamexxgsdq.activity.Daka.DkPlanManager;
import com.lz.localgamexxgsdq.activity.Daka.DkStudyActivity;
import com.lz.localgamexxgsdq.activity.Daka.PlanGradeBean;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamexxgsdq.utils.TextFormatUtil;
import com.lz.localgamexxgsdq.utils.TimeFormatUtil;
import com.lz.localgamexxgsdq.utils.db.DbService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyRulesTest extends AppTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Test
    public void clausesEndAtFullWidthAndAsciiMarksAndLineBreaks() {
        // The text mixes full-width and ASCII marks, \r\n, blank lines and spaces; splitByBiaoDian
        // keeps the closing mark on each clause, keeps runs such as ？！ together, and drops empty
        // lines and spaces at a clause start.
        String text = " 鹅，鹅；曲项向天歌？！\r\n白毛:浮绿水、红掌\n\n 拨清波. 床前,明月光!疑是? 地上霜;";
        assertEquals(Arrays.asList("鹅，", "鹅；", "曲项向天歌？！", "白毛:", "浮绿水、", "红掌", "拨清波.",
                "床前,", "明月光!", "疑是?", "地上霜;"), TextFormatUtil.splitByBiaoDian(text));
        assertEquals(Arrays.asList("鹅", "鹅", "曲项向天歌", "白毛", "浮绿水", "红掌", "拨清波", "床前", "明月光",
                "疑是", "地上霜"), TextFormatUtil.splitByBiaoDianExclude(text));
        // A leading 。 gives no clause, and the inner space stays in the marked version ("一 二。。"),
        // while the Exclude version drops the marks and that space too ("一二").
        assertEquals(Arrays.asList("一 二。。"), TextFormatUtil.splitByBiaoDian("\n。一 二。。\n"));
        assertEquals(Arrays.asList("一二"), TextFormatUtil.splitByBiaoDianExclude("，一 二。\n"));
    }

    @Test
    public void secondsShowAsPaddedMinutesAndSeconds() {
        // 65 s is 1 min 5 s, giving "01:05"; 754 s is 12×60+34, giving "12:34".
        assertEquals("00:00", TimeFormatUtil.second2TimeSecond(0));
        assertEquals("01:05", TimeFormatUtil.second2TimeSecond(65));
        assertEquals("12:34", TimeFormatUtil.second2TimeSecond(754));
    }

    @Test
    public void useridIsTheStoredIdOnlyWhileLoggedIn() {
        // A stored userid is reported as "0" until setIsWxLogin(true).
        AccountManager.getInstance(ctx).putString("userid", "101");
        assertEquals("0", AccountManager.getInstance(ctx).getUserid());
        SharedPreferencesUtil.getInstance(ctx).setIsWxLogin(true);
        assertEquals("101", AccountManager.getInstance(ctx).getUserid());
    }

    @Test
    public void scoresBelongToTheUserWhoWroteThem() {
        // Two scores for gsid 2 count as one poem with best 95, and 95 makes queryMoXieCnt90f
        // return 1. User 102 gets -1 and an empty list, and so does a logged-out state. Logging
        // back in as 101 finds the row again.
        DbService db = DbService.getInstance(ctx);
        GushiBean poem = gson.fromJson("{\"gsid\":2,\"title\":\"静夜思\"}", GushiBean.class);
        loginAs("101");
        db.insertMoXieMx(poem, 50);
        db.insertMoXieMx(poem, 95);
        assertEquals(95, db.queryMoXieScore(2));
        assertEquals(1, db.queryMoXieCnt());
        assertEquals(1, db.queryMoXieCnt90f());
        loginAs("102");
        assertEquals(-1, db.queryMoXieScore(2));
        assertEquals(0, db.queryMoXieCnt());
        assertTrue(db.queryMoXieList().isEmpty());
        SharedPreferencesUtil.getInstance(ctx).setIsWxLogin(false);
        assertEquals(-1, db.queryMoXieScore(2));
        loginAs("101");
        assertEquals("静夜思", db.queryMoXieList().get(0).getTitle());
    }

    @Test
    public void planStatusFollowsPlanCheckInAndProgress() {
        DkPlanManager plans = DkPlanManager.getInstance(ctx);
        // With no plan the status is NONE, and saving grades makes it PROGRESS. A study row for
        // today leaves PROGRESS until updateTodayDkMoXieMxFinish marks it done, giving COMPLETE.
        // For this one-grade plan, progress 9 stays COMPLETE and 10 reads TOTAL_COMPLETE.
        assertEquals(DkPlanManager.PLAN_STATUS_NONE, plans.getDkPlanStatus());
        savePlan(plans, 3, "一年级上");
        assertEquals(DkPlanManager.PLAN_STATUS_PROGRESS, plans.getDkPlanStatus());
        DbService db = DbService.getInstance(ctx);
        db.insertDkMoXieMx(plans.getDkPlanId(), gson.fromJson("{\"gsid\":1}", GushiBean.class), true, 100);
        assertEquals(DkPlanManager.PLAN_STATUS_PROGRESS, plans.getDkPlanStatus());
        db.updateTodayDkMoXieMxFinish(plans.getDkPlanId());
        assertEquals(DkPlanManager.PLAN_STATUS_COMPLETE, plans.getDkPlanStatus());
        plans.saveDkProgress(9);
        assertEquals(DkPlanManager.PLAN_STATUS_COMPLETE, plans.getDkPlanStatus());
        plans.saveDkProgress(10);
        assertEquals(DkPlanManager.PLAN_STATUS_TOTAL_COMPLETE, plans.getDkPlanStatus());

        plans.saveTodayFxGsIndex(2);
        assertEquals(2, plans.getTodayFxGsIndex());
        // Moving todayFxGsIndexDateKey to a past day makes the stored review index read 0.
        AccountManager.getInstance(ctx).putString("todayFxGsIndexDateKey", "2000-01-01");
        assertEquals(0, plans.getTodayFxGsIndex());
    }

    @Test
    public void todaysPoemsAreTheProgressOneAndReviewsSevenFourTwoOneBack() throws Exception {
        DkPlanManager plans = DkPlanManager.getInstance(ctx);
        savePlan(plans, 11, "一年级上", "一年级下", "一年级课外", "二年级上", "二年级下", "三年级上");
        // With progress 8, today's study poem is gsid 9, and the reviews are 9−7, 9−4, 9−2 and
        // 9−1, which gives 2, 5, 7, 8.
        plans.saveDkProgress(8);
        DkStudyActivity study = Robolectric.buildActivity(DkStudyActivity.class).setup().get();
        waitUntil(() -> study.findViewById(R.id.sckCardView).isShown());
        // btn_moxie starts the next screen with the study poem and the review list as JSON extras,
        // read back here with Gson.
        click(study.findViewById(R.id.btn_moxie));
        Intent intent = shadowOf(study).getNextStartedActivity();
        assertEquals(9, gson.fromJson(intent.getStringExtra("study_gs_data"), GushiBean.class).getGsid());
        List<GushiBean> reviews = gson.fromJson(intent.getStringExtra("fx_gs_data"), new TypeToken<List<GushiBean>>() {
        }.getType());
        List<Integer> ids = new ArrayList<>();
        for (GushiBean bean : reviews) {
            ids.add(bean.getGsid());
        }
        assertEquals(Arrays.asList(2, 5, 7, 8), ids);
    }

    /**
     * Builds one checked row per grade, type 1 for grades containing 课外 and 0 for the rest, with
     * the poem count set only on the first row.
     */
    private static void savePlan(DkPlanManager plans, int gsCnt, String... grades) {
        List<PlanGradeBean> rows = new ArrayList<>();
        for (String grade : grades) {
            PlanGradeBean row = new PlanGradeBean(grade, grade.contains("课外") ? 1 : 0, false);
            row.setChecked(true);
            rows.add(row);
        }
        rows.get(0).setGscnt(gsCnt);
        plans.saveDkPlanGrades(rows);
    }
}
