/*
 * Switches the home screen's bottom-menu page. activity must be an IndexActivity, or the cast
 * throws ClassCastException.
 */
package com.lz.localgamexxgsdq.utils;

import android.app.Activity;

import com.lz.localgamexxgsdq.activity.Index.IndexActivity;

public class PageUtils {

    /**
     * 切换首页底部菜单页并传 tagId，例如 ("menu_gsk", "author_李白")
     */
    public static void selectPage(Activity activity, String menu, String tagId) {
        ((IndexActivity) activity).getMainTabbarView().toMenuPage(menu, tagId);
    }
}
