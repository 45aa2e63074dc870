/*
 * Shows up to three VIP purchase options loaded from a server, lets the user pick one, and starts
 * a WeChat payment for the chosen one. initView binds the views, hides every option card, then
 * requests the wares list (getVipWares fills the cards and selects one) and, for logged-in users,
 * the current VIP status (getUserVipData). The selection lives in two fields that
 * setWaresItemSelected keeps in step: mFrameCurrentSelect and mIntSelectIndex. The pay button
 * reads mIntSelectIndex to index mListWares. Before paying, the button may first show a login or
 * confirmation overlay in mFrameFloat, then runs a runnable that creates the order, guarded by
 * isCreateOrder, and sends a PayReq through the WeChat SDK. A success callback registered on
 * IndexActivity closes this screen, and finish passes the result on to the callback held by
 * CzVipManager.
 */
package com.lz.localgamexxgsdq.activity.Vip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.bean.ClickBean;
import com.lz.localgamexxgsdq.bean.VipInfoBean;
import com.lz.localgamexxgsdq.bean.VipWaresBean;
import com.lz.localgamexxgsdq.bean.WxPayCreateOrderBean;
import com.lz.localgamexxgsdq.interfac.IOnPaySuccess;
import com.lz.localgamexxgsdq.interfac.IOnSuccess;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.AppManager;
import com.lz.localgamexxgsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamexxgsdq.utils.ClickUtil;
import com.lz.localgamexxgsdq.utils.CzVipManager;
import com.lz.localgamexxgsdq.utils.FloatShowUtil;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.lz.localgamexxgsdq.utils.ScreenUtils;
import com.lz.localgamexxgsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamexxgsdq.utils.ToastUtils;
import com.lz.localgamexxgsdq.view.CheckBoxView;
import com.lz.localgamexxgsdq.view.FitSizeFrameLayout;
import com.lz.lzadutis.utils.ApkFile;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase screen for VIP wares; click handling comes through the base class's onPageViewClick.
 */
public class CzVipActivity extends BaseActivity {

    /**
     * Shows either the fixed not-opened text or the expiry date returned by getUserVipData.
     */
    private TextView mTextVipInfo;
    private ScrollView scrollview;

    /**
     * Option cards 1 to 3 map to positions 0 to 2 of mListWares; the related TextViews and
     * LinearLayouts of each card carry the same number.
     */
    private FitSizeFrameLayout mFrameCz1, mFrameCz2, mFrameCz3;
    private TextView mTextDesCz1, mTextDesCz2, mTextDesCz3;
    private TextView mTextNameCz1, mTextNameCz2, mTextNameCz3;
    private TextView mTextPriceFuhaoCz1, mTextPriceFuhaoCz2, mTextPriceFuhaoCz3;
    private TextView mTextPriceCz1, mTextPriceCz2, mTextPriceCz3;
    private TextView mTextOldPriceCz1, mTextOldPriceCz2, mTextOldPriceCz3;
    private LinearLayout mLinearPriceCz1, mLinearPriceCz2, mLinearPriceCz3;
    private LinearLayout mLinearStartCz;
    private LinearLayout mLinearNotConfirm;
    private LinearLayout mLinearNeedConfirmArea;
    private CheckBoxView cb_xieyi;
    /**
     * Separators before cards 2 and 3, hidden together with their cards when fewer wares arrive.
     */
    private View mViewCzJianGe2, mViewCzJianGe3;

    /**
     * Null until the first selection; only setWaresItemSelected sets it, and callers use it to
     * restyle the previous card before selecting another.
     */
    private FitSizeFrameLayout mFrameCurrentSelect;
    /**
     * -1 means nothing is selected yet, which makes the pay button return early; otherwise 0, 1 or
     * 2 matching the selected card.
     */
    private int mIntSelectIndex = -1;

    /**
     * Copied from IndexActivity during initView; "1" turns on the agreement checkbox and the
     * confirm-pay overlay, while any other value, including null when IndexActivity is not found,
     * skips both.
     */
    private String mStringShow_pay_confirm;

    /**
     * Set only by a successful getVipWares response, so it stays null before that response or
     * after a failed request.
     */
    private List<VipWaresBean.ItemsBean> mListWares;

    private int mIntScreenWidth;
    /**
     * Main-looper handler used to clear isCreateOrder after a delay; finish removes its pending
     * callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the start of an order request until it fails or until 3 seconds after a response,
     * so repeated taps cannot create several orders.
     */
    private boolean isCreateOrder;
    /**
     * Overlay host into which the login and confirm-pay views are shown.
     */
    private FrameLayout mFrameFloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czvip);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);

        //透明状态栏，状态栏字体颜色
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);

        // Each listener set here feeds ids that onPageViewClick handles in its switch.
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.ll_kefu).setOnClickListener(mClickListener);

        mTextVipInfo = findViewById(R.id.tv_vip_info);

        mFrameCz1 = findViewById(R.id.fl_cz1);
        mTextDesCz1 = findViewById(R.id.tv_des_cz1);
        mTextNameCz1 = findViewById(R.id.tv_name_cz1);
        mLinearPriceCz1 = findViewById(R.id.ll_price_cz1);
        mTextPriceCz1 = findViewById(R.id.tv_price_cz1);
        mTextPriceFuhaoCz1 = findViewById(R.id.tv_prive_fuhao_cz1);
        mTextOldPriceCz1 = findViewById(R.id.tv_old_price_cz1);

        mFrameCz2 = findViewById(R.id.fl_cz2);
        mTextDesCz2 = findViewById(R.id.tv_des_cz2);
        mTextNameCz2 = findViewById(R.id.tv_name_cz2);
        mLinearPriceCz2 = findViewById(R.id.ll_price_cz2);
        mTextPriceCz2 = findViewById(R.id.tv_price_cz2);
        mTextPriceFuhaoCz2 = findViewById(R.id.tv_prive_fuhao_cz2);
        mTextOldPriceCz2 = findViewById(R.id.tv_old_price_cz2);

        mFrameCz3 = findViewById(R.id.fl_cz3);
        mTextDesCz3 = findViewById(R.id.tv_des_cz3);
        mTextNameCz3 = findViewById(R.id.tv_name_cz3);
        mLinearPriceCz3 = findViewById(R.id.ll_price_cz3);
        mTextPriceCz3 = findViewById(R.id.tv_price_cz3);
        mTextPriceFuhaoCz3 = findViewById(R.id.tv_prive_fuhao_cz3);
        mTextOldPriceCz3 = findViewById(R.id.tv_old_price_cz3);

        // Draws the original prices with a strike-through, so they read as the price before the
        // discount.
        mTextOldPriceCz1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextOldPriceCz2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextOldPriceCz3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mViewCzJianGe2 = findViewById(R.id.view_cz_jiange2);
        mViewCzJianGe3 = findViewById(R.id.view_cz_jiange3);

        // Hides all three cards and their tag and price rows until the wares response fills them,
        // so a failed request leaves no empty cards on screen.
        setPriceParams(mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextOldPriceCz1);
        setPriceParams(mFrameCz2, mTextDesCz2, mTextNameCz2, mLinearPriceCz2, mTextPriceCz2, mTextOldPriceCz2);
        setPriceParams(mFrameCz3, mTextDesCz3, mTextNameCz3, mLinearPriceCz3, mTextPriceCz3, mTextOldPriceCz3);

        // The same listener is set again after the wares load.
        mLinearStartCz = findViewById(R.id.btnKaiTong);
        mLinearStartCz.setOnClickListener(mClickListener);

        mFrameFloat = findViewById(R.id.fl_float);

        // Starts the wares request here; the cards, selection and mListWares are filled only in
        // its callback.
        getVipWares();

        mLinearNotConfirm = findViewById(R.id.ll_not_confirm_area);

        TextView tvHuiyuanXieyi = findViewById(R.id.tv_huiyuanxieyi);
        TextView tvYonghuXieyi = findViewById(R.id.tv_yonghuxieyi);

        tvHuiyuanXieyi.setOnClickListener(mClickListener);
        tvYonghuXieyi.setOnClickListener(mClickListener);

        mLinearNeedConfirmArea = findViewById(R.id.ll_need_confirm_area);

        cb_xieyi = findViewById(R.id.cb_xieyi);

        findViewById(R.id.tv_huiyuanxieyi_confirm).setOnClickListener(mClickListener);

        // Reads the pay-confirm flag from the IndexActivity instance that AppManager tracks, if
        // one exists.
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (null != indexActivity) {
            mStringShow_pay_confirm = ((IndexActivity) indexActivity).getmStringShow_pay_confirm();
        }

        // Only the exact string "1" shows the checkbox area; every other value shows the plain
        // area.
        if ("1".equals(mStringShow_pay_confirm)) {
            mLinearNeedConfirmArea.setVisibility(View.VISIBLE);
            mLinearNotConfirm.setVisibility(View.GONE);

        } else {
            mLinearNeedConfirmArea.setVisibility(View.GONE);
            mLinearNotConfirm.setVisibility(View.VISIBLE);
        }

        // Only logged-in users query the server; others get the same not-opened text that
        // getUserVipData shows for non-VIP users.
        if (SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
            getUserVipData();
        } else {
            mTextVipInfo.setText("\u8FD8\u6CA1\u5F00\u901A");
        }

        scrollview = findViewById(R.id.scrollview);
        LinearLayout ll_nav = findViewById(R.id.ll_nav);

        // The scroll listener needs API 23 or later; on older devices the nav bar keeps its layout
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Fades the nav bar in over the first 200 px of scroll: scrollY 100 gives 0.5
                    // and alpha 127, while 200 or more gives 1.0 and alpha 255; a negative scrollY
                    // also gives 1.0.
                    float alphaFraction = scrollY >= 0 && scrollY < 200 ? scrollY / 200f : 1.0f;
                    //整体的透明度
                    int alpha = (int) (255 * alphaFraction);
                    //拼接出argb
                    int argb = Color.argb(alpha, 0x8F, 0xB8, 0x53);
                    ll_nav.setBackgroundColor(argb);
                }
            });
        }
    }

    /**
     * Posts action getUserVipInfo; on status 0 it stores the VIP flag in SharedPreferences and
     * shows either the expiry date or the not-opened text, and any other status goes to
     * RequestFailStausUtil. Called from initView and again after the login overlay succeeds.
     */
    private void getUserVipData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/com/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String json) throws Exception {
                if (TextUtils.isEmpty(json))
                    return;

                VipInfoBean vipInfoBean = mGson.fromJson(json, VipInfoBean.class);
                if (0 == vipInfoBean.getStatus()) {
                    String isvip = vipInfoBean.getIsvip();
                    // Any isvip value other than "1" is stored as false.
                    SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip("1".equals(isvip));
                    if ("1".equals(isvip)) {
                        String expire_date = vipInfoBean.getExpire_date();
                        // Puts the expiry date inside HTML so that only the date is drawn in the
                        // highlight color.
                        mTextVipInfo.setText(Html.fromHtml("\u6709\u6548\u671F: <font color=#dc7027>" + expire_date + "</font>"));
                    } else {
                        mTextVipInfo.setText("\u8FD8\u6CA1\u5F00\u901A");
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, json);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Resets a card before data arrives: the frame is GONE, while the tag and price rows are
     * INVISIBLE so they still take their space once the card shows; the price text width is capped
     * at a scaled 70.
     */
    private void setPriceParams(FrameLayout frame, TextView tvDes, TextView tvName, LinearLayout llPrice, TextView tvPrice, TextView tvOldPrice) {
        frame.setVisibility(View.GONE);
        tvDes.setVisibility(View.INVISIBLE);
        llPrice.setVisibility(View.INVISIBLE);
        tvPrice.setMaxWidth(scaleSize(70f));

    }

    /**
     * Posts action getVipWares and fills one card per item, up to three. An empty JSON string, a
     * null bean, or a null or empty item list returns early, leaving every card hidden, nothing
     * selected and the pay button doing nothing.
     */
    private void getVipWares() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getVipWares");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/com/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String json) throws Exception {
                if (TextUtils.isEmpty(json))
                    return;
                VipWaresBean vipWaresBean = mGson.fromJson(json, VipWaresBean.class);
                if (null == vipWaresBean)
                    return;
                if (0 == vipWaresBean.getStatus()) {
                    mListWares = vipWaresBean.getItems();
                    if (null == mListWares || mListWares.size() <= 0) {
                        return;
                    }

                    // One item: card 1 only, with cards 2 and 3 and both separators hidden. Two
                    // items: cards 1 and 2.
                    if (mListWares.size() == 1) {
                        mFrameCz2.setVisibility(View.GONE);
                        mFrameCz3.setVisibility(View.GONE);
                        mViewCzJianGe2.setVisibility(View.GONE);
                        mViewCzJianGe3.setVisibility(View.GONE);

                        setWaresData(mListWares.get(0), mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextOldPriceCz1);
                    } else if (mListWares.size() == 2) {
                        mFrameCz3.setVisibility(View.GONE);
                        mViewCzJianGe3.setVisibility(View.GONE);

                        setWaresData(mListWares.get(0), mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextOldPriceCz1);
                        setWaresData(mListWares.get(1), mFrameCz2, mTextDesCz2, mTextNameCz2, mLinearPriceCz2, mTextPriceCz2, mTextOldPriceCz2);
                    } else {
                        setWaresData(mListWares.get(0), mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextOldPriceCz1);
                        setWaresData(mListWares.get(1), mFrameCz2, mTextDesCz2, mTextNameCz2, mLinearPriceCz2, mTextPriceCz2, mTextOldPriceCz2);
                        setWaresData(mListWares.get(2), mFrameCz3, mTextDesCz3, mTextNameCz3, mLinearPriceCz3, mTextPriceCz3, mTextOldPriceCz3);
                    }

                    // Fallback for when no filled item had canbuy "1": card 1 is selected anyway,
                    // and the pay button later checks canbuy before ordering.
                    if (null == mFrameCurrentSelect) {
                        setWaresItemSelected(mFrameCz1);
                    }

                    // Registers the pay-button listener again once the wares are known.
                    mLinearStartCz.setOnClickListener(mClickListener);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, json);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Fills one card from an item; a null item hides the card. The first card whose canbuy is "1"
     * becomes selected while nothing is selected yet, and the others get the unselected style. For
     * example, canbuy values "0","1","1" leave card 1 unselected, select card 2 and leave card 3
     * unselected.
     */
    private void setWaresData(VipWaresBean.ItemsBean itemsBean, FitSizeFrameLayout frame, TextView tvDes, TextView tvName, LinearLayout llPrice, TextView tvPrice, TextView tvOldPrice) {
        if (null == itemsBean) {
            frame.setVisibility(View.GONE);
            return;
        }
        frame.setVisibility(View.VISIBLE);
        if ("1".equals(itemsBean.getCanbuy()) && null == mFrameCurrentSelect) {
            setWaresItemSelected(frame);
        } else {
            setWaresItemUnSelect(frame);
        }
        // Only cards that received an item get a click listener.
        frame.setOnClickListener(mClickListener);

        String tag = itemsBean.getTag();
        if (!TextUtils.isEmpty(tag)) {
            tvDes.setVisibility(View.VISIBLE);
            // The tag is URL-decoded and then parsed as HTML; an empty tag makes the row invisible
            // but keeps its space.
            tvDes.setText(Html.fromHtml(URLDecoder.decode(tag)));
        } else {
            tvDes.setVisibility(View.INVISIBLE);
        }

        String waresname = itemsBean.getWaresname();
        if (!TextUtils.isEmpty(waresname)) {
            tvName.setText(URLDecoder.decode(waresname));
        } else {
            tvName.setText("");
        }

        String nprice = itemsBean.getNprice();
        if (!TextUtils.isEmpty(nprice)) {
            // The whole price row, currency symbol and amount, shows only when nprice is present;
            // the amount is URL-decoded.
            tvPrice.setText(URLDecoder.decode(nprice));
            llPrice.setVisibility(View.VISIBLE);
        } else {
            llPrice.setVisibility(View.INVISIBLE);
        }

        String oprice = itemsBean.getOprice();
        if (!TextUtils.isEmpty(oprice)) {
            // The old price gets a yen sign and a space in front; an empty value clears the text.
            tvOldPrice.setText("\u00A5 " + URLDecoder.decode(oprice));
        } else {
            tvOldPrice.setText("");
        }
    }

    /**
     * Records the frame as current and sets its index (0 to 2), then applies the highlighted
     * background, stroke and text colors. It does not restyle the previously selected card, so
     * callers must call setWaresItemUnSelect on it first. A frame that is none of the three cards
     * leaves mIntSelectIndex unchanged.
     */
    private void setWaresItemSelected(FitSizeFrameLayout frame) {
        mFrameCurrentSelect = frame;

        frame.setBackgroundColor(Color.parseColor("#f8f6e2"));
        frame.setStroke(2, Color.parseColor("#9dc562"));
        if (frame == mFrameCz1) {
            mIntSelectIndex = 0;
            mTextNameCz1.setTextColor(Color.parseColor("#252525"));
            mTextPriceFuhaoCz1.setTextColor(Color.parseColor("#000000"));
            mTextPriceCz1.setTextColor(Color.parseColor("#000000"));

        } else if (frame == mFrameCz2) {
            mIntSelectIndex = 1;
            mTextNameCz2.setTextColor(Color.parseColor("#252525"));
            mTextPriceFuhaoCz2.setTextColor(Color.parseColor("#000000"));
            mTextPriceCz2.setTextColor(Color.parseColor("#000000"));

        } else if (frame == mFrameCz3) {
            mIntSelectIndex = 2;
            mTextNameCz3.setTextColor(Color.parseColor("#252525"));
            mTextPriceFuhaoCz3.setTextColor(Color.parseColor("#000000"));
            mTextPriceCz3.setTextColor(Color.parseColor("#000000"));
        }
    }


    /**
     * Restores the plain style of one card only; it leaves mFrameCurrentSelect and mIntSelectIndex
     * as they are, because the following setWaresItemSelected call replaces them.
     */
    private void setWaresItemUnSelect(FitSizeFrameLayout frame) {
        frame.setBackgroundColor(Color.parseColor("#f9f9f9"));
        frame.setStroke(1, Color.parseColor("#d4d4d4"));
        if (frame == mFrameCz1) {
            mTextNameCz1.setTextColor(Color.parseColor("#000000"));
            mTextPriceFuhaoCz1.setTextColor(Color.parseColor("#3e3e3e"));
            mTextPriceCz1.setTextColor(Color.parseColor("#3e3e3e"));

        } else if (frame == mFrameCz2) {
            mTextNameCz2.setTextColor(Color.parseColor("#000000"));
            mTextPriceFuhaoCz2.setTextColor(Color.parseColor("#3e3e3e"));
            mTextPriceCz2.setTextColor(Color.parseColor("#3e3e3e"));

        } else if (frame == mFrameCz3) {
            mTextNameCz3.setTextColor(Color.parseColor("#000000"));
            mTextPriceFuhaoCz3.setTextColor(Color.parseColor("#3e3e3e"));
            mTextPriceCz3.setTextColor(Color.parseColor("#3e3e3e"));
        }
    }

    /**
     * Runs for the back button and for the pay-success callback. After super.finish it drops
     * pending handler work, including the delayed isCreateOrder reset. It then calls the
     * CzVipManager callback only when AccountManager reports that VIP can be used and a callback
     * is set.
     */
    @Override
    public void finish() {
        super.finish();
        if (null != mHandler)
            mHandler.removeCallbacksAndMessages(null);

        if (AccountManager.getInstance(this).canUseVip() && null != CzVipManager.getInstance().getmOnPaySuccess()) {
            CzVipManager.getInstance().getmOnPaySuccess().onSuccess();
        }
    }

    @Override
    protected void onPageViewClick(View v) {
        // mAntiShake drops repeated taps on a view, so a double tap does not open two pages or
        // start two flows.
        if (mAntiShake.check(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_kefu:
                // Feedback goes through the WeChat app, so it needs the com.tencent.mm package
                // installed; otherwise a toast is shown.
                if (!ApkFile.isAPKinstall(this, "com.tencent.mm")) {
                    //未安装微信APP
                    ToastUtils.showShortToast(this,
                            "\u60A8\u7684\u8BBE\u5907\u672A\u5B89\u88C5\u5FAE\u4FE1\u5BA2\u6237\u7AEF");
                    return;
                }

                // The OpenWxfk action is carried out by ClickUtil from the ClickBean method name.
                ClickBean clickBean = new ClickBean();
                clickBean.setMethod("OpenWxfk");
                ClickUtil.click(this, clickBean);
                break;
            // Switching cards restyles the previous card before highlighting the new one; tapping
            // the already-selected card just reapplies its highlight.
            case R.id.fl_cz1:
                if (null != mFrameCurrentSelect)
                    setWaresItemUnSelect(mFrameCurrentSelect);

                setWaresItemSelected(mFrameCz1);
                break;
            case R.id.fl_cz2:
                if (null != mFrameCurrentSelect)
                    setWaresItemUnSelect(mFrameCurrentSelect);

                setWaresItemSelected(mFrameCz2);
                break;
            case R.id.fl_cz3:
                if (null != mFrameCurrentSelect)
                    setWaresItemUnSelect(mFrameCurrentSelect);
                setWaresItemSelected(mFrameCz3);
                break;
            // Both agreement links open the same remote page through the WebView click action; the
            // JSONException can only come from building the config object.
            case R.id.tv_huiyuanxieyi:
            case R.id.tv_huiyuanxieyi_confirm:
                try {
                    ClickBean clickBean1 = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean1.setMethod("WebView");
                    jsonObject.put("url", "https://app.example//miniapp/com/page/vip_fwxy.aspx");
                    clickBean1.setConfig(jsonObject.toString());
                    ClickUtil.click(this, clickBean1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The user agreement is loaded from a bundled asset through the WebViewWithoutParams
            // action.
            case R.id.tv_yonghuxieyi:
                try {
                    ClickBean clickBean1 = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean1.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                    clickBean1.setConfig(jsonObject.toString());
                    ClickUtil.click(this, clickBean1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Checks run in order: WeChat installed, valid selection, login, buyable ware,
            // agreement accepted when confirm is on, and only then the order request.
            case R.id.btnKaiTong:
                if (!ApkFile.isAPKinstall(this, "com.tencent.mm")) {
                    //未安装微信APP
                    ToastUtils.showShortToast(this,
                            "\u60A8\u7684\u8BBE\u5907\u672A\u5B89\u88C5\u5FAE\u4FE1\u5BA2\u6237\u7AEF");
                    return;
                }
                // Guards the index into mListWares; for example index 2 with only two items, or
                // any index before the wares load, returns silently.
                if (mIntSelectIndex < 0 || null == mListWares || mListWares.size() <= 0 || mListWares.size() <= mIntSelectIndex) {
                    return;
                }

                // Without a WeChat login, shows the login overlay; on success it closes the
                // overlay and refreshes the VIP info, and the user must tap pay again to order.
                if (!SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
                    LoginVipView loginVipView = new LoginVipView(this, new IOnSuccess() {
                        @Override
                        public void success() {
                            mFrameFloat.setVisibility(View.GONE);
                            mFrameFloat.removeAllViews();
                            getUserVipData();
                        }
                    });
                    FloatShowUtil.ShowFC(mFrameFloat, loginVipView);
                    return;
                }

                // An element can be null if the JSON held a null item.
                final VipWaresBean.ItemsBean itemsBean = mListWares.get(mIntSelectIndex);
                if (null == itemsBean)
                    return;
                // Only canbuy "0" blocks the purchase, showing the URL-decoded buymsg when there
                // is one; other values go on to payment.
                if ("0".equals(itemsBean.getCanbuy())) {
                    String buymsg = itemsBean.getBuymsg();
                    if (!TextUtils.isEmpty(buymsg)) {
                        ToastUtils.showShortToast(URLDecoder.decode(buymsg));
                    }
                    return;
                }

                // Shared by both paths below: called directly, or from the confirm overlay once
                // the user confirms.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Prevents a second order while one is in flight or within the 3-second
                        // lock after a response.
                        if (isCreateOrder) return;

                        isCreateOrder = true;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("waresid", itemsBean.getWaresid());
                        HttpUtil.getInstance().postFormRequest(CzVipActivity.this, "https://app.example//miniapp/com/vip/pay/wx/createOrder.ashx", params, "", new HttpUtil.DataCallBack() {
                            @Override
                            public void requestSuccess(String json) throws Exception {
                                // Any response, whether it parses or not, keeps the lock for 3
                                // more seconds, so a tap 1 second after the response is ignored
                                // and a tap 4 seconds after it is allowed.
                                if (null != mHandler) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isCreateOrder = false;
                                        }
                                    }, 3000);
                                }

                                if (TextUtils.isEmpty(json))
                                    return;
                                WxPayCreateOrderBean wxPayCreateOrderBean = mGson.fromJson(json, WxPayCreateOrderBean.class);
                                if (null == wxPayCreateOrderBean)
                                    return;

                                if (0 == wxPayCreateOrderBean.getStatus()) {
                                    WxPayCreateOrderBean.OrderDataBean orderData = wxPayCreateOrderBean.getOrderData();
                                    if (null == orderData)
                                        return;

                                    String appid = orderData.getAppid();
                                    String partnerid = orderData.getPartnerid();
                                    String prepayid = orderData.getPrepayid();
                                    String packagevalue = orderData.getPackagevalue();
                                    String noncestr = orderData.getNoncestr();
                                    String timestamp = orderData.getTimestamp();
                                    String sign = orderData.getSign();
                                    String orderid = orderData.getOrderid();
                                    // All eight order fields must be non-empty; otherwise nothing
                                    // is sent and the user only sees the lock expire.
                                    if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(partnerid) && !TextUtils.isEmpty(prepayid)
                                            && !TextUtils.isEmpty(packagevalue) && !TextUtils.isEmpty(noncestr) && !TextUtils.isEmpty(timestamp)
                                            && !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(orderid)) {

                                        // The WeChat API is created and registered with the appid
                                        // from the order response before the request is sent.
                                        IWXAPI api = WXAPIFactory.createWXAPI(CzVipActivity.this, appid, false);
                                        api.registerApp(appid);
                                        PayReq req = new PayReq();
                                        req.appId = appid;
                                        req.partnerId = partnerid;
                                        // prepayid, packagevalue and sign arrive URL-encoded and
                                        // are decoded; the other fields are used as received, and
                                        // the order id travels in extData.
                                        req.prepayId = URLDecoder.decode(prepayid);
                                        req.packageValue = URLDecoder.decode(packagevalue);
                                        req.nonceStr = noncestr;
                                        req.timeStamp = timestamp;
                                        req.sign = URLDecoder.decode(sign);
                                        req.extData = orderid;
                                        api.sendReq(req);

                                        // The success callback is set on IndexActivity after
                                        // sending; if IndexActivity is not found, no callback is
                                        // set. On success it stores VIP as true and finishes this
                                        // screen, which in turn notifies CzVipManager.
                                        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
                                        if (null != indexActivity) {
                                            ((IndexActivity) indexActivity).setiOnPaySuccess(new IOnPaySuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    ToastUtils.showShortToast("VIP\u5347\u7EA7\u6210\u529F\uFF0C\u5DF2\u5F00\u542F\u65E0\u9650\u7545\u73A9");
                                                    SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip(true);
                                                    finish();
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // A non-zero status goes to the shared error handler, and the
                                    // 3-second lock still applies.
                                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, json);
                                }
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                // A network failure clears the lock at once so the user can retry
                                // immediately.
                                isCreateOrder = false;
                            }
                        });
                    }
                };

                // With confirm on, the agreement checkbox must be ticked, then an overlay shows
                // the decoded price and name, and confirming runs payRunnable.
                if ("1".equals(mStringShow_pay_confirm)) {
                    if (!cb_xieyi.isChecked()) {
                        ToastUtils.showShortToast("\u8BF7\u5148\u540C\u610F\u4F1A\u5458\u670D\u52A1\u534F\u8BAE");
                        return;
                    }

                    // Missing values become empty strings so the overlay never receives null.
                    String nprice = itemsBean.getNprice();
                    if (TextUtils.isEmpty(nprice))
                        nprice = "";
                    else
                        nprice = URLDecoder.decode(nprice);

                    String waresname = itemsBean.getWaresname();
                    if (TextUtils.isEmpty(waresname))
                        waresname = "";
                    else
                        waresname = URLDecoder.decode(waresname);
                    ConfirmPayView confirmPayView = new ConfirmPayView(this, nprice, waresname, new IOnSuccess() {
                        @Override
                        public void success() {
                            payRunnable.run();
                        }
                    });
                    FloatShowUtil.ShowFC(mFrameFloat, confirmPayView);
                } else {
                    // With confirm off, the order request starts straight away.
                    payRunnable.run();
                }

                break;
            default:
                break;
        }
    }
}
