/*
 * Exercises the home page: the grade picker float, the in-class and extra lists that reload for
 * the chosen grade, and the author strip that opens the library on one author. The chosen grade is
 * saved in AccountManager under "kLastSelectNianJi", and the first test relaunches the index
 * screen to check that it reads that value back. The second test builds SelectGradeFloatView
 * directly with a label that is not a grade and checks which grade OK returns. The third test
 * follows a click from the home author strip to the library fragment in author mode.
 */
package com.lz.localgamexxgsdq;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.activity.Index.SelectGradeFloatView;
import com.lz.localgamexxgsdq.fragment.FragmentGsk;
import com.lz.localgamexxgsdq.utils.AccountManager;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    /**
     * Starts from the default three-poem list, then picks a grade and a term and presses OK. The
     * float is closed (GONE), the label and the stored preference both read the chosen grade, and
     * the list reloads. Toggling fl_kewai and fl_kenei swaps between the two lists for that grade,
     * and a fresh launch shows the saved grade label.
     */
    @Test
    public void gradePickerSetsGradeAndReloadsKeneiAndKewai() throws Exception {
        IndexActivity activity = launchIndex();
        RecyclerView list = activity.findViewById(R.id.recyclerview_gushi);
        TextView tvNianji = activity.findViewById(R.id.tv_nianji);
        assertEquals(Arrays.asList("咏鹅", "静夜思", "春晓"), rowTitles(list));

        click(activity.findViewById(R.id.btn_nianji));
        FrameLayout fl_float = activity.findViewById(R.id.fl_float);
        assertTrue(fl_float.isShown());
        // Grade, then term, then OK: the label "三年级上" is built from both choices, so all three
        // clicks are needed before checking it.
        click(fl_float.findViewById(R.id.tv_grade_3));
        click(fl_float.findViewById(R.id.tv_xueqi_1));
        click(fl_float.findViewById(R.id.btn_ok));
        assertEquals(View.GONE, fl_float.getVisibility());
        assertEquals("三年级上", tvNianji.getText().toString());
        assertEquals("三年级上", AccountManager.getInstance(activity).getString("kLastSelectNianJi", ""));
        waitUntil(() -> rowTitles(list).equals(Arrays.asList("山行", "饮湖上初晴后雨", "望洞庭")));

        click(activity.findViewById(R.id.fl_kewai));
        waitUntil(() -> rowTitles(list).equals(Arrays.asList("赋得古原草送别", "游子吟")));
        click(activity.findViewById(R.id.fl_kenei));
        waitUntil(() -> rowTitles(list).equals(Arrays.asList("山行", "饮湖上初晴后雨", "望洞庭")));

        // A second launch has no in-memory state from the first, so the label can only come from
        // the saved preference.
        IndexActivity again = launchIndex();
        assertEquals("三年级上", ((TextView) again.findViewById(R.id.tv_nianji)).getText().toString());
    }

    /**
     * The picker is given "年级", which matches no grade choice, so pressing OK without picking
     * anything reports the first grade and first term.
     */
    @Test
    public void gradePickerOpenedOnAnUnknownGradeStartsAtTheFirst() throws Exception {
        SelectGradeFloatView picker = new SelectGradeFloatView(launchIndex(), "年级");
        String[] picked = new String[1];
        // A one-element array lets the lambda store the reported grade where the test can read it
        // afterwards.
        picker.setOnSelectChanged(grade -> picked[0] = grade);
        click(picker.findViewById(R.id.btn_ok));
        assertEquals("一年级上", picked[0]);
    }

    /**
     * Clicking author-strip row 2 must switch to the library fragment with the type label in
     * author mode. The list must show that author's three poems with a total of "3", and the page
     * text must include that author's other name.
     */
    @Test
    public void authorStripOpensTheLibraryOnThatAuthor() throws Exception {
        IndexActivity activity = launchIndex();
        RecyclerView authors = activity.findViewById(R.id.recyclerview_authors);
        click(rowAt(authors, 2));

        View gsk = activity.getMainTabbarView().getFragment(FragmentGsk.class).getView();
        assertTrue(gsk.isShown());
        assertEquals("作者", ((TextView) gsk.findViewById(R.id.tv_tab_type)).getText().toString());
        RecyclerView poems = gsk.findViewById(R.id.recyclerview_gushi);
        waitUntil(() -> rowTitles(poems).equals(Arrays.asList("池上", "赋得古原草送别", "暮江吟")));
        assertEquals("3", ((TextView) gsk.findViewById(R.id.tv_total)).getText().toString());
        assertTrue(texts(gsk).contains("乐天"));
    }
}
