/*
 * Checks SearchActivity reached from the home search button. An empty search is refused with a
 * toast. A hit lists matching titles, a miss shows tv_no_data instead of the list, and each search
 * adds its keyword to a history of chips, newest first. Tapping a chip searches again and moves
 * that keyword to the front, and clear history empties the chips.
 */
package com.lz.localgamexxgsdq;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.activity.Index.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestBase {

    @Test
    public void searchShowsResultsNoResultTextAndHistory() throws Exception {
        IndexActivity home = launchIndex();
        click(home.findViewById(R.id.btn_search));
        SearchActivity search = next(home, SearchActivity.class);
        EditText words = search.findViewById(R.id.et_words);
        View btnSearch = search.findViewById(R.id.btn_search);
        RecyclerView list = search.findViewById(R.id.recyclerview_gushi);
        View noData = search.findViewById(R.id.tv_no_data);
        ViewGroup chips = search.findViewById(R.id.fl_history_con);

        click(btnSearch);
        // The empty search leaves no history chip.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chips.getChildCount());

        words.setText("明月");
        click(btnSearch);
        waitUntil(() -> list.isShown() && rowTitles(list).equals(Arrays.asList("静夜思", "泊船瓜洲")));
        Thread.sleep(1100); // history is ordered by the second of the search
        words.setText("李商隐");
        click(btnSearch);
        waitUntil(noData::isShown);
        assertFalse(list.isShown());

        // Clearing the key box brings the history back: the later search 李商隐 comes before 明月.
        click(search.findViewById(R.id.btn_clear_keys));
        assertEquals("", words.getText().toString());
        assertEquals("李商隐|明月", texts(chips));
        Thread.sleep(1100);
        // Tapping the second chip fills the box with 明月 and runs the search again, which brings
        // the list back and hides the no-result text.
        click(chips.getChildAt(1));
        assertEquals("明月", words.getText().toString());
        waitUntil(list::isShown);
        assertFalse(noData.isShown());

        click(search.findViewById(R.id.btn_clear_keys));
        assertEquals("明月|李商隐", texts(chips));
        // Clearing history removes every chip, yet the fl_history area itself stays visible.
        click(search.findViewById(R.id.btn_clear_history));
        assertEquals(0, chips.getChildCount());
        assertTrue(search.findViewById(R.id.fl_history).isShown());
    }
}
