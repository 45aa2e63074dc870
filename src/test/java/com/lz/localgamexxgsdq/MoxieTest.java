/*
 * Plays the dictation game from a home card: home row 1 opens SckActivity, and its button opens
 * MoxieActivity. The right answer is found by reflection, reading the private fields listAllWords,
 * curIndex and morv_cur of the game activity. The first test checks reset, tips and the final
 * score, then checks that the score shows on the home card and on the record page reached from the
 * Mine tab. The second test drives the game through its ActivityController so it can be torn down
 * mid-play. The static helpers take any activity that has those fields.
 */
package com.lz.localgamexxgsdq;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.activity.Sck.MoxieActivity;
import com.lz.localgamexxgsdq.activity.Sck.MoxieJLActivity;
import com.lz.localgamexxgsdq.activity.Sck.MoxieOptionRowView;
import com.lz.localgamexxgsdq.activity.Sck.MoxieOptionView;
import com.lz.localgamexxgsdq.activity.Sck.MoxieRowView;
import com.lz.localgamexxgsdq.activity.Sck.SckActivity;
import com.lz.localgamexxgsdq.utils.ViewUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoxieTest extends AppTestBase {

    /**
     * Two right picks and a confirmed reset empty the first line. Then come one wrong pick, one
     * right pick and a tip (which marks the right option with Tips status), followed by right
     * picks until the result float appears. The result reads score 95 with 1 wrong and 1 tip.
     */
    @Test
    public void dictationFromACardIsScoredStoredAndListed() throws Exception {
        ActivityController<IndexActivity> home = launchIndexController();
        RecyclerView list = home.get().findViewById(R.id.recyclerview_gushi);
        waitForRows(list, 3);
        click(rowAt(list, 1));
        SckActivity sck = next(home.get(), SckActivity.class);
        click(sck.findViewById(R.id.btn_moxie));
        MoxieActivity moxie = next(sck, MoxieActivity.class);
        pass(100);
        assertEquals("静夜思", ((TextView) moxie.findViewById(R.id.tv_title)).getText().toString());

        pickRight(moxie);
        pickRight(moxie);
        click(moxie.findViewById(R.id.btn_reset));
        assertTrue(moxie.findViewById(R.id.fl_reset_confirm).isShown());
        click(moxie.findViewById(R.id.btn_reset_confirm));
        ViewGroup lines = moxie.findViewById(R.id.ll_zhengwen);
        assertEquals("", ((MoxieRowView) lines.getChildAt(0)).getJuzi());

        click(option(moxie, false));
        pickRight(moxie);
        click(moxie.findViewById(R.id.btn_tips));
        assertEquals(MoxieOptionView.OptionGridStatus.Tips, option(moxie, true).getGridStatus());
        ViewGroup result = moxie.findViewById(R.id.fl_float);
        // At most 19 more right picks; the loop stops as soon as the result float has a child, so
        // the exact count of remaining characters is not needed.
        for (int i = 0; i < 19 && result.getChildCount() == 0; i++) {
            pickRight(moxie);
        }
        assertEquals("床前明月光，", ((MoxieRowView) lines.getChildAt(0)).getJuzi());
        assertEquals("低头思故乡。", ((MoxieRowView) lines.getChildAt(3)).getJuzi());
        assertTrue(result.isShown());
        assertEquals("95", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_wrong)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_tips)).getText().toString());

        moxie.finish();
        sck.finish();
        // Cycling the home activity through stop and restart lets it refresh its cards, after
        // which row 1 shows "95分" and row 0, never played, shows no score.
        home.pause().stop().restart().start().resume();
        pass(100);
        assertEquals("95分", ((TextView) rowAt(list, 1).findViewById(R.id.tv_score)).getText().toString());
        assertFalse(rowAt(list, 0).findViewById(R.id.ll_score).isShown());

        ViewGroup tabs = home.get().findViewById(R.id.ll_tabbar);
        click(tabs.getChildAt(2));
        click(home.get().findViewById(R.id.ll_mxjl));
        // The record page counts one dictated poem and one at 90 or above (95), and lists one row
        // with the poem title and its score.
        MoxieJLActivity record = next(home.get(), MoxieJLActivity.class);
        assertEquals("1", ((TextView) record.findViewById(R.id.tv_ymx_cnt)).getText().toString());
        assertEquals("1", ((TextView) record.findViewById(R.id.tv_90f_cnt)).getText().toString());
        RecyclerView jl = record.findViewById(R.id.recyclerview_gushi);
        assertEquals(1, count(jl));
        pass(100);
        assertTrue(texts(jl), texts(jl).contains("静夜思") && texts(jl).contains("95分"));
    }

    /**
     * Starts the game from its own controller so the helpers below can check both reset and
     * teardown on the same running game.
     */
    @Test
    public void resetForgetsAMissAndLeavingStopsTheClock() throws Exception {
        IndexActivity home = launchIndex();
        click(rowAt(home.findViewById(R.id.recyclerview_gushi), 1));
        SckActivity sck = next(home, SckActivity.class);
        click(sck.findViewById(R.id.btn_moxie));
        ActivityController<MoxieActivity> game = Robolectric.buildActivity(MoxieActivity.class,
                shadowOf(sck).getNextStartedActivity()).setup();
        pass(100);
        missResetAndPickRight(game.get());
        leaveAndCheckTheClockStops(game);
    }

    /** A wrong pick, a confirmed reset, then a right pick: the fresh board's first character is not marked. */
    static void missResetAndPickRight(Activity moxie) throws Exception {
        click(option(moxie, false));
        click(moxie.findViewById(R.id.btn_reset));
        click(moxie.findViewById(R.id.btn_reset_confirm));
        pickRight(moxie);
        ViewGroup lines = moxie.findViewById(R.id.ll_zhengwen);
        assertTrue(((MoxieRowView) lines.getChildAt(0)).getListPoint().isEmpty());
    }

    /** Leaving the game mid-play: its clock no longer ticks. */
    static void leaveAndCheckTheClockStops(ActivityController<? extends Activity> game) {
        // The game is destroyed and then the clock is advanced 3000 ms; the time text must not
        // change.
        game.pause().stop().destroy();
        String time = text(game.get(), R.id.tv_time);
        pass(3000);
        assertEquals(time, text(game.get(), R.id.tv_time));
    }

    /** The option of the current row that the screen takes as right (or a wrong one). */
    static MoxieOptionView option(Activity moxie, boolean right) throws Exception {
        // The expected word is listAllWords at curIndex. The loop returns the first visible option
        // in the current row whose word equals it (right is true) or differs from it (right is
        // false).
        String word = ((List<?>) field(moxie, "listAllWords")).get((Integer) field(moxie, "curIndex")).toString();
        for (View v : ViewUtil.getAllChildren((MoxieOptionRowView) field(moxie, "morv_cur"), MoxieOptionView.class)) {
            MoxieOptionView ov = (MoxieOptionView) v;
            if (ov.getVisibility() == View.VISIBLE && ov.getWord().equals(word) == right) {
                return ov;
            }
        }
        // Reached when no visible option matches, for example when the current row has no wrong
        // choice left.
        throw new AssertionError("no option for " + word);
    }

    static void pickRight(Activity moxie) throws Exception {
        click(option(moxie, true));
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException here.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
