/*
 * Launches IndexActivity and checks its three-tab bar: the home poem list shows first, tab 1 shows
 * recyclerview_tabs in place of that list, and tab 2 shows the login entry for a user who is not
 * logged in.
 */
package com.lz.localgamexxgsdq;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lz.localgamexxgsdq.activity.Index.IndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsTheHomeTabAndSwitchesTabs() throws Exception {
        IndexActivity activity = launchIndex();
        ViewGroup tabs = activity.findViewById(R.id.ll_tabbar);
        assertEquals(3, tabs.getChildCount());
        // The whole decor view's text is searched, so the labels may sit anywhere inside the tab
        // children.
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("首页") && shown.contains("古诗库") && shown.contains("我的"));
        assertTrue(activity.findViewById(R.id.recyclerview_gushi).isShown());

        click(tabs.getChildAt(1));
        assertTrue(activity.findViewById(R.id.recyclerview_tabs).isShown());
        assertTrue(!activity.findViewById(R.id.recyclerview_gushi).isShown());

        click(tabs.getChildAt(2));
        assertTrue(activity.findViewById(R.id.tv_login).isShown());
    }
}
