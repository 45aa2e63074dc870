/*
 * Plays the two-question Zsdlx quiz for grade 二年级上. A wrong answer is marked and then cleared, the
 * tip shows the right line, two right answers show the finish view, and a newly opened activity
 * keeps that finished state until reset brings back question 1.
 */
package com.lz.localgamexxgsdq;

import android.content.Intent;

import com.lz.localgamexxgsdq.activity.Zsdlx.XuanZeOptionView;
import com.lz.localgamexxgsdq.activity.Zsdlx.ZsdlxActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ZsdlxTest extends AppTestBase {

    @Test
    public void quizAnswersHintFinishAndReset() throws Exception {
        ZsdlxActivity quiz = open("第1/2题");
        XuanZeOptionView a = quiz.findViewById(R.id.optionView_A);
        click(a);
        // A wrong option turns Wrong, is back to Normal after 1600 ms, and the level does not
        // move.
        assertEquals(XuanZeOptionView.XuanZeOptionViewStatus.Wrong, a.getOptionViewStatus());
        pass(1600);
        assertEquals(XuanZeOptionView.XuanZeOptionViewStatus.Normal, a.getOptionViewStatus());
        assertEquals("第1/2题", text(quiz, R.id.tv_level));

        click(quiz.findViewById(R.id.btn_tips));
        assertTrue(quiz.findViewById(R.id.fl_tips).isShown());
        // The tip shows the answer line; picking B moves to 第2/2题 after 1100 ms and hides the tip.
        assertEquals("更上一层楼", text(quiz, R.id.tv_tips));
        click(quiz.findViewById(R.id.optionView_B));
        pass(1100);
        assertEquals("第2/2题", text(quiz, R.id.tv_level));
        assertTrue(text(quiz, R.id.tv_timu).contains("疑是银河落九天"));
        assertFalse(quiz.findViewById(R.id.fl_tips).isShown());

        // Option A is right on question 2, and answering it replaces the board with the finish
        // view.
        click(a);
        pass(1100);
        assertTrue(quiz.findViewById(R.id.lianXiFinishView).isShown());
        assertFalse(quiz.findViewById(R.id.xuanZeBoardView).isShown());

        // A finished quiz shows an empty level text, hence the "" wait; reset puts it back at
        // 第1/2题.
        ZsdlxActivity again = open("");
        assertTrue(again.findViewById(R.id.lianXiFinishView).isShown());
        click(again.findViewById(R.id.btn_reset));
        waitUntil(() -> "第1/2题".equals(text(again, R.id.tv_level)));
        assertTrue(again.findViewById(R.id.xuanZeBoardView).isShown());
    }

    private static ZsdlxActivity open(String level) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZsdlxActivity.class).putExtra("grade", "二年级上");
        ZsdlxActivity quiz = Robolectric.buildActivity(ZsdlxActivity.class, intent).setup().get();
        // Waits until the level text matches and either the board or the finish view is shown,
        // since both load after setup.
        waitUntil(() -> level.equals(text(quiz, R.id.tv_level)) && (quiz.findViewById(R.id.xuanZeBoardView).isShown()
                || quiz.findViewById(R.id.lianXiFinishView).isShown()));
        return quiz;
    }
}
