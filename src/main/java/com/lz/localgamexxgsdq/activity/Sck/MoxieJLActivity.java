/*
 * Lists every poem that has been written from memory, along with how many poems were written and
 * how many scored 90 or more. The counts and the list are reloaded from DbService in onResume
 * rather than onCreate, so the page is current again whenever the user comes back to it. Tapping a
 * row passes the whole list and the tapped position to SckManager to open that poem.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.activity.Index.IndexGushiAdapter;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamexxgsdq.utils.db.DbService;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

// 默写记录
public class MoxieJLActivity extends BaseActivity {

    /**
     * Rows use IndexGushiAdapter with item_index_gushi, the same adapter class as the index page.
     */
    private RecyclerView recyclerview_gushi;
    private IndexGushiAdapter mAdapter_gushi;

    private TextView tv_ymx_cnt,tv_90f_cnt;

    /**
     * The adapter holds this same list instance, so onResume refills it in place instead of
     * replacing it.
     */
    private List<GushiBean> mListGushi = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moxie_jilu);
        initView();
    }

    private void initView() {

        // The status bar is made transparent and set to dark text.
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this, true);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        tv_ymx_cnt = (TextView) findViewById(R.id.tv_ymx_cnt);
        tv_90f_cnt = (TextView) findViewById(R.id.tv_90f_cnt);

        recyclerview_gushi = (RecyclerView) findViewById(R.id.recyclerview_gushi);
        recyclerview_gushi.setLayoutManager(new LinearLayoutManager(this));
        mAdapter_gushi = new IndexGushiAdapter(this,R.layout.item_index_gushi, mListGushi);
        recyclerview_gushi.setAdapter(mAdapter_gushi);

        mAdapter_gushi.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The full list goes along with the position, so the opened page knows the poems
                // around the tapped one.
                SckManager.getInstance(MoxieJLActivity.this).openSckPage(mListGushi,position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written in onResume so a score saved on a poem page shows up when the user returns here.
        int cnt = DbService.getInstance(this).queryMoXieCnt();
        tv_ymx_cnt.setText(cnt+"");

        int cnt90f = DbService.getInstance(this).queryMoXieCnt90f();
        tv_90f_cnt.setText(cnt90f+"");

        List<GushiBean> list = DbService.getInstance(this).queryMoXieList();
        // Clearing first stops rows from piling up across repeated onResume calls.
        mListGushi.clear();
        mListGushi.addAll(list);
        // Without this call the RecyclerView would keep showing the previous rows after the
        // in-place refill.
        mAdapter_gushi.notifyDataSetChanged();
    }

    @Override
    protected void onPageViewClick(View view) {
        // Repeated taps are dropped; back is the only id this page handles.
        if (mAntiShake.check(view)) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
