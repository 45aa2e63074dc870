/*
 * The "mine" tab fragment shows a logged-in or logged-out profile, chosen by a WeChat-login flag
 * kept in shared preferences, and the dictation count and check-in days read from the local
 * database. Each time the page becomes visible it may run the host's version check, refreshes the
 * login UI through checkUserInfo and reloads both counts. For a logged-in user, checkUserInfo
 * fires two form POSTs whose callbacks later fill in the avatar, nickname and VIP status. Every
 * registered click goes through one listener into onPageViewClick, which dispatches by view id.
 * Login and logout both end by flipping the preference flag and calling checkUserInfo again. Two
 * boolean flags stop the VIP request and the logout request from being sent again while one is
 * still pending.
 */
package com.lz.localgamexxgsdq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.Daka.DkMoxieJLActivity;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.activity.Mine.AboutUsActivity;
import com.lz.localgamexxgsdq.activity.Mine.AccountActivity;
import com.lz.localgamexxgsdq.activity.Mine.ShareFloatView;
import com.lz.localgamexxgsdq.activity.Sck.MoxieJLActivity;
import com.lz.localgamexxgsdq.activity.Vip.CzVipActivity;
import com.lz.localgamexxgsdq.bean.ClickBean;
import com.lz.localgamexxgsdq.bean.UserAccountBean;
import com.lz.localgamexxgsdq.bean.UserInfoBean;
import com.lz.localgamexxgsdq.bean.VipInfoBean;
import com.lz.localgamexxgsdq.interfac.CustClickListener;
import com.lz.localgamexxgsdq.interfac.IOnSuccess;
import com.lz.localgamexxgsdq.interfac.IOnWxLoginOrBind;
import com.lz.localgamexxgsdq.utils.AppManager;
import com.lz.localgamexxgsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamexxgsdq.utils.ClickUtil;
import com.lz.localgamexxgsdq.utils.FloatShowUtil;
import com.lz.localgamexxgsdq.utils.GlideUtils.GlideUtil;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.lz.localgamexxgsdq.utils.ToastUtils;
import com.lz.localgamexxgsdq.utils.UnicodeUtil;
import com.lz.localgamexxgsdq.utils.db.DbService;
import com.lz.localgamexxgsdq.view.CheckBoxView;
import com.lz.lzadutis.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMine extends BaseLazyFragment {

    /**
     * True while a VIP-info request is pending; getUserVipData returns early while it is set, and
     * both callbacks clear it, so another request can start only after the previous one has
     * answered or failed.
     */
    private boolean mBooleanIsLoadVipInfo;

    /**
     * One listener shared by every view registered in initView; it forwards the click to
     * onPageViewClick, which chooses the action by view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
    /**
     * Pending-request guard for logout, working the same way as mBooleanIsLoadVipInfo.
     */
    private boolean mBooleanIsLogout;
    /**
     * The VIP icon and text are written both by the logged-out branch of checkUserInfo and by the
     * VIP callback, so initView must fill these fields before either can run.
     */
    private ImageView iv_vip_status;
    private TextView tv_vip_info;
    private TextView tv_ymx_cnt;
    private TextView tv_ydk_cnt;

    @Override
    protected void onPageVisible() {
        // The version check runs only when the host activity reports that it is allowed.
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }

        // The login state is refreshed on every visibility, so a login or logout made elsewhere is
        // reflected here.
        checkUserInfo();

        //已默写次数
        int moXieCnt = DbService.getInstance(mActivity).queryMoXieCnt();
        // The int is joined with "" to pass a String; setText(int) would treat the number as a
        // string resource id.
        tv_ymx_cnt.setText(moXieCnt + "");

        //已打卡天数
        int dkDays = DbService.getInstance(mActivity).queryDkDays();
        tv_ydk_cnt.setText(dkDays + "");
    }

    /**
     * 判断用户是否登录
     */
    public void checkUserInfo() {
        // Views are looked up from rootView on each call rather than cached. In the logged-in
        // branch the two requests are only started here; their results arrive later and overwrite
        // the avatar, nickname and VIP views.
        LinearLayout ll_unlogin = rootView.findViewById(R.id.ll_unlogin);
        LinearLayout ll_login = rootView.findViewById(R.id.ll_login);
        TextView tv_login = rootView.findViewById(R.id.tv_login);
        TextView tv_logout = rootView.findViewById(R.id.tv_logout);
        LinearLayout ll_cb_ys = rootView.findViewById(R.id.ll_cb_ys);
        //从本地读取用户微信登录信息
        boolean isWxLogin = SharedPreferencesUtil.getInstance(getContext()).getIsWxLogin();
        // The logged-out branch resets the avatar and VIP views to their defaults, so a previous
        // user's data does not stay on screen after logout.
        if (isWxLogin) {
            //从服务端获取用户信息,并更新昵称和头像
            getUserData();
            //获取会员信息
            getUserVipData();
            //设置为登陆UI
            ll_unlogin.setVisibility(View.GONE);
            // Logged-in layout: the profile and logout button are shown, and the unlogged area,
            // login button and agreement checkbox row are hidden; the else branch sets the same
            // five views the opposite way.
            ll_login.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.GONE);
            ll_cb_ys.setVisibility(View.GONE);
            tv_logout.setVisibility(View.VISIBLE);
        } else {
            //显示默认头像和会员信息
            ImageView iv_user_head = rootView.findViewById(R.id.iv_user_head);
            iv_user_head.setImageResource(R.mipmap.mine_mr);
            iv_vip_status.setImageResource(R.mipmap.mine_vip_g);
            tv_vip_info.setText("开通尊享特权 >>");
            //设置为未登陆UI
            ll_unlogin.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
            tv_login.setVisibility(View.VISIBLE);
            ll_cb_ys.setVisibility(View.VISIBLE);
            tv_logout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        // Only the views that are rewritten later are kept in fields; the rest are looked up where
        // they are used.
        iv_vip_status = rootView.findViewById(R.id.iv_vip_status);
        tv_vip_info = rootView.findViewById(R.id.tv_vip_info);
        tv_ymx_cnt = view.findViewById(R.id.tv_ymx_cnt);
        tv_ydk_cnt = view.findViewById(R.id.tv_ydk_cnt);
        // Every id registered below has a branch in onPageViewClick, so adding a clickable view
        // needs a registration here and a branch there.
        view.findViewById(R.id.iv_share).setOnClickListener(mClickListener);
        view.findViewById(R.id.fl_vip).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_login).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_logout).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_uinfo).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_yonghuxieyi).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_yinsizhengce).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_yhxy).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_yszc).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_yjfk).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_gywm).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_mxjl).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_dkjl).setOnClickListener(mClickListener);
    }

    /**
     * 获取用户数据
     */
    public void getUserData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//webservice/account/UserInfo.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body is ignored and leaves the current avatar and nickname in place.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                int status = userInfoBean.getStatus();
                // Status 0 means success; any other status is passed, with the raw body, to
                // RequestFailStausUtil.
                if (status == 0) {
                    ImageView iv_user_head = rootView.findViewById(R.id.iv_user_head);
                    TextView tv_user_nick = rootView.findViewById(R.id.tv_user_nick);
                    String headurl = userInfoBean.getHeadurl();
                    if (!TextUtils.isEmpty(headurl)) {
                        // The head URL is URL-decoded before it is loaded as a circular image; an
                        // empty URL falls back to mrtx, not the mine_mr image used when logged
                        // out.
                        GlideUtil.loadCircleBitmap(getContext(), iv_user_head, URLDecoder.decode(headurl));
                    } else {
                        iv_user_head.setImageResource(R.mipmap.mrtx);
                    }
                    // The nickname is decoded in two steps: URL-decoding first, then
                    // UnicodeUtil.unicodeToString on the result.
                    tv_user_nick.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(userInfoBean.getNickname())));
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), result);
                }
            }

            // A transport failure leaves the screen unchanged.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 获取用户VIP信息
     */
    public void getUserVipData() {
        // checkUserInfo runs on every visibility and after each login, so this guard keeps those
        // calls from stacking up overlapping VIP requests.
        if (mBooleanIsLoadVipInfo) {
            return;
        }
        mBooleanIsLoadVipInfo = true;
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//miniapp/com/vip/vip.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before parsing, so an exception thrown later in this method
                // cannot leave it stuck at true.
                mBooleanIsLoadVipInfo = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                int status = vipInfoBean.getStatus();
                if (status == 0) {
                    String isvip = vipInfoBean.getIsvip();
                    //保存当前VIP状态
                    SharedPreferencesUtil.getInstance(getContext()).setIsVip("1".equals(isvip));
                    if ("1".equals(isvip)) {
                        iv_vip_status.setImageResource(R.mipmap.mine_vip_v);
                        tv_vip_info.setText("到期时间: " + vipInfoBean.getExpire_date());
                    } else {
                        iv_vip_status.setImageResource(R.mipmap.mine_vip_g);
                        tv_vip_info.setText("开通尊享特权 >>");
                    }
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
     * 登出应用
     *
     * @param onSuccess 退出成功时的回调
     */
    private void logout(final IOnSuccess onSuccess) {
        if (mBooleanIsLogout) {
            return;
        }
        mBooleanIsLogout = true;
        //联网请求,从服务端退出用户的登陆状态
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//webservice/account/LoginOut.ashx", null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsLogout = false;
                // status is read with a default of -1, so a body without "status" goes to the
                // error handler instead of counting as success.
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    // onSuccess runs only on status 0. The caller's callback is what clears the
                    // local login flag, so after an error or network failure the user stays logged
                    // in on this device.
                    if (null != onSuccess) {
                        //退出成功时的回调
                        onSuccess.success();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络!");
                mBooleanIsLogout = false;
            }
        });
    }

    /**
     * 页面控件的事件监听
     *
     * @param view 被点击的控件
     */
    private void onPageViewClick(View view) {
        // When mAntiShake.check returns true, the click is dropped as a repeat.
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_share) {
            ShareFloatView shareFloatView = new ShareFloatView(getContext());
            // The share overlay goes into the host activity's fl_float container, not into this
            // fragment's layout.
            FloatShowUtil.ShowFC((ViewGroup) mActivity.findViewById(R.id.fl_float), shareFloatView);
        } else if (id == R.id.ll_uinfo) {
            // Tapping the user area opens account editing when logged in. Otherwise it falls
            // through to the login button, so the same agreement and WeChat checks apply.
            boolean isWxLogin = SharedPreferencesUtil.getInstance(getContext()).getIsWxLogin();
            if (isWxLogin) {
                //跳转到用户信息编辑页面
                Intent intent = new Intent(getContext(), AccountActivity.class);
                startActivity(intent);
            } else {
                //点击登陆逻辑
                TextView tv_login = rootView.findViewById(R.id.tv_login);
                // performClick invokes tv_login's listener, which re-enters onPageViewClick with
                // the tv_login id.
                tv_login.performClick();
            }
        } else if (id == R.id.fl_vip) {
            Intent intent = new Intent(getContext(), CzVipActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_mxjl) {
            Intent intent = new Intent(mActivity, MoxieJLActivity.class);
            mActivity.startActivity(intent);
        } else if (id == R.id.ll_dkjl) {
            Intent intent = new Intent(mActivity, DkMoxieJLActivity.class);
            mActivity.startActivity(intent);
        } else if (id == R.id.tv_login) {
            // The login steps run in this order: agreement checkbox, WeChat installed by package
            // name, result callback set on IndexActivity, SDK install check, then the auth
            // request. The callback is set before the request is sent so the result has somewhere
            // to go.
            CheckBoxView cb_xieyi = rootView.findViewById(R.id.cb_xieyi);
            boolean isChecked = cb_xieyi.isChecked();
            if (!isChecked) {
                ToastUtils.showShortToast(getContext(), "请先勾选同意用户协议与隐私政策");
                ScrollView mScrollView = rootView.findViewById(R.id.mScrollView);
                // The scroll is posted so it runs after the current layout pass, letting
                // fullScroll work with the final content height.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                return;
            }
            //检查是否安装微信
            final boolean isInstalledWeixin = ApkFile.isAPKinstall(getContext(), "com.tencent.mm");
            if (!isInstalledWeixin) {
                ToastUtils.showShortToast(getContext(),"您的设备未安装微信客户端");
                return;
            }
            //设置登录成功的回调
            Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
            if (null != activity) {
                IndexActivity indexActivity = (IndexActivity) activity;
                indexActivity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean accountBean) {
                        // On a result, the login flag is saved, checkUserInfo redraws the page and
                        // starts the user and VIP requests, and the agreement box is unticked so
                        // it must be ticked again before a later login.
                        SharedPreferencesUtil.getInstance(getContext()).setIsWxLogin(true);
                        checkUserInfo();
                        cb_xieyi.setChecked(false);
                    }
                });
            }
            //IWXAPI 是第三方app和微信通信的openapi接口
            String APP_ID = "YOUR_WECHAT_APP_ID";//微信开放平台申请到的APP_ID
            // The API is created with signature checking off, and registerApp is called before any
            // sendReq.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), APP_ID, false);
            //将应用的appId注册到微信
            api.registerApp(APP_ID);
            final boolean isWxAppInstalled = api.isWXAppInstalled();
            if (!isWxAppInstalled) {
                ToastUtils.showShortToast(getContext(),"您的设备未安装微信客户端");
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
            req.scope = "snsapi_userinfo";
            // state is sent with the auth request and returned by WeChat in the response, where
            // the receiver can match it.
            req.state = "wechat_sdk_login";
            api.sendReq(req);
        } else if (id == R.id.tv_logout) {
            //退出登录
            logout(new IOnSuccess() {
                @Override
                public void success() {
                    SharedPreferencesUtil.getInstance(getContext()).setIsWxLogin(false);
                    checkUserInfo();
                }
            });
        } else if (id == R.id.tv_yonghuxieyi) {
            // Each agreement branch builds a ClickBean with method "WebViewWithoutParams" and a
            // config of {"url": asset path}. The text links and the list rows open the same two
            // asset pages. A JSONException from put is only logged, and nothing opens.
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject mObj = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                mObj.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(mObj.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_yinsizhengce) {
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject mObj = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                mObj.put("url", "file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(mObj.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ll_yhxy) {
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject mObj = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                mObj.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(mObj.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ll_yszc) {
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject mObj = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                mObj.put("url", "file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(mObj.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ll_gywm) {
            // Opened with the fragment's startActivity, whereas the record pages above are started
            // through mActivity.
            Intent intent = new Intent(getContext(), AboutUsActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_yjfk) {
            // Feedback uses ClickBean method "OpenFanKui" with no config set.
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenFanKui");
            ClickUtil.click(getContext(), clickBean);
        }
    }
}
