/*
 * Shows at most one overlay view in a container: showing clears earlier children first, and hiding
 * both hides and empties the container.
 */
package com.lz.localgamexxgsdq.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 浮层显示：容器里只放一个浮层。
 */
public class FloatShowUtil {

    /**
     * 清空容器，放入浮层（铺满），显示容器
     */
    public static void ShowFC(ViewGroup container, View floatView) {
        container.removeAllViews();
        container.addView(floatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏并清空容器
     */
    public static void HideFC(ViewGroup container) {
        // Removing the views, not only hiding them, drops the container's references to the
        // overlay.
        container.setVisibility(View.GONE);
        container.removeAllViews();
    }
}
