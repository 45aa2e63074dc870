/*
 * Offers a login overlay that requires the agreement checkbox and then starts WeChat authorization
 * through the WeChat open SDK. It also opens the user agreement and privacy policy pages from
 * local assets. The two-argument constructor chains to the three-argument one, which builds the
 * layout and wires the clicks, and then stores the success callback. Login runs in two phases: the
 * click registers a result listener on the running IndexActivity and sends an auth request. When
 * IndexActivity later hands back the account, that listener records the WeChat login, closes the
 * overlay and calls the callback.
 */
package com.lz.localgamexxgsdq.activity.Vip;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.bean.ClickBean;
import com.lz.localgamexxgsdq.bean.UserAccountBean;
import com.lz.localgamexxgsdq.interfac.CustClickListener;
import com.lz.localgamexxgsdq.interfac.IOnSuccess;
import com.lz.localgamexxgsdq.interfac.IOnWxLoginOrBind;
import com.lz.localgamexxgsdq.utils.AppManager;
import com.lz.localgamexxgsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamexxgsdq.utils.ClickUtil;
import com.lz.localgamexxgsdq.utils.ScreenUtils;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.utils.ToastUtils;
import com.lz.localgamexxgsdq.view.CheckBoxView;
import com.lz.lzadutis.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginVipView extends FrameLayout {
    /**
     * 快速点击屏蔽
     */
    public AntiShake mAntiShake;
    private IOnSuccess loginSuccess;
    private ImageView ivClose;
    private CheckBoxView cb_xieyi;
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    public LoginVipView(Context context, IOnSuccess loginSuccess) {
        // The callback is assigned only after the chained constructor has finished, so it is null
        // during layout setup and is first read during click handling.
        this(context, null, 0);
        this.loginSuccess = loginSuccess;
    }

    public LoginVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = View.inflate(context, R.layout.view_login_vip_float, null);
        addView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mAntiShake = new AntiShake();

        ivClose = inflate.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(mClickListener);

        inflate.findViewById(R.id.tv_login).setOnClickListener(mClickListener);
        cb_xieyi = inflate.findViewById(R.id.cb_xieyi);
        TextView tv_yonghuxieyi = inflate.findViewById(R.id.tv_yonghuxieyi);
        TextView tv_yinsizhengce = inflate.findViewById(R.id.tv_yinsizhengce);
        tv_yonghuxieyi.setOnClickListener(mClickListener);
        tv_yinsizhengce.setOnClickListener(mClickListener);

    }

    /**
     * Converts a design size to pixels for the current screen through ScreenUtils.
     */
    public int scaleSize(float origin) {
        return ScreenUtils.getFitScreenSizeDp2Px(getContext(), origin);
    }

    /**
     * 监听点击事件
     *
     * @param view
     */
    private void onPageViewClick(View view) {
        /**快速点击屏蔽**/
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        // Close hides the parent container and removes all its children, this overlay included.
        if (id == R.id.iv_close) {
            //关闭
            ViewGroup parentView = (ViewGroup) getParent();
            if (parentView != null) {
                parentView.setVisibility(GONE);
                parentView.removeAllViews();
            }
        } else if (id == R.id.tv_login) {
            //微信登录
            if (!cb_xieyi.isChecked()) {
                ToastUtils.showShortToast(getContext(), "请先勾选同意用户协议与隐私政策");
                return;
            }
            // Checks by package name that the WeChat client is installed before the SDK is
            // touched.
            if (!ApkFile.isAPKinstall(getContext(), "com.tencent.mm")) {
                ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
                return;
            }
            // If AppManager holds no IndexActivity, no result listener is set, so a finished
            // authorization would neither close this view nor call loginSuccess; the auth request
            // below is still sent.
            Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
            if (activity != null) {
                IndexActivity indexActivity = (IndexActivity) activity;
                indexActivity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                        // Runs when IndexActivity delivers the account. The WeChat-login flag is
                        // saved first, then the overlay is closed, and only after that does the
                        // success callback fire.
                        SharedPreferencesUtil.getInstance(getContext()).setIsWxLogin(true);
                        ivClose.performClick();
                        if (loginSuccess != null) {
                            loginSuccess.success();
                        }

                    }
                });
            }
            // The same app id string is used both to create the API object and to register with
            // the WeChat client.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
            // 将应用的appId注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");

            // A second install check through the SDK itself; a failure here shows the same toast
            // as the package check.
            boolean wxAppInstalled = api.isWXAppInstalled();
            if (!wxAppInstalled) {
                ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
            } else {
                //定义一个 SendAuth.Req 这里是用于登录授权时传输数据的载体
                final SendAuth.Req req = new SendAuth.Req();
                //然后设置 scope 权限
                req.scope = "snsapi_userinfo";
                // The state value travels with the request and comes back in the auth response, so
                // the receiver can match the reply to this login.
                req.state = "wechat_sdk_login";
                api.sendReq(req);
            }


        } else if (id == R.id.tv_yonghuxieyi) {
            // The agreement link builds a ClickBean with method "WebViewWithoutParams" and a JSON
            // config holding the asset URL, and hands it to ClickUtil. A JSONException only prints
            // its stack trace, and no page opens.
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject ClickBeanJsonObj = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                ClickBeanJsonObj.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(ClickBeanJsonObj.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_yinsizhengce) {
            // Same steps as the agreement link, pointing at the privacy policy asset instead.
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject ClickBeanJsonObj = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                ClickBeanJsonObj.put("url", "file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(ClickBeanJsonObj.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
