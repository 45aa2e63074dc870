/*
 * On each ACTION_DOWN that reaches the AppBarLayout's intercept step, this behavior reads a field
 * named mScroller from the class two levels above its runtime class. It uses reflection and stops
 * that scroller's animation when it is an OverScroller. It then hands the event to the standard
 * AppBarLayout.Behavior handling, so only the scroller is affected and interception itself stays
 * unchanged.
 */
package com.lz.localgamexxgsdq.utils.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private static final String TAG = "AppBarLayoutBehavior";

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        //获取滚动对象
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The field is read again on every down event. When the lookup fails it is null,
            // nothing is aborted, and the event is handled as usual.
            Object mScroller = getSuperSuperField(this, "mScroller");
            boolean isOverScroller = mScroller instanceof OverScroller;
            Log.e(TAG, "onInterceptTouchEvent: " + mScroller + "           " + isOverScroller);
            if (mScroller != null && isOverScroller) {
                OverScroller scroller = (OverScroller) mScroller;
                scroller.abortAnimation();
            }
        }

        // Delegation happens whatever the reflection outcome, after any abort, so the superclass
        // always sees the event.
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * 通过反射获取父类的父类的成员变量
     *
     * @param object   目标对象
     * @param variable 属性名
     * @return 属性值，如果抛出异常则返回null
     */
    private Object getSuperSuperField(Object object, String variable) {
        Object res = null;
        try {
            //获取父类的父类
            Class<?> sClass = object.getClass().getSuperclass().getSuperclass();
            Field field = sClass.getDeclaredField(variable);
            // This allows the read even when the field is not public.
            field.setAccessible(true);
            res = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
