/*
 * Builds a bottom tab bar from three fixed menu entries, each holding a label, a normal and a
 * selected icon, and one fragment. The constructor inflates the layout and puts one
 * MainTabbarItemView per entry, in equal widths, into a horizontal row, tagging each with its list
 * index. startMainPage hands the same entries, in the same order, to EasyNavigationBar, which
 * hosts the fragments through the activity's fragment manager. A tap on an item (onPageViewClick)
 * or a call to toMenuPage switches the bar's tab and then updates the custom row with
 * startMenuAnimator, so one index addresses arrMenuCfg, arrMenuView and the bar's position alike.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.fragment.BaseLazyFragment;
import com.lz.localgamexxgsdq.fragment.FragmentGsk;
import com.lz.localgamexxgsdq.fragment.FragmentIndex;
import com.lz.localgamexxgsdq.fragment.FragmentMine;
import com.lz.localgamexxgsdq.interfac.CustClickListener;
import com.lz.localgamexxgsdq.utils.ScreenUtils;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class MainTabbarView extends FrameLayout{
    private LinearLayout ll_tabbar;
    private EasyNavigationBar mEasyNatigationBar;
    /**
     * Order matters: the position of an entry here is its tab index in the item row, in
     * arrMenuView and in the navigation bar.
     */
    private List<MenuBean> arrMenuCfg = new ArrayList<>();
    /**
     * Parallel to arrMenuCfg: entry i here is the item view built from arrMenuCfg entry i.
     */
    private List<MainTabbarItemView> arrMenuView = new ArrayList<>();
    private int normalColor;
    private int selectColor;
    /**
     * onPageViewClick drops any click for which check returns true.
     */
    public AntiShake mAntiShake = new AntiShake();

    /**
     * Settings for one tab; the two colours are not constructor arguments and are filled in by the
     * MainTabbarView constructor before the item view is built.
     */
    public static class MenuBean {
        private String tabid;
        private String name;
        private int normalIcon;
        private int selectIcon;
        private BaseLazyFragment fragment;
        private int normalcolor;
        private int selectcolor;

        public int getNormalcolor() {
            return normalcolor;
        }

        public void setNormalcolor(int normalcolor) {
            this.normalcolor = normalcolor;
        }

        public int getSelectcolor() {
            return selectcolor;
        }

        public void setSelectcolor(int selectcolor) {
            this.selectcolor = selectcolor;
        }

        public MenuBean(String tabid, String name, int normalIcon, int selectIcon, BaseLazyFragment fragment) {
            this.tabid = tabid;
            this.name = name;
            this.normalIcon = normalIcon;
            this.selectIcon = selectIcon;
            this.fragment = fragment;
        }

        public String getTabid() {
            return tabid;
        }

        public String getName() {
            return name;
        }

        public int getNormalIcon() {
            return normalIcon;
        }

        public int getSelectIcon() {
            return selectIcon;
        }

        public BaseLazyFragment getFragment() {
            return fragment;
        }
    }

    /**
     * One listener shared by every item view; the clicked view itself tells onPageViewClick which
     * tab was hit.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(final View v) {
            onPageViewClick(v);
        }
    };

    public MainTabbarView(Context context) {
        this(context, null);
    }

    public MainTabbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each fragment is created once here and kept for the view's life, so getFragment and
        // toMenuPage work on these same instances.
        arrMenuCfg.add(new MenuBean("menu_index", "首页", R.mipmap.toolbar_index_g, R.mipmap.toolbar_index_on, new FragmentIndex()));
        arrMenuCfg.add(new MenuBean("menu_gsk", "古诗库", R.mipmap.toolbar_gsk_g, R.mipmap.toolbar_gsk_on, new FragmentGsk()));
        arrMenuCfg.add(new MenuBean("menu_mine", "我的", R.mipmap.toolbar_mine_g, R.mipmap.toolbar_mine_on, new FragmentMine()));

        // Both colours are the same value, so the selected tab differs from the others only by its
        // icon.
        normalColor = Color.parseColor("#1c1c1c");
        selectColor = Color.parseColor("#1c1c1c");
        if (arrMenuCfg.size() == 0) {
            return;
        }
        final View rootView = View.inflate(getContext(), R.layout.main_tabbar_view, null);
        this.addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEasyNatigationBar = (EasyNavigationBar) findViewById(R.id.navigationBar);
        ll_tabbar = (LinearLayout) findViewById(R.id.ll_tabbar);
        for (int i = 0; i < arrMenuCfg.size(); i++) {
            MenuBean info = arrMenuCfg.get(i);
            // Copied into the bean before the item view is built, because its constructor calls
            // setSelected(false), which reads these colours from the bean.
            info.setNormalcolor(normalColor);
            info.setSelectcolor(selectColor);
            MainTabbarItemView iconView = new MainTabbarItemView(getContext(), info);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Weight 1 on every item splits the row evenly, so with three entries each takes a
            // third of the width.
            lp.weight = 1.0f;
            ll_tabbar.addView(iconView, lp);
            // onPageViewClick reads this position back as the tab index.
            iconView.setTag(i);
            iconView.setOnClickListener(mClickListener);
            arrMenuView.add(iconView);
            // Only the first item starts highlighted.
            if (i == 0) {
                iconView.setSelected(true);
            }
        }
    }

    /**
     * True when at least one entry exists; with the three entries added in the constructor this
     * holds.
     */
    public boolean hasMenuCfg() {
        return arrMenuCfg.size() > 0;
    }

    /**
     * Fills four parallel arrays in arrMenuCfg order, so that navigation bar position i matches
     * entry i and item view i.
     */
    public void startMainPage(IndexActivity activity) {
        String[] tabTextall = new String[arrMenuCfg.size()];
        int[] selectIconall = new int[arrMenuCfg.size()];
        int[] normalIconall = new int[arrMenuCfg.size()];
        List<Fragment> fragmentlist = new ArrayList<>();
        for (int i = 0; i < arrMenuCfg.size(); i++) {
            MenuBean info = arrMenuCfg.get(i);
            tabTextall[i] = info.getName();
            normalIconall[i] = info.getNormalIcon();
            selectIconall[i] = info.getSelectIcon();
            fragmentlist.add(info.getFragment());
        }
        // The bar gets the same colours as the item row; its height is 55 passed through
        // ScreenUtils.getFitScreenSizeDp2Px.
        mEasyNatigationBar.titleItems(tabTextall)
                .normalIconItems(normalIconall)
                .selectIconItems(selectIconall)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .setTabContentRule(-1)
                .tabTextSize(11)
                .iconSize(21)
                .setSelectIconSize(21)
                .setTabContentBottomMargin(5)
                .navigationHeight(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 55.0f))
                .normalTextColor(normalColor)
                .selectTextColor(selectColor)
                .canScroll(false)
                .smoothScroll(false)
                .fragmentList(fragmentlist)
                .fragmentManager(activity.getSupportFragmentManager()).build();


    }

    /**
     * Every view id takes the default branch; the tab index comes from the Integer tag set in the
     * constructor.
     */
    protected void onPageViewClick(final View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            default: {
                int current = mEasyNatigationBar.getCurrentPosition();
                int index = (int) v.getTag();
                // Tapping the tab already shown does nothing.
                if (index < 0 || index == current) {
                    return;
                }
                // Switches the bar first and then brings the custom row in line with it.
                mEasyNatigationBar.selectTab(index, false);
                startMenuAnimator(index);
            }
            break;
        }
    }

    /**
     * If the target item is already selected nothing changes; otherwise all items are cleared and
     * only the target is set, leaving exactly one item selected.
     */
    private void startMenuAnimator(int index) {
        if (arrMenuView.get(index).isSelected()) {
            return;
        }
        for (MainTabbarItemView item : arrMenuView) {
            item.setSelected(false);
        }
        arrMenuView.get(index).setSelected(true);
    }

    /**
     * Finds the tab by its id with a linear search (for example "menu_gsk" gives index 1); an
     * empty id, a null bar, an unknown id or the tab already shown all return without effect.
     */
    public void toMenuPage(String tabid, String tagid) {
        if (TextUtils.isEmpty(tabid) || null == mEasyNatigationBar) {
            return;
        }
        int index = -1;
        for (int j = 0; j < arrMenuCfg.size(); j++) {
            if (arrMenuCfg.get(j).getTabid().equals(tabid)) {
                index = j;
                break;
            }
        }
        if (index < 0 || index == mEasyNatigationBar.getCurrentPosition()) {
            return;
        }
        // The tag id goes to the FragmentGsk instance before the tab switch; for any other target
        // it is ignored.
        if (!TextUtils.isEmpty(tagid)) {
            BaseLazyFragment fragment = arrMenuCfg.get(index).getFragment();
            // Exact class comparison, so only a fragment whose class is FragmentGsk itself
            // matches, not a subclass.
            if (fragment.getClass() == FragmentGsk.class) {
                ((FragmentGsk) fragment).setTagId(tagid);
            }
        }
        mEasyNatigationBar.selectTab(index, false);
        startMenuAnimator(index);
    }

    /**
     * Returns the first entry whose fragment class equals cls exactly, e.g. FragmentMine.class
     * gives the third entry's fragment; returns null if none matches.
     */
    public Fragment getFragment(Class<?> cls) {
        for (int j = 0; j < arrMenuCfg.size(); j++) {
            MenuBean menuBean = arrMenuCfg.get(j);
            if (cls.equals(menuBean.getFragment().getClass())) {
                return menuBean.getFragment();
            }
        }
        return null;
    }

    /**
     * One cell of the custom row; it keeps its own selection flag and never calls View's
     * setSelected or isSelected.
     */
    public class MainTabbarItemView extends LinearLayout {
        private TextView tvText;
        private ImageView ivIcon;
        private MenuBean menuBean;

        private boolean selected;

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(boolean show) {
            // Swaps both the icon and the text colour between the bean's selected and normal
            // values.
            selected = show;
            if (show) {
                ivIcon.setImageResource(menuBean.selectIcon);
                tvText.setTextColor(menuBean.getSelectcolor());
            } else {
                ivIcon.setImageResource(menuBean.normalIcon);
                tvText.setTextColor(menuBean.getNormalcolor());
            }
        }

        public MainTabbarItemView(Context context, MenuBean menu) {
            super(context);
            menuBean = menu;
            final View rootView = View.inflate(getContext(), R.layout.main_tabbar_item, null);
            this.addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Both views must be looked up before the setSelected(false) call below, which uses
            // them.
            ivIcon = (ImageView) this.findViewById(R.id.iv_icon);
            tvText = (TextView) this.findViewById(R.id.tv_text);
            tvText.setText(menu.name);
            setSelected(false);
        }
    }
}
