/*
 * Checks the daily answer limit of the Zsdlx quiz for tl_zsdlx, both inside the quiz and at its
 * home entry. resetQuizLevel posts a level reset for user 0 to the local HTTP service before and
 * after, so the quiz starts at question 1 and the next run does too. Uses are spent through
 * TiliManager, and assertStarted reads the intents that home started.
 */
package com.lz.localgamexxgsdq;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.activity.Zsdlx.ZsdlxActivity;
import com.lz.localgamexxgsdq.utils.TiliManager;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TiliTest extends AppTestBase {

    /** Puts the anonymous user's quiz level for 一年级上 back to the first question on the server stand-in. */
    private static void resetQuizLevel() throws Exception {
        // setDoOutput makes this a POST with a form body; the grade is URL-encoded, and requiring
        // 200 stops the test if the reset fails.
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:8088/miniapp/xxgsdq/xxgsdq.ashx").openConnection();
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(("action=resetUserLevel&userid=0&mtype=zsdlx&grade=" + URLEncoder.encode("一年级上", "UTF-8")).getBytes());
        }
        assertEquals(200, con.getResponseCode());
    }

    @Test
    public void quizUsesThreeFreeAnswersThenAnAdGivesMore() throws Exception {
        resetQuizLevel();
        IndexActivity home = launchIndex();
        click(home.findViewById(R.id.fl_zsdlx));
        ZsdlxActivity quiz = next(home, ZsdlxActivity.class);
        TextView level = quiz.findViewById(R.id.tv_level);
        View fl_float = quiz.findViewById(R.id.fl_float);
        // The level text arrives later, so the test waits for 第1/4题 before answering.
        waitUntil(() -> "第1/4题".equals(level.getText().toString()));
        int[] answers = {R.id.optionView_A, R.id.optionView_B, R.id.optionView_C};
        // Three answers, each followed by 1100 ms, spend the free uses; then the ad panel offers 3
        // more and the level reads 第3/4题.
        for (int answer : answers) {
            click(quiz.findViewById(answer));
            pass(1100);
        }
        assertTrue(fl_float.findViewById(R.id.ll_ad_vip).isShown());
        assertEquals("看视频可再获得3次", ((TextView) fl_float.findViewById(R.id.tv_des_1)).getText().toString());
        assertEquals("第3/4题", level.getText().toString());

        // The video closes the panel, moves to 第4/4题 and leaves uses for tl_zsdlx.
        click(fl_float.findViewById(R.id.btn_ksp));
        assertFalse(fl_float.isShown());
        assertEquals("第4/4题", level.getText().toString());
        assertTrue(TiliManager.getInstance(quiz).hasTili("tl_zsdlx"));
        resetQuizLevel();
    }

    @Test
    public void homeEntryShowsTheVipPanelAfterThreeAdRefills() throws Exception {
        IndexActivity home = launchIndex();
        View entry = home.findViewById(R.id.fl_zsdlx);
        View fl_float = home.findViewById(R.id.fl_float);
        TiliManager tili = TiliManager.getInstance(home);
        // Four rounds: each opens the quiz, spends three uses directly, and then finds the entry
        // starts nothing. In rounds 0–2 the ad panel restarts the quiz; after those three refills
        // the VIP panel shows instead, and closing it starts nothing.
        for (int refill = 0; refill <= 3; refill++) {
            click(entry);
            assertStarted(home);
            for (int i = 0; i < 3; i++) {
                tili.cutTili("tl_zsdlx");
            }
            click(entry);
            assertNull(shadowOf(home).getNextStartedActivity());
            if (refill < 3) {
                assertTrue(fl_float.findViewById(R.id.ll_ad_vip).isShown());
                click(fl_float.findViewById(R.id.btn_ksp));
                assertStarted(home);
            }
        }
        assertFalse(fl_float.findViewById(R.id.ll_ad_vip).isShown());
        assertTrue(fl_float.findViewById(R.id.ll_vip).isShown());
        assertEquals("升级VIP无限畅玩", ((TextView) fl_float.findViewById(R.id.tv_des_2)).getText().toString());
        click(fl_float.findViewById(R.id.btn_close_2));
        assertFalse(fl_float.isShown());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static void assertStarted(IndexActivity home) {
        // Taking the next started intent consumes it, so the later null checks see only new
        // starts; the grade is read as a CharSequence extra.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ZsdlxActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("一年级上", intent.getCharSequenceExtra("grade").toString());
    }
}
