/*
 * Shows classical poems grouped either by author or by theme, picked from a horizontal tab strip.
 * initData builds two fixed tab sets, and switchTabType copies one of them into mListTabs, the
 * list the tab adapter displays. clickTab moves the selection within that set, and both paths end
 * in queryGsList. queryGsList fills the header from the chosen tab and posts a form request whose
 * JSON items replace mListGushi below the header. initView must run before any other method
 * because it creates the views, tab sets and adapters the others use; tapping a poem runs a lock
 * check before the poem page opens.
 */
package com.lz.localgamexxgsdq.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.Gsk.GskSelectTabPop;
import com.lz.localgamexxgsdq.activity.Gsk.GskSelectTabPop.TabType;
import com.lz.localgamexxgsdq.activity.Gsk.GskTabAdapter;
import com.lz.localgamexxgsdq.activity.Gsk.GskTabBean;
import com.lz.localgamexxgsdq.activity.Index.IndexGushiAdapter;
import com.lz.localgamexxgsdq.activity.Sck.SckManager;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.interfac.CustClickListener;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.LockPointsManager;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.lz.localgamexxgsdq.utils.ScreenUtils;
import com.lz.localgamexxgsdq.utils.ToastUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

// 古诗列表，按作者或主题分类
public class FragmentGsk extends BaseLazyFragment {

    /**
     * Pending jump target in the form "author_<name>" or "zhuti_<name>". It is read and reset to
     * null on the next onPageVisible.
     */
    private String tagId = null;
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Routes clicks on the switch button through onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private RecyclerView recyclerview_tabs;
    private GskTabAdapter mAdapter_tabs;
    private LinearLayout btn_swithc_tab;
    private TextView tv_tab_type;

    /**
     * Only one of the two header icons is visible at a time, chosen by the current tab type.
     */
    private ImageView iv_tab_icon_zz, iv_tab_icon_zt;
    private TextView tv_tab_intro, tv_total;

    private RecyclerView recyclerview_gushi;
    /**
     * Wraps the poem adapter with one header view at position 0, so a poem's index in mListGushi
     * is its adapter position minus one.
     */
    private HeaderAndFooterWrapper mAdapter_gushi;

    private LinearLayout ll_top_bar;


    @Override
    protected void onPageVisible() {
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }

        // For example, "author_杜甫" gives jumpTabName "杜甫". That switches to the author set, finds
        // the tab at index 3 and calls clickTab(3).
        if (!TextUtils.isEmpty(tagId)) {
            String jumpTabName = "";
            if (tagId.startsWith("author_")) {
                jumpTabName = tagId.replace("author_", "");
                switchTabType(GskSelectTabPop.TabType.author);
            }

            if (tagId.startsWith("zhuti_")) {
                jumpTabName = tagId.replace("zhuti_", "");
                switchTabType(GskSelectTabPop.TabType.zhuti);
            }

            // A name that matches no tab leaves index at 0, so the first tab is chosen. A tagId
            // with neither prefix changes nothing but is still cleared.
            if (!TextUtils.isEmpty(jumpTabName)) {
                int index = 0;
                for (int i = 0; i < mListTabs.size(); i++) {
                    if (mListTabs.get(i).getTabname().equals(jumpTabName)) {
                        index = i;
                        break;
                    }
                }

                // 跳转到对应的作者或主题
                clickTab(index);
            }

            // Cleared so the jump runs only once for each setTagId call.
            tagId = null;
        }


        // Rebinds the header and every poem row each time the page becomes visible.
        mAdapter_gushi.notifyDataSetChanged();



    }


    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_gsk;
    }


    @Override
    protected void initView(View rootContainer) {
        // Looked up in the host activity, not in this fragment's layout, and handed to the unlock
        // flow for poems.
        fl_float = mActivity.findViewById(R.id.fl_float);

        btn_swithc_tab = rootContainer.findViewById(R.id.btn_swithc_tab);
        btn_swithc_tab.setOnClickListener(mClickListener);
        tv_tab_type = rootContainer.findViewById(R.id.tv_tab_type);

        // Fills the author and theme source lists that switchTabType copies from at the end of
        // this method.
        initData();

        recyclerview_tabs = (RecyclerView) rootContainer.findViewById(R.id.recyclerview_tabs);
        recyclerview_tabs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given mListTabs itself. Later changes clear and refill that same list and
        // then notify the adapter.
        mAdapter_tabs = new GskTabAdapter(mActivity, R.layout.item_gsk_tab, mListTabs);
        recyclerview_tabs.setAdapter(mAdapter_tabs);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerview_tabs, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        mAdapter_tabs.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clickTab(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // 顶部背景
        View view_header = View.inflate(mActivity, R.layout.view_gsk_top, null);
        // Forces the header root to the full screen width.
        FrameLayout fl_top_root = view_header.findViewById(R.id.fl_top_root);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fl_top_root.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(mActivity);
        fl_top_root.setLayoutParams(layoutParams);

        iv_tab_icon_zz = view_header.findViewById(R.id.iv_tab_icon_zz);
        iv_tab_icon_zt = view_header.findViewById(R.id.iv_tab_icon_zt);
        tv_tab_intro = view_header.findViewById(R.id.tv_tab_intro);
        tv_total = view_header.findViewById(R.id.tv_total);

        recyclerview_gushi = (RecyclerView) rootContainer.findViewById(R.id.recyclerview_gushi);
        recyclerview_gushi.setLayoutManager(new LinearLayoutManager(mActivity));
        IndexGushiAdapter mAdapter_gushi_simple = new IndexGushiAdapter(mActivity, R.layout.item_index_gushi, mListGushi);
        mAdapter_gushi = new HeaderAndFooterWrapper(mAdapter_gushi_simple);
        mAdapter_gushi.addHeaderView(view_header);
        recyclerview_gushi.setAdapter(mAdapter_gushi);

        mAdapter_gushi_simple.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position counts the header, so position 1 maps to mListGushi index 0.
                GushiBean gushiBean = mListGushi.get(position - 1);

                // 是否需要解锁
                String unlockKey = "unlock_gushi_" + gushiBean.getGsid();
                // The unlock key is built from the poem id. The poem page opens only from the
                // onSuccess callback.
                LockPointsManager.getInstance(getContext()).unlockScene(unlockKey, "tl_moxie", fl_float, gushiBean.getLocktype(), new LockPointsManager.IUnlockSuccess() {
                    @Override
                    public void onSuccess(int status) {
                        SckManager.getInstance(mActivity).openSckPage(mListGushi, position - 1);
                    }
                });

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        ll_top_bar = (LinearLayout) rootContainer.findViewById(R.id.ll_top_bar);
        recyclerview_gushi.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fades the top bar in over the first 200 pixels of scroll. An offset of 0 gives
                // alpha 0, an offset of 100 gives 0.5 (argb alpha 127), and 200 or more stays at
                // 255. The RGB part never changes.
                int y = recyclerView.computeVerticalScrollOffset();
                float alpha = 1;
                if (y >= 0 && y < 200) {
                    alpha = y / 200f;
                }
                ll_top_bar.setBackgroundColor(Color.argb((int) (alpha * 255), 0x8f, 0xb8, 0x53));
            }
        });


        // Initial load: the author set, with its first author already marked selected by initData.
        switchTabType(GskSelectTabPop.TabType.author);
    }

    /**
     * mListTabs is the displayed list. The two source lists hold the same bean objects, so each
     * set keeps its own selection across switches.
     */
    private List<GskTabBean> mListTabs = new ArrayList<>();
    private List<GskTabBean> mListTabs_author = new ArrayList<>();
    private List<GskTabBean> mListTabs_zhuti = new ArrayList<>();
    private void initData() {
        mListTabs_author.add(new GskTabBean(1, "李白", R.mipmap.gsk_zz_lb, "字太白，号青莲居士、谪仙人，唐代伟大浪漫主义诗人，被后人誉为“诗仙”。"));
        mListTabs_author.add(new GskTabBean(2, "王维", R.mipmap.gsk_zz_ww, "字摩诘，号摩诘居士，盛唐诗人代表，有“诗佛”之称。"));
        mListTabs_author.add(new GskTabBean(3, "白居易", R.mipmap.gsk_zz_bjy, "字乐天，号香山居士，又号醉吟先生，唐代现实主义诗人，有“诗魔”、“诗王”之称。"));
        mListTabs_author.add(new GskTabBean(4, "杜甫", R.mipmap.gsk_zz_df, "字子美，自号少陵野老，唐代现实主义诗人，世称“诗圣”，其诗被称为“诗史”。"));
        mListTabs_author.add(new GskTabBean(5, "苏轼", R.mipmap.gsk_zz_ss, "字子瞻，号东坡居士，世称苏东坡，北宋著名文学家，“唐宋八大家”之一。"));
        mListTabs_author.add(new GskTabBean(6, "杜牧", R.mipmap.gsk_zz_dm, "字牧之，号樊川居士，唐代诗人。杜牧人称“小杜”，与李商隐并称“小李杜”。"));
        mListTabs_author.add(new GskTabBean(7, "刘禹锡", R.mipmap.gsk_zz_lyx, "字梦得，唐朝文学家，哲学家，唐代中晚期著名诗人，有“诗豪”之称。"));
        mListTabs_author.add(new GskTabBean(8, "王安石", R.mipmap.gsk_zz_was, "字介甫，号半山，北宋著名政治家、思想家、文学家、改革家，唐宋八大家之一。"));

        // 主题分类
        mListTabs_zhuti.add(new GskTabBean(1, "抒情", R.mipmap.gsk_zt_sq, "通过诗歌表达作者强烈爱憎、好恶、喜怒、忧乐等主观感情"));
        mListTabs_zhuti.add(new GskTabBean(2, "写景", R.mipmap.gsk_zt_fj, "通过描绘自然景观或环境来传达诗人的情感或思想"));
        mListTabs_zhuti.add(new GskTabBean(3, "节日", R.mipmap.gsk_zt_zz, "记录传统节日，如元宵、清明等"));
        mListTabs_zhuti.add(new GskTabBean(4, "日常", R.mipmap.gsk_zt_rc, "对日常生活的描写和感悟，如衣食住行、人际关系等多个方面"));
        mListTabs_zhuti.add(new GskTabBean(5, "四季", R.mipmap.gsk_zt_sj, "通过四季的描绘，展现自然界的丰富多彩和诗人的情感世界"));
        mListTabs_zhuti.add(new GskTabBean(6, "咏物", R.mipmap.gsk_zt_yw, "描写和咏叹某种物象，以此来体现作者的人文思想、情感或生活哲理"));
        mListTabs_zhuti.add(new GskTabBean(7, "写人", R.mipmap.gsk_zt_xr, "描写各种人物形象，可以是诗中的主人公，也可以是诗人自身"));
        mListTabs_zhuti.add(new GskTabBean(8, "咏史", R.mipmap.gsk_zt_ls, "对历史事件或历史人物有感而发"));

        // 默认选中第一个
        mListTabs_author.get(0).setSelected(true);
        mListTabs_zhuti.get(0).setSelected(true);
    }




    private TabType curTabType = TabType.author;
    /**
     * Set first because queryGsList reads curTabType to choose the header icon and the request
     * action.
     */
    private void switchTabType(TabType tabType) {
        curTabType = tabType;

        if (curTabType == TabType.author) {
            tv_tab_type.setText("作者");
        } else {
            tv_tab_type.setText("主题");
        }

        // Cleared and refilled rather than replaced, because the tab adapter holds this list
        // object.
        mListTabs.clear();
        if (curTabType == TabType.author) {
            mListTabs.addAll(mListTabs_author);
        } else {
            mListTabs.addAll(mListTabs_zhuti);
        }
        mAdapter_tabs.notifyDataSetChanged();

        // Restores the tab last chosen in this set. For example, picking 写景 and then switching
        // away and back selects index 1 again.
        int selectIndex = 0;
        GskTabBean selectTabBean = null;
        for (int i = 0; i < mListTabs.size(); i++) {
            if (mListTabs.get(i).isSelected()) {
                selectIndex = i;
                selectTabBean = mListTabs.get(i);
                break;
            }
        }

        recyclerview_tabs.scrollToPosition(selectIndex);

        // 切换分类后重新加载列表，展示选中标签的内容
        queryGsList(selectTabBean);
    }

    // 点击切换作者或主题
    private void clickTab(int clickIndex) {
        // 获取已处于选中状态的 tab 项
        GskTabBean oldTabBean = null;
        int oldSelectIndex = 0;
        for (int i = 0; i < mListTabs.size(); i++) {
            if (mListTabs.get(i).isSelected()) {
                oldSelectIndex = i;
                oldTabBean = mListTabs.get(i);
                break;
            }
        }

        // Compares by reference. Tapping the already selected tab returns without sending a
        // request.
        if (oldTabBean == mListTabs.get(clickIndex)) {
            return;
        }

        // 取消已选中状态
        oldTabBean.setSelected(false);

        // 将当前点击项设为选中态
        GskTabBean tabBean = mListTabs.get(clickIndex);
        tabBean.setSelected(true);
        mAdapter_tabs.notifyDataSetChanged();

        // Scrolls two tabs past the clicked one in the direction of travel so its neighbours come
        // into view. With 8 tabs, going from 0 to 5 scrolls to min(7, 7) = 7; going back to 1
        // scrolls to max(-1, 0) = 0.
        if (oldSelectIndex < clickIndex) {
            recyclerview_tabs.scrollToPosition(Math.min(clickIndex + 2, mListTabs.size() - 1));
        } else {
            recyclerview_tabs.scrollToPosition(Math.max(clickIndex - 2, 0));
        }

        // 切换标签后重新加载列表，展示新的标签的内容
        queryGsList(tabBean);


    }


    private List<GushiBean> mListGushi = new ArrayList<>();
    /**
     * tabBean must not be null; its icon and intro fill the header before the request is sent.
     */
    public void queryGsList(GskTabBean tabBean) {
        // The header is updated before the request, so it shows the new tab whether or not the
        // request succeeds.
        if (curTabType == TabType.author) {
            iv_tab_icon_zz.setImageResource(tabBean.getIcon());
            iv_tab_icon_zz.setVisibility(View.VISIBLE);
            iv_tab_icon_zt.setVisibility(View.GONE);
        } else {
            iv_tab_icon_zt.setImageResource(tabBean.getIcon());
            iv_tab_icon_zt.setVisibility(View.VISIBLE);
            iv_tab_icon_zz.setVisibility(View.GONE);
        }
        tv_tab_intro.setText(tabBean.getIntro());

        // An author request sends the numeric tab id. A theme request sends the tab name.
        HashMap<String, String> keyValueMap = new HashMap();
        if (curTabType == TabType.author) {
            keyValueMap.put("action", "queryGsListByZz");
            keyValueMap.put("authorid", "" + tabBean.getTabid());
        } else {
            keyValueMap.put("action", "queryGsListByZt");
            keyValueMap.put("zhuti", tabBean.getTabname());
        }

        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//miniapp/xxgsdq/xxgsdq.ashx", keyValueMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body leaves the previous list and total unchanged.
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                JSONObject jo = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jo, "status", -1);
                // Only status 0 counts as success. A missing status defaults to -1, and any
                // non-zero status passes the raw body to RequestFailStausUtil.
                if (status == 0) {
                    JSONArray itemsJsonArray = JsonUtil.getJSONArrayInJson(jo, "items");
                    // When items is absent, only the count is reset to 0; the list keeps its
                    // current rows.
                    if (itemsJsonArray == null) {
                        tv_total.setText("0");
                        return;
                    }

                    // mGson is not declared in this class. It maps the items array to GushiBean
                    // objects.
                    List<GushiBean> list = mGson.fromJson(itemsJsonArray.toString(), new TypeToken<List<GushiBean>>(){}.getType());
                    // Filled in place because the poem adapter holds this list object.
                    mListGushi.clear();
                    mListGushi.addAll(list);
                    mAdapter_gushi.notifyDataSetChanged();

                    // Returns to the top so the header and the first poem of the new tab are
                    // shown.
                    recyclerview_gushi.scrollToPosition(0);

                    tv_total.setText(""+list.size());
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The header already shows the new tab, so the old tab's poems go.
                mListGushi.clear();
                mAdapter_gushi.notifyDataSetChanged();
                tv_total.setText("0");
                ToastUtils.showShortToast("网络异常，请检查当前网络");
            }
        });


    }


    private FrameLayout fl_float;
    private void onPageViewClick(View v) {
        // The click is dropped whenever mAntiShake.check(v) returns true.
        if (mAntiShake.check(v)) {
            return;
        }

        if (v.getId() == R.id.btn_swithc_tab) {
            // The popup receives the current type. Its choice always goes to switchTabType, so
            // picking the type already shown still reloads that set and its list.
            GskSelectTabPop pop_select = new GskSelectTabPop(mActivity, btn_swithc_tab, curTabType, new GskSelectTabPop.PopWindowOnClickListener() {
                @Override
                public void onClick(TabType tabType) {
                    switchTabType(tabType);
                }
            });
            pop_select.showPop();
        }
    }


}
