/*
 * Drives the poem card screen SckActivity from the home list. The tests cover the translation
 * toggle, the note panel behind a marked clause, an ad unlock of a locked card that lasts, and a
 * VIP-only poem that stays locked when the buy screen is left. home() stores the grade under
 * kLastSelectNianJi before launching, so the list shows that grade's poems. open() clicks a row
 * and takes the SckActivity it started.
 */
package com.lz.localgamexxgsdq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.activity.Sck.SckActivity;
import com.lz.localgamexxgsdq.activity.Vip.CzVipActivity;
import com.lz.localgamexxgsdq.utils.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SckTest extends AppTestBase {

    private IndexActivity home(String grade) throws Exception {
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).putString("kLastSelectNianJi", grade);
        return launchIndex();
    }

    private static SckActivity open(IndexActivity home, int position) {
        click(rowAt(home.findViewById(R.id.recyclerview_gushi), position));
        return next(home, SckActivity.class);
    }

    private static View card(SckActivity sck, int position) {
        return rowAt(sck.findViewById(R.id.recyclerview_cards), position);
    }

    @Test
    public void cardSwitchesToTranslationAndShowsNotes() throws Exception {
        SckActivity sck = open(launchIndex(), 1);
        TextView btnSwitch = sck.findViewById(R.id.btn_switch);
        String shown = texts(card(sck, 1));
        // Row 1 of the default grade opens on 静夜思, and its card at position 1 shows title, author
        // and lines together.
        assertTrue(shown, shown.contains("静夜思") && shown.contains("[唐]李白") && shown.contains("疑是地上霜。"));
        assertEquals("译", btnSwitch.getText().toString());

        // The button label switches between 译 and 原; in translated mode each original couplet is
        // followed by its translation, all joined with "|".
        click(btnSwitch);
        assertEquals("原", btnSwitch.getText().toString());
        assertEquals("床前明月光，疑是地上霜。|明亮的月光洒在床前，好像地上铺了一层霜。|举头望明月，低头思故乡。|"
                + "抬头望着天上的明月，低下头来思念故乡。", texts(card(sck, 1)));
        click(btnSwitch);
        assertEquals("译", btnSwitch.getText().toString());

        View card = card(sck, 1);
        TextView line = ((ViewGroup) card.findViewById(R.id.ll_zhengwen)).getChildAt(1).findViewById(R.id.tv_juzi);
        assertEquals("疑是地上霜。", line.getText().toString());
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
        // Exactly one ClickableSpan marks the noted word on the second line; clicking it and
        // waiting 50 ms shows fl_zhushi with that word's note.
        ClickableSpan[] notes = ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class);
        assertEquals(1, notes.length);
        notes[0].onClick(line);
        pass(50);
        assertTrue(card.findViewById(R.id.fl_zhushi).isShown());
        assertEquals("好像。", ((TextView) card.findViewById(R.id.tv_zhushi)).getText().toString());
    }

    @Test
    public void lockedCardUnlocksForGoodByAnAd() throws Exception {
        IndexActivity home = home("二年级上");
        // In 二年级上, row 1 carries the ad lock icon, and its card (position 1 after opening row 0)
        // shows ll_lock.
        assertTrue(rowAt(home.findViewById(R.id.recyclerview_gushi), 1).findViewById(R.id.iv_lock_ad).isShown());
        SckActivity sck = open(home, 0);
        View lock = card(sck, 1).findViewById(R.id.ll_lock);
        assertTrue(lock.isShown());

        click(lock.findViewById(R.id.iv_lock));
        View fl_float = sck.findViewById(R.id.fl_float);
        assertTrue(fl_float.findViewById(R.id.ll_ad_vip).isShown());
        // The ad closes the float and removes the card lock, and a freshly launched home no longer
        // shows the icon, so the unlock was stored.
        click(fl_float.findViewById(R.id.btn_unlock_ad));
        assertFalse(fl_float.isShown());
        assertFalse(card(sck, 1).findViewById(R.id.ll_lock).isShown());

        IndexActivity again = launchIndex();
        assertFalse(rowAt(again.findViewById(R.id.recyclerview_gushi), 1).findViewById(R.id.iv_lock_ad).isShown());
    }

    @Test
    public void vipPoemStaysLockedWhenUnpaid() throws Exception {
        IndexActivity home = home("六年级上");
        RecyclerView list = home.findViewById(R.id.recyclerview_gushi);
        // Row 0 of 六年级上 is VIP-only: clicking it shows ll_vip with no ad option.
        click(rowAt(list, 0));
        View fl_float = home.findViewById(R.id.fl_float);
        assertTrue(fl_float.findViewById(R.id.ll_vip).isShown());
        assertFalse(fl_float.findViewById(R.id.ll_ad_vip).isShown());

        // Leaving CzVipActivity through iv_back finishes it and starts nothing more from home, so
        // the panel and the row's VIP lock stay.
        click(fl_float.findViewById(R.id.btn_unlock_vip2));
        CzVipActivity vip = next(home, CzVipActivity.class);
        click(vip.findViewById(R.id.iv_back));
        assertTrue(vip.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(fl_float.findViewById(R.id.ll_vip).isShown());
        assertTrue(rowAt(list, 0).findViewById(R.id.iv_lock_vip).isShown());
    }
}
