/*
 * Drives a home screen with five parts: a fixed horizontal strip of authors, a gushi list fetched
 * by grade and nwtype, a Dk plan card, two practice entries and a top bar whose colors fade as the
 * AppBar collapses. initView binds the views, routes every click through mClickListener into
 * onPageViewClick, fills the author list, restores the last grade and then performs a click on
 * fl_kenei. That click runs clickGsTab(0) and then queryGsList, so the first list load starts
 * during setup. The fields mNwType, mListGushi and the text of tv_nianji are shared between the
 * tab, grade and request code. onPageVisible refreshes the Dk card and, only when the stored
 * IsWxLogin flag is set, reloads the user head image and the vip flag.
 */
package com.lz.localgamexxgsdq.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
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
import com.lz.localgamexxgsdq.activity.Daka.DkPlanActivity;
import com.lz.localgamexxgsdq.activity.Daka.DkPlanManager;
import com.lz.localgamexxgsdq.activity.Daka.DkStudyActivity;
import com.lz.localgamexxgsdq.activity.Index.IndexAuthorAdapter;
import com.lz.localgamexxgsdq.activity.Index.IndexGushiAdapter;
import com.lz.localgamexxgsdq.activity.Index.NoTiliFloatView;
import com.lz.localgamexxgsdq.activity.Index.SearchActivity;
import com.lz.localgamexxgsdq.activity.Index.SelectGradeFloatView;
import com.lz.localgamexxgsdq.activity.Index.UnlockFloatView;
import com.lz.localgamexxgsdq.activity.Scjgg.ScjggActivity;
import com.lz.localgamexxgsdq.activity.Sck.SckManager;
import com.lz.localgamexxgsdq.activity.Zsdlx.ZsdlxActivity;
import com.lz.localgamexxgsdq.bean.AuthorBean;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.bean.UserInfoBean;
import com.lz.localgamexxgsdq.bean.VipInfoBean;
import com.lz.localgamexxgsdq.interfac.CustClickListener;
import com.lz.localgamexxgsdq.interfac.IOnSuccess;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamexxgsdq.utils.FloatShowUtil;
import com.lz.localgamexxgsdq.utils.GlideUtils.GlideUtil;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.LockPointsManager;
import com.lz.localgamexxgsdq.utils.PageUtils;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.lz.localgamexxgsdq.utils.TiliManager;
import com.lz.localgamexxgsdq.utils.behavior.AppBarStateChangeListener;
import com.lz.localgamexxgsdq.utils.db.DbService;
import com.lz.localgamexxgsdq.view.FitSizeTextView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentIndex extends BaseLazyFragment {
    private FrameLayout fl_header;

    /**
     * Runs on each visibility. It re-evaluates the Dk card from DkPlanManager and DbService, and
     * redraws the existing gushi rows without refetching them. It relies on mAdapter_gushi having
     * been created in initView. When the IsWxLogin flag is off, the stored vip flag is forced to
     * false instead of being fetched, so a logged-out state never keeps an old vip value.
     */
    @Override
    protected void onPageVisible() {
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }
        refreshDkStatus();
        mAdapter_gushi.notifyDataSetChanged();
        boolean bIsWxLogin = SharedPreferencesUtil.getInstance(getContext()).getIsWxLogin();
        if (bIsWxLogin) {
            getUserData();
            getUserVipData();
        } else {
            SharedPreferencesUtil.getInstance(getContext()).setIsVip(false);
        }
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(View vRootView) {
        fl_float = mActivity.findViewById(R.id.fl_float);
        fl_header = mActivity.findViewById(R.id.fl_header);
        iv_user_head = vRootView.findViewById(R.id.iv_user_head);
        tv_nianji = vRootView.findViewById(R.id.tv_nianji);
        vRootView.findViewById(R.id.btn_nianji).setOnClickListener(mClickListener);
        vRootView.findViewById(R.id.btn_search).setOnClickListener(mClickListener);

        vRootView.findViewById(R.id.fl_zsdlx).setOnClickListener(mClickListener);
        vRootView.findViewById(R.id.fl_scjgg).setOnClickListener(mClickListener);

        tv_ydk_cnt = vRootView.findViewById(R.id.tv_ydk_cnt);
        tv_dk_total = vRootView.findViewById(R.id.tv_dk_total);
        btn_add_dk_plan = vRootView.findViewById(R.id.btn_add_dk_plan);
        btn_start_dk = vRootView.findViewById(R.id.btn_start_dk);
        tv_dk_mrzl = vRootView.findViewById(R.id.tv_dk_mrzl);
        iv_dk_vip = vRootView.findViewById(R.id.iv_dk_vip);
        ll_dk_wcjh = vRootView.findViewById(R.id.ll_dk_wcjh);
        btn_edit_dk_plan = vRootView.findViewById(R.id.btn_edit_dk_plan);
        btn_start_dk.setOnClickListener(mClickListener);
        btn_add_dk_plan.setOnClickListener(mClickListener);
        btn_edit_dk_plan.setOnClickListener(mClickListener);
        vRootView.findViewById(R.id.iv_dk_book).setOnClickListener(mClickListener);

        // initData runs before the author adapter is built, so the adapter receives an already
        // filled list and the first layout shows all eight entries without any notify call.
        initData();

        recyclerview_authors = vRootView.findViewById(R.id.recyclerview_authors);
        recyclerview_authors.setLayoutManager(new LinearLayoutManager(
                mActivity, LinearLayoutManager.HORIZONTAL, false));
        mAdapter_authors = new IndexAuthorAdapter(mActivity, R.layout.item_index_author, mListAuthor);
        recyclerview_authors.setAdapter(mAdapter_authors);
        me.everything.android.ui.overscroll.OverScrollDecoratorHelper.setUpOverScroll(recyclerview_authors,me.everything.android.ui.overscroll.OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        // A tap on an author asks PageUtils to switch to the "menu_gsk" page. The target is keyed
        // "author_" plus that author's name string, taken from mListAuthor at the tapped position.
        mAdapter_authors.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                AuthorBean authorBean = mListAuthor.get(position);
                PageUtils.selectPage(mActivity, "menu_gsk", "author_" + authorBean.getAuthor());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        fl_kenei = vRootView.findViewById(R.id.fl_kenei);
        tv_kenei = vRootView.findViewById(R.id.tv_kenei);
        iv_kenei = vRootView.findViewById(R.id.iv_kenei);
        fl_kewai = vRootView.findViewById(R.id.fl_kewai);
        tv_kewai = vRootView.findViewById(R.id.tv_kewai);
        iv_kewai = vRootView.findViewById(R.id.iv_kewai);

        fl_kenei.setOnClickListener(mClickListener);
        fl_kewai.setOnClickListener(mClickListener);
        recyclerview_gushi = vRootView.findViewById(R.id.recyclerview_gushi);
        recyclerview_gushi.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter_gushi = new IndexGushiAdapter(mActivity, R.layout.item_index_gushi, mListGushi);
        recyclerview_gushi.setAdapter(mAdapter_gushi);


        // A tap on a gushi row builds a per-item scene key, so gsid 15 becomes "unlock_gushi_15".
        // It passes that key, the "tl_moxie" scene and the item's locktype to LockPointsManager.
        // The Sck page opens with the whole current list and the tapped position only once
        // onSuccess is called; if the unlock does not succeed, nothing opens.
        mAdapter_gushi.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                GushiBean item = mListGushi.get(position);
                String unlockScene = "unlock_gushi_" + item.getGsid();
                LockPointsManager.getInstance(getContext()).unlockScene(unlockScene, "tl_moxie",
                        fl_float, item.getLocktype(), new LockPointsManager.IUnlockSuccess() {
                            @Override
                            public void onSuccess(int status) {
                                SckManager.getInstance(mActivity).openSckPage(mListGushi, position);
                            }
                        });
            }


            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        ll_top_bar = vRootView.findViewById(R.id.ll_top_bar);
        tv_title_w1 = vRootView.findViewById(R.id.tv_title_w1);
        tv_title_w2 = vRootView.findViewById(R.id.tv_title_w2);
        tv_title_w3 = vRootView.findViewById(R.id.tv_title_w3);
        tv_title_w4 = vRootView.findViewById(R.id.tv_title_w4);
        mAppbar = vRootView.findViewById(R.id.appbar);

        // Posting defers the work until after layout, so getTop returns the list's real resting
        // position. Read earlier, it would still be 0 and every offset computed below would be
        // shifted. The offset listener is registered only once this baseline exists.
        recyclerview_gushi.post(new Runnable() {
            @Override
            public void run() {
                //获取可能显示范围的recyclerview最顶点坐标
                int originTop = recyclerview_gushi.getTop();
                mAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State state) {
                        //折叠状态
                        if (state == State.COLLAPSED) {
                            setTopBarStatus(1);
                        }
                        //展开状态
                        if (state == State.EXPANDED) {
                            setTopBarStatus(0);
                        }
                    }

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout) {
                        //滑动的距离
                        int scrollY = originTop - recyclerview_gushi.getTop();
                        float mainPercent = 1f;
                        if (scrollY >= 0 && scrollY < 200) {
                            mainPercent = scrollY / 200f;
                        } else if (scrollY >= 200) {
                            mainPercent = 1f;
                        }
                        // The bar's white alpha follows mainPercent. With scrollY 50 it is
                        // (int)(0.25*255) = 63, so the bar turns gradually opaque as the content
                        // scrolls under it.
                        ll_top_bar.setBackgroundColor(Color.argb((int) (mainPercent * 255), 255, 255, 255));
                        String strTiltBgColor = "#e6f0cd";
                        int iTiltBgColor = Color.parseColor(strTiltBgColor);
                        // The title fill keeps the RGB of the parsed color and takes the inverse
                        // alpha. With scrollY 50 that is (int)(255*0.75) = 191, so the titles fade
                        // out while the bar fades in.
                        int tab_color = Color.argb((int) (255 * (1 - mainPercent)), Color.red(iTiltBgColor),
                                Color.green(iTiltBgColor), Color.blue(iTiltBgColor));
                        tv_title_w1.setBackgroundColor(tab_color);
                        tv_title_w2.setBackgroundColor(tab_color);
                        tv_title_w3.setBackgroundColor(tab_color);
                        tv_title_w4.setBackgroundColor(tab_color);


                        // The title borders use the same inverse alpha at a fixed width of 2. At
                        // mainPercent 1 they are fully transparent, which matches
                        // setTopBarStatus(1).
                        String str_title_biankuang_color = "#9dc562";
                        int i_title_biankuang_color = Color.parseColor(str_title_biankuang_color);
                        int biankuang_color = Color.argb((int) (255 * (1 - mainPercent)), Color.red(i_title_biankuang_color),
                                Color.green(i_title_biankuang_color), Color.blue(i_title_biankuang_color));
                        tv_title_w1.setStroke(2, biankuang_color);
                        tv_title_w2.setStroke(2, biankuang_color);
                        tv_title_w3.setStroke(2, biankuang_color);
                        tv_title_w4.setStroke(2, biankuang_color);


                    }
                });
            }
        });
        // Restores the grade saved under "kLastSelectNianJi" by the grade picker. An empty value
        // leaves the text from the layout in place. This must happen before the performClick
        // below, because queryGsList sends whatever tv_nianji shows.
        String nianji = AccountManager.getInstance(mActivity).getString("kLastSelectNianJi", "");
        if (!TextUtils.isEmpty(nianji)) {
            tv_nianji.setText(nianji);
        }
        // Simulates a tap so the first list load goes through the same path as a user tap:
        // mClickListener, then onPageViewClick, then clickGsTab(0), which highlights the kenei tab
        // and calls queryGsList. This means the tap also passes the mAntiShake check in
        // onPageViewClick.
        fl_kenei.performClick();


    }

    /**
     * Single listener shared by every clickable view here. Each click goes to onPageViewClick,
     * which dispatches on the view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };


    private ImageView iv_user_head;
    private TextView tv_nianji;
    private RecyclerView recyclerview_authors;
    /**
     * The adapter holds this same list instance. Code here only adds to it and never reassigns it,
     * so the adapter keeps seeing its contents.
     */
    private List<AuthorBean> mListAuthor = new ArrayList<>();
    private IndexAuthorAdapter mAdapter_authors;


    private RecyclerView recyclerview_gushi;
    /**
     * Shared by the gushi adapter, the row click handler and the Sck page call. queryGsList
     * replaces its contents in place with clear and addAll, so these references stay valid.
     */
    private List<GushiBean> mListGushi = new ArrayList<>();
    private IndexGushiAdapter mAdapter_gushi;


    private TextView tv_ydk_cnt, tv_dk_total, tv_dk_mrzl, btn_edit_dk_plan;
    private LinearLayout btn_add_dk_plan;
    private LinearLayout btn_start_dk;
    private ImageView iv_dk_vip;
    private LinearLayout ll_dk_wcjh;


    private FrameLayout fl_kenei, fl_kewai;
    private TextView tv_kenei, tv_kewai;
    private ImageView iv_kenei, iv_kewai;
    /**
     * Either 0 or 1, set by clickGsTab and sent to the service as the "nwtype" string.
     */
    private int mNwType = 0;
    private AppBarLayout mAppbar;
    private FitSizeTextView tv_title_w1, tv_title_w2, tv_title_w3, tv_title_w4;
    private FrameLayout fl_float;
    private LinearLayout ll_top_bar;


    /**
     * Chooses one of four layouts for the Dk card from the plan status: 3, 2, 1, and any other
     * value. Only the status 1 branch sets iv_dk_vip. In that branch the badge shows when
     * canUseVip is false and the recorded day count is at least 7, so 7 days without vip shows it
     * and 6 days hides it. The other branches leave the badge as it was. btn_start_dk later reads
     * this visibility to decide between the vip float and the study page.
     */
    private void refreshDkStatus() {
        int iPlanPlayStatus = DkPlanManager.getInstance(mActivity).getDkPlanStatus();
        int iPlayDays = DbService.getInstance(mActivity).queryDkDays();
        if (iPlanPlayStatus == 3) {
            btn_add_dk_plan.setVisibility(View.VISIBLE);
            btn_start_dk.setVisibility(View.GONE);
            tv_dk_mrzl.setVisibility(View.GONE);
            ll_dk_wcjh.setVisibility(View.VISIBLE);
            btn_edit_dk_plan.setVisibility(View.GONE);
        } else if (iPlanPlayStatus == 2) {
            btn_add_dk_plan.setVisibility(View.GONE);
            btn_start_dk.setVisibility(View.GONE);
            tv_dk_mrzl.setVisibility(View.VISIBLE);
            ll_dk_wcjh.setVisibility(View.GONE);
            btn_edit_dk_plan.setVisibility(View.VISIBLE);
        } else if (iPlanPlayStatus == 1) {
            btn_add_dk_plan.setVisibility(View.GONE);
            btn_start_dk.setVisibility(View.VISIBLE);
            tv_dk_mrzl.setVisibility(View.GONE);
            ll_dk_wcjh.setVisibility(View.GONE);
            btn_edit_dk_plan.setVisibility(View.VISIBLE);
            if (!AccountManager.getInstance(mActivity).canUseVip() && iPlayDays >= 7) {
                iv_dk_vip.setVisibility(View.VISIBLE);
            } else {
                iv_dk_vip.setVisibility(View.GONE);
            }
        } else {
            btn_add_dk_plan.setVisibility(View.VISIBLE);
            btn_start_dk.setVisibility(View.GONE);
            tv_dk_mrzl.setVisibility(View.GONE);
            ll_dk_wcjh.setVisibility(View.GONE);
            btn_edit_dk_plan.setVisibility(View.GONE);
        }
        int iPlanGsCount = DkPlanManager.getInstance(mActivity).getDkPlanGsCnt();
        tv_dk_total.setText("/" + iPlanGsCount);
        int iDkProgress = DkPlanManager.getInstance(mActivity).getDkProgress();
        // Caps the displayed progress at the plan size. With progress 12 and 10 items in the plan,
        // the card shows "10" next to "/10".
        iDkProgress = iDkProgress <= iPlanGsCount ? iDkProgress : iPlanGsCount;
        tv_ydk_cnt.setText(iDkProgress + "");

    }


    /**
     * Snaps the top bar to the two end values of the offset animation. State 1 gives a white bar
     * with transparent title fill and border, the same as mainPercent 1. State 0 gives a
     * transparent bar with opaque title fill and border, the same as mainPercent 0. Any other
     * value changes nothing.
     */
    private void setTopBarStatus(int iState) {
        if (iState == 1) {
            //tab栏固定
            ll_top_bar.setBackgroundColor(Color.WHITE);
            tv_title_w1.setBackgroundColor(Color.TRANSPARENT);
            tv_title_w2.setBackgroundColor(Color.TRANSPARENT);
            tv_title_w3.setBackgroundColor(Color.TRANSPARENT);
            tv_title_w4.setBackgroundColor(Color.TRANSPARENT);

            tv_title_w1.setStroke(2, Color.TRANSPARENT);
            tv_title_w2.setStroke(2, Color.TRANSPARENT);
            tv_title_w3.setStroke(2, Color.TRANSPARENT);
            tv_title_w4.setStroke(2, Color.TRANSPARENT);
        }
        if (iState == 0) {
            ll_top_bar.setBackgroundColor(Color.TRANSPARENT);
            String strTiltBgColor = "#e6f0cd";
            int tab_color = Color.parseColor(strTiltBgColor);
            tv_title_w1.setBackgroundColor(tab_color);
            tv_title_w2.setBackgroundColor(tab_color);
            tv_title_w3.setBackgroundColor(tab_color);
            tv_title_w4.setBackgroundColor(tab_color);

            String str_title_biankuang_color = "#9dc562";
            int i_title_biankuang_color = Color.parseColor(str_title_biankuang_color);
            tv_title_w1.setStroke(2, i_title_biankuang_color);
            tv_title_w2.setStroke(2, i_title_biankuang_color);
            tv_title_w3.setStroke(2, i_title_biankuang_color);
            tv_title_w4.setStroke(2, i_title_biankuang_color);
        }
    }


    /**
     * Appends a fixed set of eight authors with their image resources, in display order. It does
     * not clear the list first, so each call adds another eight entries. initView calls it once.
     */
    private void initData() {
        mListAuthor.add(new AuthorBean(1, "李白", R.mipmap.index_lb));
        mListAuthor.add(new AuthorBean(2, "王维", R.mipmap.index_ww));
        mListAuthor.add(new AuthorBean(3, "白居易", R.mipmap.index_bjy));
        mListAuthor.add(new AuthorBean(4, "杜甫", R.mipmap.index_df));
        mListAuthor.add(new AuthorBean(5, "苏轼", R.mipmap.index_ss));
        mListAuthor.add(new AuthorBean(6, "杜牧", R.mipmap.index_dm));
        mListAuthor.add(new AuthorBean(7, "刘禹锡", R.mipmap.index_lyx));
        mListAuthor.add(new AuthorBean(8, "王安石", R.mipmap.index_was));

    }

    /**
     * 获取用户信息
     */
    public void getUserData() {
        // Sends a form post with action getUserInfo. An empty response is ignored. On status 0 the
        // head URL is URL-decoded and loaded as a circular image, and an empty URL falls back to
        // the mrtx image. Any other status is handed to RequestFailStausUtil with the raw body.
        // Network failures are ignored, so the current image stays.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.service.example//webservice/account/UserInfo.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserInfoBean bean = mGson.fromJson(result, UserInfoBean.class);
                if (bean.getStatus() == 0) {
                    String strHeadUrl = bean.getHeadurl();
                    if (!TextUtils.isEmpty(strHeadUrl)) {
                        GlideUtil.loadCircleBitmap(getContext(), iv_user_head, URLDecoder.decode(strHeadUrl));
                    } else {
                        iv_user_head.setImageResource(R.mipmap.mrtx);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Guard against overlapping vip requests. It is set before the post and cleared in both
     * callbacks, so repeated visibility events during one request send only one request.
     */
    private boolean mBooleanIsLoadVipInfo;

    public void getUserVipData() {
        if (mBooleanIsLoadVipInfo) {
            return;
        }
        mBooleanIsLoadVipInfo = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.service.example//miniapp/com/vip/vip.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before parsing, so a parse exception in this callback cannot leave the
                // guard stuck and block every later vip request.
                mBooleanIsLoadVipInfo = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                VipInfoBean bean = mGson.fromJson(result, VipInfoBean.class);
                if (bean.getStatus() == 0) {
                    String isvip = bean.getIsvip();
                    // Only the exact string "1" stores true. Any other value, including null,
                    // stores false, because the comparison starts from the literal. The rows are
                    // then redrawn after the flag change.
                    SharedPreferencesUtil.getInstance(getContext()).setIsVip("1".equals(isvip));
                    mAdapter_gushi.notifyDataSetChanged();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadVipInfo = false;
            }
        });
    }

    /**
     * Tab value 0 highlights kenei and sets mNwType to 0. Any other value highlights kewai and
     * sets mNwType to 1. The list is always requeried afterwards, so it matches the selected tab.
     */
    private void clickGsTab(int clickType) {
        if (clickType == 0) {
            fl_kenei.setBackgroundColor(Color.parseColor("#a6cb6f"));
            tv_kenei.setTextColor(Color.parseColor("#ffffff"));
            iv_kenei.setVisibility(View.VISIBLE);

            fl_kewai.setBackgroundColor(Color.TRANSPARENT);
            tv_kewai.setTextColor(Color.parseColor("#252525"));
            iv_kewai.setVisibility(View.GONE);
            mNwType = 0;
        } else {
            fl_kenei.setBackgroundColor(Color.TRANSPARENT);
            tv_kenei.setTextColor(Color.parseColor("#252525"));
            iv_kenei.setVisibility(View.GONE);

            fl_kewai.setBackgroundColor(Color.parseColor("#a6cb6f"));
            tv_kewai.setTextColor(Color.parseColor("#ffffff"));
            iv_kewai.setVisibility(View.VISIBLE);
            mNwType = 1;
        }
        queryGsList();
    }

    public void queryGsList() {
        // The grade is the current text of tv_nianji. It is set either from the saved preference
        // or by the grade picker.
        HashMap map = new HashMap<>();
        map.put("action", "queryGsListByNj");
        map.put("grade", tv_nianji.getText());
        map.put("nwtype", mNwType + "");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.service.example//miniapp/xxgsdq/xxgsdq.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                // A missing "status" reads as -1, which goes to the error branch like any other
                // non-zero status.
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    JSONArray itemsArray = JsonUtil.getJSONArrayInJson(jsonObject, "items");
                    // A success response without "items" returns early, leaving the previous list
                    // and scroll position as they were.
                    if (itemsArray == null) {
                        return;
                    }
                    List<GushiBean> gushiBeans = mGson.fromJson(itemsArray.toString(), new TypeToken<List<GushiBean>>() {
                    }.getType());
                    // The list is replaced in place and the view is scrolled back to the top, so a
                    // new grade or tab never shows an offset left over from the previous list.
                    mListGushi.clear();
                    mListGushi.addAll(gushiBeans);
                    mAdapter_gushi.notifyDataSetChanged();
                    recyclerview_gushi.scrollToPosition(0);

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void onPageViewClick(View view) {
        // When mAntiShake.check returns true for this view, the click is dropped before any
        // dispatch. This also applies to the simulated tap from initView.
        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_nianji:
                // The picker is seeded with the current grade. A selection updates the label,
                // stores it under the same key initView restores from, and reloads the list for
                // the new grade with the current mNwType.
                SelectGradeFloatView nianFloat = new SelectGradeFloatView(mActivity, tv_nianji.getText() + "");
                nianFloat.setOnSelectChanged(new SelectGradeFloatView.IOnSelectChanged() {
                    @Override
                    public void selectedItem(String grade) {
                        tv_nianji.setText(grade);
                        AccountManager.getInstance(mActivity).putString("kLastSelectNianJi", grade);
                        queryGsList();
                    }
                });
                FloatShowUtil.ShowFC(fl_float, nianFloat);

                break;
            case R.id.btn_search:
                Intent searchIntent = new Intent(mActivity, SearchActivity.class);
                mActivity.startActivity(searchIntent);
                break;
            // All three entry points of the Dk card open the same plan screen. Which of these
            // views are visible is decided by refreshDkStatus.
            case R.id.btn_edit_dk_plan:
            case R.id.btn_add_dk_plan:
            case R.id.iv_dk_book:
                Intent dk = new Intent(mActivity, DkPlanActivity.class);
                mActivity.startActivity(dk);
                break;
            case R.id.btn_start_dk:
                // The badge set in refreshDkStatus is the gate. When it is visible, a vip unlock
                // float opens instead of the study screen. A successful unlock only hides the
                // badge, so the study screen opens on the next tap, not on this one.
                if (iv_dk_vip.getVisibility() == View.VISIBLE) {
                    UnlockFloatView unlockFloatView = new UnlockFloatView(mActivity, UnlockFloatView.UnlockFloatType.VIP);
                    unlockFloatView.setUnlockSuccess(new IOnSuccess() {
                        @Override
                        public void success() {
                            iv_dk_vip.setVisibility(View.GONE);
                        }
                    });
                    FloatShowUtil.ShowFC(fl_float, unlockFloatView);
                } else {
                    Intent dkStudy = new Intent(mActivity, DkStudyActivity.class);
                    mActivity.startActivity(dkStudy);
                }
                break;
            case R.id.fl_kenei:
                clickGsTab(0);
                break;
            case R.id.fl_kewai:
                clickGsTab(1);

                break;
            case R.id.fl_zsdlx:
                // The launch is wrapped in a Runnable so the same code can run at once or after
                // the NoTiliFloatView reports success. The grade extra is read from tv_nianji when
                // the runnable runs.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent zsdlx = new Intent(mActivity, ZsdlxActivity.class);
                        zsdlx.putExtra("grade", tv_nianji.getText());
                        mActivity.startActivity(zsdlx);
                    }
                };
                // When TiliManager reports no tili left for "tl_zsdlx", a float for that scene is
                // shown. Its close callback does nothing, so closing it opens nothing.
                if (!TiliManager.getInstance(mActivity).hasTili("tl_zsdlx")) {
                    NoTiliFloatView zsdlxFloat = new NoTiliFloatView(mActivity);
                    zsdlxFloat.setTiliScene("tl_zsdlx", "今日练习次数已用完", "今日练习次数已用完", false);
                    zsdlxFloat.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                        @Override
                        public void success() {
                            runnable.run();
                        }

                        @Override
                        public void close() {

                        }
                    });
                    FloatShowUtil.ShowFC(fl_float, zsdlxFloat);
                } else {
                    runnable.run();
                }
                break;
            case R.id.fl_scjgg:
                // Same flow as the zsdlx entry, using the "tl_scjgg" scene and the Scjgg screen.
                // The screen opens immediately when tili is available, or after the float's
                // success callback when it is not.
                Runnable runnable_scjgg = new Runnable() {
                    @Override
                    public void run() {
                        Intent scjgg = new Intent(mActivity, ScjggActivity.class);
                        scjgg.putExtra("grade", tv_nianji.getText());
                        mActivity.startActivity(scjgg);
                    }
                };
                if (!TiliManager.getInstance(mActivity).hasTili("tl_scjgg")) {
                    NoTiliFloatView scjggFloat = new NoTiliFloatView(mActivity);
                    scjggFloat.setTiliScene("tl_scjgg", "今日练习次数已用完", "今日练习次数已用完", false);
                    scjggFloat.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                        @Override
                        public void success() {
                            runnable_scjgg.run();
                        }

                        @Override
                        public void close() {

                        }
                    });
                    FloatShowUtil.ShowFC(fl_float, scjggFloat);
                } else {
                    runnable_scjgg.run();
                }
                break;
        }
    }
}
