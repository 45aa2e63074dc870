/*
 * Plays the Scjgg character-grid game for grade 一年级上 to check that a wrong line clears the picked
 * answers and keeps the level, while a right line raises it. The answer is read from the tips
 * panel, and tapLine clicks grid cells in the order of its characters. The raised level is stored
 * under levelKey_一年级上, so a newly opened activity starts at level 2.
 */
package com.lz.localgamexxgsdq;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamexxgsdq.activity.Scjgg.ScjggActivity;
import com.lz.localgamexxgsdq.activity.Scjgg.ScjggGridView;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.ViewUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScjggTest extends AppTestBase {

    @Test
    public void wrongLineResetsRightLineRaisesTheKeptLevel() throws Exception {
        ScjggActivity game = open();
        click(game.findViewById(R.id.btn_tips));
        assertTrue(game.findViewById(R.id.fl_tips).isShown());
        // The tip text is the expected line; reversing it uses the same characters in the wrong
        // order, so every tap still finds a cell on the grid.
        String answer = ((TextView) game.findViewById(R.id.tv_tips)).getText().toString();
        ViewGroup answers = game.findViewById(R.id.ll_answers);

        tapLine(game, new StringBuilder(answer).reverse().toString());
        assertTrue(game.findViewById(R.id.iv_wrong).isShown());
        // Waiting 2100 ms lets the wrong-mark delay run out; after it the answer row is empty
        // again and the level stays "1".
        pass(2100);
        assertEquals(0, answers.getChildCount());
        assertEquals("1", level(game));

        tapLine(game, answer);
        assertTrue(game.findViewById(R.id.iv_right).isShown());
        pass(2100);
        assertEquals("2", level(game));
        assertFalse(game.findViewById(R.id.iv_right).isShown());
        // The read defaults to 1, so getting 2 proves the new level was written.
        assertEquals(2, AccountManager.getInstance(game).getInt("levelKey_一年级上", 1));
        assertEquals("2", level(open()));
    }

    /**
     * Passes the grade extra and waits until fl_grids is shown, because the grid is laid out after
     * setup returns.
     */
    private static ScjggActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScjggActivity.class).putExtra("grade", "一年级上");
        ScjggActivity game = Robolectric.buildActivity(ScjggActivity.class, intent).setup().get();
        waitUntil(() -> game.findViewById(R.id.fl_grids).isShown());
        return game;
    }

    private static String level(ScjggActivity game) {
        return ((TextView) game.findViewById(R.id.tv_level)).getText().toString();
    }

    /**
     * For each character it clicks the first cell whose word matches and whose status is still
     * Normal. Skipping cells that are already picked lets a repeated character take a second cell.
     * A character with no free cell is passed over without failing.
     */
    private static void tapLine(ScjggActivity game, String line) {
        for (char c : line.toCharArray()) {
            for (View v : ViewUtil.getAllChildren(game.findViewById(R.id.fl_grids), ScjggGridView.class)) {
                ScjggGridView cell = (ScjggGridView) v;
                if (cell.getWord().equals(c + "") && cell.getGridStatus() == ScjggGridView.ScjggGridViewStatus.Normal) {
                    click(cell);
                    break;
                }
            }
        }
    }
}
