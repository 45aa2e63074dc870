/*
 * Collects descendants of a given type by depth-first, pre-order recursion.
 */
package com.lz.localgamexxgsdq.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewUtil {

    /**
     * 按布局顺序返回 root 下所有 cls 类型的子孙 View，不返回 null
     */
    public static List<View> getAllChildren(View root, Class<?> cls) {
        List<View> list = new ArrayList<>();
        addChildren(root, cls, list);
        return list;
    }

    private static void addChildren(View view, Class<?> cls, List<View> list) {
        // A root that is not a group yields an empty list; the root itself is never tested.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (cls.isInstance(child)) {
                list.add(child);
            }
            // Recursion continues inside matches, so nested views of the type are all returned,
            // parent before child.
            addChildren(child, cls, list);
        }
    }
}
