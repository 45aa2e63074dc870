// Stand-in for com.next.easynavigation.view.EasyNavigationBar (EasyNavigation, not on any registry for
// android.support). Own code written from MainTabbarView's calls: a FrameLayout that holds the tab
// fragments, shows the selected one and hides the rest. It draws no tab row; the look setters keep
// nothing, because MainTabbarView draws its own row.
package com.next.easynavigation.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class EasyNavigationBar extends FrameLayout {
    private List<Fragment> mFragmentList;
    private FragmentManager mFragmentManager;
    private int mCurrentPosition;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyNavigationBar titleItems(String[] titleItems) { return this; }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) { return this; }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) { return this; }

    public EasyNavigationBar scaleType(ImageView.ScaleType scaleType) { return this; }

    public EasyNavigationBar setTabContentRule(int rule) { return this; }

    public EasyNavigationBar tabTextSize(int size) { return this; }

    public EasyNavigationBar iconSize(int size) { return this; }

    public EasyNavigationBar setSelectIconSize(int size) { return this; }

    public EasyNavigationBar setTabContentBottomMargin(int margin) { return this; }

    public EasyNavigationBar navigationHeight(int height) { return this; }

    public EasyNavigationBar normalTextColor(int color) { return this; }

    public EasyNavigationBar selectTextColor(int color) { return this; }

    public EasyNavigationBar canScroll(boolean canScroll) { return this; }

    public EasyNavigationBar smoothScroll(boolean smoothScroll) { return this; }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        mFragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    /** Adds every fragment into this view; the first one shows, the others start hidden. */
    public EasyNavigationBar build() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = mFragmentList.get(i);
            transaction.add(getId(), fragment);
            if (i != mCurrentPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
        return this;
    }

    /** Shows the fragment at position and hides the current one, at once (smoothScroll is unused). */
    public void selectTab(int position, boolean smoothScroll) {
        Fragment current = mFragmentList.get(mCurrentPosition);
        mCurrentPosition = position;
        mFragmentManager.beginTransaction()
                .hide(current)
                .show(mFragmentList.get(position))
                .commitNow();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
