/*
 * Tests the "Mine" tab: counts read from DbService records, WeChat login and logout, the account
 * and about pages, the share float, and the web pages for the agreements and feedback. openMine
 * must run first in each test, because view() looks ids up in the saved mine view and is null
 * before that. Login is simulated in three steps: a PackageInfo named like WeChat is installed,
 * the login button is clicked, and a SendAuth.Resp is then sent through the SDK's MMessageActV2
 * channel to WXEntryActivity. The test then waits for the nickname to appear, which marks the
 * login as done. Tests that need a logged-in user call login() with a different code each.
 */
package com.lz.localgamexxgsdq;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.activity.Mine.AboutUsActivity;
import com.lz.localgamexxgsdq.activity.Mine.AccountActivity;
import com.lz.localgamexxgsdq.activity.Mine.ShareFloatView;
import com.lz.localgamexxgsdq.activity.WebView.WebViewActivity;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.fragment.FragmentMine;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamexxgsdq.utils.db.DbService;
import com.lz.localgamexxgsdq.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    /**
     * Toast text shown when WeChat is absent; both the login and the share tests expect it.
     */
    private static final String NOT_INSTALLED = "您的设备未安装微信客户端";

    private IndexActivity activity;
    private View mine;

    /** Opens the Mine tab; its views are looked up in its own page (Home holds some of the same ids). */
    private void openMine() throws Exception {
        activity = launchIndex();
        click(((ViewGroup) activity.findViewById(R.id.ll_tabbar)).getChildAt(2));
        // Picks FragmentMine out of all attached fragments; if more than one matched, the last
        // one's view would be kept.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentMine) {
                mine = fragment.getView();
            }
        }
    }

    /**
     * Relies on openMine having set mine; until then this throws a NullPointerException.
     */
    private View view(int id) {
        return mine.findViewById(id);
    }

    /** A package named like WeChat (unsigned): FragmentMine gets past its package check and sets its login callback. */
    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat's answer to the login request, delivered by the SDK's own channel to wxapi.WXEntryActivity. */
    private static void wxAnswer(String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the SDK's success code, so WXEntryActivity is handed a successful login
        // carrying the given code.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "wechat_sdk_login";
        Bundle bundle = new Bundle();
        // The response is written into the bundle in the SDK's own format, so WXEntryActivity can
        // read it back as it would a real reply.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        args.launchMode = 0;
        // send returns false if the message could not be delivered, so the assert stops the test
        // there instead of waiting for a login that never comes.
        assertTrue(MMessageActV2.send(app, args));
        // The SDK starts WXEntryActivity through an intent; it is taken from the shadow
        // application, checked for its target, and then built and set up so the activity handles
        // the response.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    private String login(String code) throws Exception {
        // The checkbox is only clicked when it is unchecked, because a click toggles it and would
        // clear an agreement that is already given.
        if (!((CheckBox) view(R.id.cb_xieyi)).isChecked()) {
            click(view(R.id.cb_xieyi));
        }
        installWeChat();
        click(view(R.id.tv_login));
        wxAnswer(code);
        // A non-empty nickname is the visible sign that the app has finished handling the login
        // reply.
        waitUntil(() -> text(mine, R.id.tv_user_nick).length() > 0);
        return AccountManager.getInstance(activity).getUserid();
    }

    /**
     * Three dictation records for two poems (ids 1, 2 and 2 again) show as "2", so repeated poems
     * count once. The two check-in records share the same first argument and are marked finished
     * with it, and they show as one check-in day.
     */
    @Test
    public void statsCountDictationsAndCheckInDays() throws Exception {
        GushiBean a = new Gson().fromJson("{gsid:1,title:'静夜思'}", GushiBean.class);
        GushiBean b = new Gson().fromJson("{gsid:2,title:'春晓'}", GushiBean.class);
        DbService db = DbService.getInstance(RuntimeEnvironment.getApplication());
        db.insertMoXieMx(a, 80);
        db.insertMoXieMx(b, 100);
        db.insertMoXieMx(b, 90);
        db.insertDkMoXieMx(7, a, true, 100);
        db.insertDkMoXieMx(7, b, false, 100);
        db.updateTodayDkMoXieMxFinish(7);
        openMine();
        assertEquals("2", text(mine, R.id.tv_ymx_cnt));
        assertEquals("1", text(mine, R.id.tv_ydk_cnt));
    }

    /**
     * Login is refused twice before it succeeds: first without the agreement box (agreement
     * toast), then with it but without WeChat (not-installed toast), and the login button stays
     * visible both times. After a real login the user id is numeric and not "0", and the nickname
     * is "微信用户" plus that id. Logout restores the logged-out views and resets the id to "0".
     */
    @Test
    public void wechatLoginShowsProfileAndLogoutReturns() throws Exception {
        openMine();
        View login = view(R.id.tv_login);
        click(login);
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        click(view(R.id.cb_xieyi));
        click(login);
        assertEquals(NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShown());

        String userid = login("code-mine-1");
        assertTrue(userid.matches("\\d+") && !"0".equals(userid));
        assertTrue(SharedPreferencesUtil.getInstance(activity).getIsWxLogin());
        assertEquals("微信用户" + userid, text(mine, R.id.tv_user_nick));
        assertTrue(view(R.id.ll_login).isShown() && !login.isShown());

        click(view(R.id.tv_logout));
        waitUntil(() -> login.isShown());
        assertFalse(SharedPreferencesUtil.getInstance(activity).getIsWxLogin());
        assertTrue(view(R.id.ll_unlogin).isShown());
        assertFalse(view(R.id.tv_logout).isShown());
        assertEquals("0", AccountManager.getInstance(activity).getUserid());
    }

    /**
     * The account page must show the same user id that login() returned, and the nickname built
     * from it. The about page text must include the app name and the version string.
     */
    @Test
    public void accountPageShowsUserAndAboutShowsVersion() throws Exception {
        openMine();
        String userid = login("code-mine-2");
        click(view(R.id.ll_uinfo));
        View account = next(activity, AccountActivity.class).getWindow().getDecorView();
        waitUntil(() -> text(account, R.id.tv_user_nick).length() > 0);
        assertEquals(userid, text(account, R.id.tv_userid));
        assertEquals("微信用户" + userid, text(account, R.id.tv_user_nick));

        click(view(R.id.ll_gywm));
        String about = texts(next(activity, AboutUsActivity.class).getWindow().getDecorView());
        assertTrue(about, about.contains("小学古诗大全") && about.contains("1.0.0"));
    }

    /**
     * The share icon fills fl_float with a ShareFloatView. Sharing to a friend while WeChat is
     * absent gives the not-installed toast, and closing hides the float and removes its child,
     * leaving a child count of 0.
     */
    @Test
    public void shareFloatOpensToastsAndCloses() throws Exception {
        openMine();
        ViewGroup floatBox = activity.findViewById(R.id.fl_float);
        click(view(R.id.iv_share));
        assertTrue(floatBox.isShown() && floatBox.getChildAt(0) instanceof ShareFloatView);
        click(floatBox.findViewById(R.id.ll_share_friend));
        assertEquals(NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        click(floatBox.findViewById(R.id.iv_close));
        assertFalse(floatBox.isShown());
        assertEquals(0, floatBox.getChildCount());
    }

    @Test
    public void agreementsAndFeedbackOpenWebPages() throws Exception {
        openMine();
        // ids and urls are parallel arrays: the i-th clicked view must open a WebViewActivity
        // whose WebView last loaded urls[i].
        int[] ids = {R.id.tv_yonghuxieyi, R.id.tv_yinsizhengce, R.id.ll_yjfk};
        String[] urls = {"file:///android_asset/yonghuxieyi.html", "file:///android_asset/yinsizhengce.html",
                "http://127.0.0.1:8088//miniapp/com/page/fankui.aspx"};
        for (int i = 0; i < ids.length; i++) {
            click(view(ids[i]));
            WebViewActivity page = next(activity, WebViewActivity.class);
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        // Opening the two agreement assets throws if either file is missing from the assets, so
        // this checks the local pages exist and not only their URLs.
        activity.getAssets().open("yonghuxieyi.html").close();
        activity.getAssets().open("yinsizhengce.html").close();
    }
}
