/*
 * Lists the stored recitation records from the database. One list instance is created with the
 * activity and handed to the adapter, then refilled in place on every onResume, so coming back to
 * the page shows records written since it was last visible. Back goes through the base class's
 * click routing and is debounced.
 */
package com.lz.localgamexxgsdq.activity.Daka;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamexxgsdq.utils.db.DbService;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡记录页面
 */
public class DkMoxieJLActivity extends BaseActivity {
    /**
     * Shared with the adapter by reference, so it has to be changed in place rather than
     * reassigned or the adapter keeps showing the old list.
     */
    private List<GushiBean> mListGushi = new ArrayList<>();
    private RecyclerView recyclerview_gushi;
    private DkMoxieJLAdapter mAdapter_gushi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk_moxie_jilu);
        initView();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this, true);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        recyclerview_gushi = (RecyclerView) findViewById(R.id.recyclerview_gushi);
        recyclerview_gushi.setLayoutManager(new LinearLayoutManager(this));

        mAdapter_gushi = new DkMoxieJLAdapter(this, R.layout.item_dk_mxjl, mListGushi);
        recyclerview_gushi.setAdapter(mAdapter_gushi);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clear, addAll and notify keep the adapter's list identical to the query result on each
        // resume.
        List<GushiBean> listGushi = DbService.getInstance(this).queryDkMoXieList();
        mListGushi.clear();
        mListGushi.addAll(listGushi);
        mAdapter_gushi.notifyDataSetChanged();

    }

    @Override
    protected void onPageViewClick(View v) {
        // A click the inherited debouncer flags is dropped.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
