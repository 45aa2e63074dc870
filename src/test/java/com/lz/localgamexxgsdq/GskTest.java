/*
 * Drives the poem-library tab (the second tab-bar child) of the index screen against the stub
 * server, reading the tab list, the poem list and the total counter out of the FragmentGsk view.
 * The first test steps through author tabs, switches to theme mode and back through the popup that
 * pickType opens, and checks that each list reload also updates the total. The second test stops
 * the stub server before a tab click and checks that the old list is cleared rather than left on
 * screen. It restarts the server in a finally block so later tests still find it running.
 */
package com.lz.localgamexxgsdq;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.fragment.FragmentGsk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GskTest extends AppTestBase {

    /**
     * On first display the default tab's two poems load with a total of "2". Clicking tab row 3
     * narrows the list to one poem. Theme mode reloads from its first tab (5 poems), and its tab
     * row 1 gives 8. Switching back to author mode brings back the same single poem that author
     * row 3 showed, so the earlier author selection is restored rather than reset.
     */
    @Test
    public void authorAndThemeTabsShowTheirPoemsAndTotal() throws Exception {
        IndexActivity activity = launchIndex();
        click(((ViewGroup) activity.findViewById(R.id.ll_tabbar)).getChildAt(1));
        View gsk = activity.getMainTabbarView().getFragment(FragmentGsk.class).getView();
        RecyclerView tabs = gsk.findViewById(R.id.recyclerview_tabs);
        RecyclerView poems = gsk.findViewById(R.id.recyclerview_gushi);
        TextView total = gsk.findViewById(R.id.tv_total);
        TextView type = gsk.findViewById(R.id.tv_tab_type);
        waitUntil(() -> rowTitles(poems).equals(Arrays.asList("静夜思", "望庐山瀑布")));
        assertEquals("2", total.getText().toString());

        click(rowAt(tabs, 3));
        waitUntil(() -> rowTitles(poems).equals(Arrays.asList("绝句")));
        assertEquals("1", total.getText().toString());

        // Switching the type changes the label and reloads the list, so the next wait is for the
        // theme list rather than the author list still on screen.
        pickType(gsk, R.id.tv_zhuti);
        assertEquals("主题", type.getText().toString());
        waitUntil(() -> rowTitles(poems).equals(Arrays.asList("静夜思", "相思", "游子吟", "泊船瓜洲", "示儿")));
        assertEquals("5", total.getText().toString());
        click(rowAt(tabs, 1));
        waitUntil(() -> rowTitles(poems).equals(Arrays.asList("春晓", "登鹳雀楼", "望庐山瀑布", "绝句", "山行",
                "饮湖上初晴后雨", "望洞庭", "暮江吟")));
        assertEquals("8", total.getText().toString());

        pickType(gsk, R.id.tv_author);
        assertEquals("作者", type.getText().toString());
        waitUntil(() -> rowTitles(poems).equals(Arrays.asList("绝句")));
    }

    /**
     * After two poems are shown, the server is stopped and a tab is clicked. The network-error
     * toast must appear, and then the list must be empty and the total "0", not still showing the
     * two earlier poems.
     */
    @Test
    public void failedLoadEmptiesTheOldTabsListAndSaysSo() throws Exception {
        IndexActivity activity = launchIndex();
        click(((ViewGroup) activity.findViewById(R.id.ll_tabbar)).getChildAt(1));
        View gsk = activity.getMainTabbarView().getFragment(FragmentGsk.class).getView();
        RecyclerView poems = gsk.findViewById(R.id.recyclerview_gushi);
        waitUntil(() -> rowTitles(poems).size() == 2);
        // Stopping the server makes the tab's load fail instead of returning data; the finally
        // block restarts it even if the wait times out.
        StubServer.stop();
        try {
            click(rowAt(gsk.findViewById(R.id.recyclerview_tabs), 3));
            waitUntil(() -> "网络异常，请检查当前网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
        assertTrue(rowTitles(poems).isEmpty());
        assertEquals("0", text(gsk, R.id.tv_total));
    }

    /**
     * Opens the type popup with the switch button, then takes the latest popup window from the
     * application's shadow and clicks the item with the given id in it. The popup must be the most
     * recent one shown, so no other popup may open between the two clicks.
     */
    private static void pickType(View gsk, int itemId) {
        click(gsk.findViewById(R.id.btn_swithc_tab));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(itemId));
    }
}
