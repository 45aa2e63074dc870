/*
 * Robolectric tests of the daily check-in flow: choosing grades on the plan page, the home card
 * that follows the saved plan, studying and dictating poems, the result overlay's next, again and
 * record buttons, and how progress and today's review index move. Each test drives real
 * activities, opening each started one with next() and tapping with click(), and reads saved state
 * back through DkPlanManager. planFirstGradeAt seeds a saved plan so a test can start partway
 * through, and dictateAll plays a whole poem using MoxieTest's pickRight.
 */
package com.lz.localgamexxgsdq;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamexxgsdq.activity.Daka.DkMoxieActivity;
import com.lz.localgamexxgsdq.activity.Daka.DkMoxieJLActivity;
import com.lz.localgamexxgsdq.activity.Daka.DkPlanActivity;
import com.lz.localgamexxgsdq.activity.Daka.DkPlanManager;
import com.lz.localgamexxgsdq.activity.Daka.DkStudyActivity;
import com.lz.localgamexxgsdq.activity.Daka.PlanGradeBean;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.lz.localgamexxgsdq.MoxieTest.leaveAndCheckTheClockStops;
import static com.lz.localgamexxgsdq.MoxieTest.missResetAndPickRight;
import static com.lz.localgamexxgsdq.MoxieTest.pickRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DakaTest extends AppTestBase {

    @Test
    public void planPageCountsChosenGradesAndHomeCardFollows() throws Exception {
        // The controller is kept so the home page can later go through stop and resume and its
        // card be checked again.
        ActivityController<IndexActivity> home = launchIndexController();
        IndexActivity index = home.get();
        // With no saved plan, only the add-plan button shows on the home card.
        assertTrue(index.findViewById(R.id.btn_add_dk_plan).isShown());
        assertFalse(index.findViewById(R.id.btn_start_dk).isShown());

        click(index.findViewById(R.id.btn_add_dk_plan));
        DkPlanActivity plan = next(index, DkPlanActivity.class);
        RecyclerView rows = plan.findViewById(R.id.recyclerview);
        // The row count is there at once, while the per-grade poem counts arrive from StubServer
        // later, hence the wait on the next line.
        assertEquals(18, count(rows));
        // Expected counts: 一年级上 3, 一年级下 1, 一年级课外 1, 二年级上 2.
        waitUntil(() -> texts(rows).contains("一年级上|(3)|一年级下|(1)|一年级课外|(1)|二年级上|(2)"));
        // Rows 0 and 1 are 一年级上 and 一年级下, 3 + 1 poems, so the plan count reads 4.
        click(rowAt(rows, 0));
        click(rowAt(rows, 1));
        assertEquals("4", ((TextView) plan.findViewById(R.id.tv_plan_cnt)).getText().toString());
        click(plan.findViewById(R.id.btn_save));
        assertTrue(plan.isFinishing());
        // Saving closes the page and stores each chosen grade as name|value, joined by commas,
        // here with 0 for both.
        assertEquals("一年级上|0,一年级下|0", DkPlanManager.getInstance(plan).getDkPlanGradesStr());

        // Cycling the home page through stop and resume makes its card show the new plan.
        home.pause().stop().restart().start().resume();
        pass(100);
        assertTrue(index.findViewById(R.id.btn_start_dk).isShown());
        assertFalse(index.findViewById(R.id.btn_add_dk_plan).isShown());
        // Together the two views read 0 of 4 checked in.
        assertEquals("0", ((TextView) index.findViewById(R.id.tv_ydk_cnt)).getText().toString());
        assertEquals("/4", ((TextView) index.findViewById(R.id.tv_dk_total)).getText().toString());

        // Reopening the plan page shows the saved choice, with row 0 checked and row 2 not.
        click(index.findViewById(R.id.btn_edit_dk_plan));
        DkPlanActivity again = next(index, DkPlanActivity.class);
        RecyclerView rows2 = again.findViewById(R.id.recyclerview);
        assertTrue(rowAt(rows2, 0).findViewById(R.id.iv_checkbox).isShown());
        assertFalse(rowAt(rows2, 2).findViewById(R.id.iv_checkbox).isShown());
        // With a plan already saved, saving opens a confirm overlay and the page stays open.
        click(again.findViewById(R.id.btn_save));
        assertTrue(again.findViewById(R.id.fl_save_confirm).isShown());
        assertFalse(again.isFinishing());
    }

    @Test
    public void checkInStudiesDictatesAndIsRecorded() throws Exception {
        // Seeded at progress 1 of 一年级上's three poems.
        DkPlanManager plans = planFirstGradeAt(1);

        ActivityController<IndexActivity> home = launchIndexController();
        IndexActivity index = home.get();
        click(index.findViewById(R.id.btn_start_dk));
        DkStudyActivity study = next(index, DkStudyActivity.class);
        View card = study.findViewById(R.id.sckCardView);
        // The card appears only after the server answer, so the test waits rather than checking at
        // once.
        waitUntil(card::isShown);
        assertTrue(texts(card), texts(card).contains("静夜思"));

        click(study.findViewById(R.id.btn_moxie));
        DkMoxieActivity moxie = next(study, DkMoxieActivity.class);
        // The first poem scores 100, and the finish button stays hidden until the second poem, 咏鹅,
        // is done.
        assertEquals("静夜思", dictateAll(moxie));
        ViewGroup result = moxie.findViewById(R.id.fl_float);
        assertEquals("100", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertFalse(result.findViewById(R.id.btn_finish).isShown());
        click(result.findViewById(R.id.btn_next));
        assertEquals("咏鹅", dictateAll(moxie));
        assertTrue(result.findViewById(R.id.btn_finish).isShown());
        // After both poems the saved progress is 2, up from the 1 seeded above.
        assertEquals(2, plans.getDkProgress());

        // The record button closes the dictation page with RESULT_OK; the test hands that result
        // to the study page itself with request code 2, and the study page then finishes.
        click(result.findViewById(R.id.btn_dk_jilu));
        assertTrue(moxie.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(moxie).getResultCode());
        shadowOf(study).callOnActivityResult(2, Activity.RESULT_OK, shadowOf(moxie).getResultIntent());
        assertTrue(study.isFinishing());
        // The record page is started by the dictation page and lists both poems with 100 points.
        DkMoxieJLActivity record = next(moxie, DkMoxieJLActivity.class);
        RecyclerView jl = record.findViewById(R.id.recyclerview_gushi);
        assertEquals(2, count(jl));
        // Rows need a layout pass before their texts can be read.
        pass(100);
        assertTrue(texts(jl), texts(jl).contains("静夜思") && texts(jl).contains("咏鹅") && texts(jl).contains("100分"));

        // After another stop and resume, the home card shows the day as done: tv_dk_mrzl replaces
        // the start button and the count reads 2.
        home.pause().stop().restart().start().resume();
        pass(100);
        assertTrue(index.findViewById(R.id.tv_dk_mrzl).isShown());
        assertFalse(index.findViewById(R.id.btn_start_dk).isShown());
        assertEquals("2", ((TextView) index.findViewById(R.id.tv_ydk_cnt)).getText().toString());
    }

    @Test
    public void reviewRetryResetAndLeavingKeepTheDayRight() throws Exception {
        // Seeded at progress 2; in this session the first poem is 春晓 and the next is 咏鹅.
        DkPlanManager plans = planFirstGradeAt(2);
        IndexActivity index = launchIndex();
        click(index.findViewById(R.id.btn_start_dk));
        DkStudyActivity study = next(index, DkStudyActivity.class);
        waitUntil(study.findViewById(R.id.sckCardView)::isShown);
        click(study.findViewById(R.id.btn_moxie));
        // Built through its own controller so leaveAndCheckTheClockStops can pause the page later.
        ActivityController<DkMoxieActivity> game = Robolectric.buildActivity(DkMoxieActivity.class,
                shadowOf(study).getNextStartedActivity()).setup();
        DkMoxieActivity moxie = game.get();
        // Lets the page's delayed start-up work run before the first pick.
        pass(100);

        // A wrong pick, a reset, then the right pick; dictateAll finishes the poem afterwards.
        missResetAndPickRight(moxie);
        assertEquals("春晓", dictateAll(moxie));

        // a review poem played twice moves today's review index once
        ViewGroup result = moxie.findViewById(R.id.fl_float);
        click(result.findViewById(R.id.btn_next));
        assertEquals("咏鹅", dictateAll(moxie));
        assertEquals(1, plans.getTodayFxGsIndex());
        // btn_again replays 咏鹅, and the index stays at 1 after the second run.
        click(result.findViewById(R.id.btn_again));
        assertEquals("咏鹅", dictateAll(moxie));
        assertEquals(1, plans.getTodayFxGsIndex());

        click(result.findViewById(R.id.btn_next));
        // Moves on to the next poem, then leaves the page and checks that its clock stops.
        leaveAndCheckTheClockStops(game);
    }

    /** A saved plan of 一年级上's three poems, at the given progress. */
    private static DkPlanManager planFirstGradeAt(int progress) {
        // Checked and given 3 poems, so the saved plan holds exactly this one grade.
        PlanGradeBean grade = new PlanGradeBean("一年级上", 0, false);
        grade.setChecked(true);
        grade.setGscnt(3);
        DkPlanManager plans = DkPlanManager.getInstance(RuntimeEnvironment.getApplication());
        plans.saveDkPlanGrades(Collections.singletonList(grade));
        // Progress is saved apart from the grades.
        plans.saveDkProgress(progress);
        return plans;
    }

    /** Picks every character right until the result shows; returns the poem's title. */
    private static String dictateAll(Activity moxie) throws Exception {
        // Lets the new poem's page settle before its title is read.
        pass(100);
        String title = ((TextView) moxie.findViewById(R.id.tv_title)).getText().toString();
        ViewGroup result = moxie.findViewById(R.id.fl_float);
        // At most 40 picks; the loop ends once the result overlay has children and is shown.
        for (int i = 0; i < 40 && (result.getChildCount() == 0 || !result.isShown()); i++) {
            pickRight(moxie);
        }
        // Fails if 40 picks did not reach the result.
        assertTrue(result.isShown());
        return title;
    }
}
