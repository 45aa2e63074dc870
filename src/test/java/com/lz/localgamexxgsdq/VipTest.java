/*
 * Checks the VIP purchase screen CzVipActivity, reached from the Mine tab of the home screen. For
 * an unpaid user it checks the offers and that buying stops at the WeChat check; for a paid user
 * it checks that the expiry date matches the home screen's. Server VIP is set in try and cleared
 * in finally so other tests start unpaid.
 */
package com.lz.localgamexxgsdq;

import android.view.ViewGroup;

import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.activity.Vip.CzVipActivity;
import com.lz.localgamexxgsdq.utils.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VipTest extends AppTestBase {

    /** Home, then Mine, then fl_vip, once the app config (show_pay_confirm) has come. */
    private static CzVipActivity openVip(IndexActivity index) throws Exception {
        waitUntil(() -> index.getmStringShow_pay_confirm() != null);
        // Tab 2 of the bar is the Mine tab, which holds fl_vip.
        click(((ViewGroup) index.findViewById(R.id.ll_tabbar)).getChildAt(2));
        click(index.findViewById(R.id.fl_vip));
        return next(index, CzVipActivity.class);
    }

    @Test
    public void offersShownUnpaidAndBuyStopsBeforePay() throws Exception {
        IndexActivity index = launchIndex();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldErr = System.err;
        // System.err is captured only while the screen loads and is put back in finally, even when
        // the wait fails.
        System.setErr(new PrintStream(err, true));
        CzVipActivity vip;
        try {
            vip = openVip(index);
            waitUntil(() -> text(vip, R.id.tv_name_cz3).length() > 0);
        } finally {
            System.setErr(oldErr);
        }
        // the wares answer is handled to its end (HttpUtil only prints what a callback throws)
        assertFalse(err.toString(), err.toString().contains("Exception"));
        // The three offer names, the first price and the third old price come from the wares
        // answer.
        assertEquals("月度会员|年度会员|永久会员", text(vip, R.id.tv_name_cz1) + "|" + text(vip, R.id.tv_name_cz2) + "|" + text(vip, R.id.tv_name_cz3));
        assertEquals("6", text(vip, R.id.tv_price_cz1));
        assertEquals("¥ 198", text(vip, R.id.tv_old_price_cz3));
        assertEquals("还没开通", text(vip, R.id.tv_vip_info));

        assertTrue(vip.findViewById(R.id.ll_need_confirm_area).isShown());
        // The agreement box is ticked before btnKaiTong; with no WeChat client, a toast shows, no
        // float opens, the screen stays and VIP stays off.
        click(vip.findViewById(R.id.cb_xieyi));
        click(vip.findViewById(R.id.btnKaiTong));
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) vip.findViewById(R.id.fl_float)).getChildCount());
        assertFalse(vip.isFinishing());
        assertFalse(AccountManager.getInstance(vip).canUseVip());
    }

    @Test
    public void paidUserSeesVipStatus() throws Exception {
        loginAs("20001");
        setServerVip("20001", true);
        try {
            IndexActivity index = launchIndex();
            CzVipActivity vip = openVip(index);
            // Both labels start with a year beginning "20"; the home prefix "到期时间: " is 6
            // characters and the VIP prefix "有效期: " is 5, so the substrings compare the bare
            // dates.
            waitUntil(() -> text(index, R.id.tv_vip_info).startsWith("到期时间: 20"));
            waitUntil(() -> text(vip, R.id.tv_vip_info).startsWith("有效期: 20"));
            assertEquals(text(index, R.id.tv_vip_info).substring(6), text(vip, R.id.tv_vip_info).substring(5));
            assertTrue(AccountManager.getInstance(vip).canUseVip());
        } finally {
            setServerVip("20001", false);
        }
    }
}
