/*
 * Base for the main page's tab fragments. The view is inflated and initView runs only on the first
 * onCreateView; later calls return the same rootView. onPageVisible fires from onResume when the
 * tab is not hidden, or from onHiddenChanged when the tab is shown while resumed. As a result,
 * each tab switch and each return to the activity triggers it once.
 */
package com.lz.localgamexxgsdq.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;

/**
 * Tab 页基类：布局只加载一次；页面每次显示（切换到本 tab，或回到页面时本 tab 正在显示）调用 onPageVisible
 */
public abstract class BaseLazyFragment extends Fragment {
    protected IndexActivity mActivity;
    protected View rootView;
    protected Gson mGson = new Gson();
    protected AntiShake mAntiShake = new AntiShake();

    protected abstract int onLayoutRes();

    protected abstract void initView(View rootView);

    protected abstract void onPageVisible();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The cast ties these fragments to IndexActivity; inside any other activity it throws
            // ClassCastException.
            mActivity = (IndexActivity) getActivity();
            rootView = inflater.inflate(onLayoutRes(), container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onPageVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 还没 resume 时由 onResume 负责，避免首次显示调用两次
        if (!hidden && isResumed()) {
            onPageVisible();
        }
    }
}
