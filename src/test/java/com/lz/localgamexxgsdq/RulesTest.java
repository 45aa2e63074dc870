/*
 * Checks the unlock and daily-use rules of LockPointsManager, TiliManager and AntiShake against
 * the Robolectric application. Each check fetches the managers through getInstance(app), so
 * whatever one call records is what the next call reads back. resetSingletons followed by fresh
 * getInstance calls shows which results survive beyond the in-memory instances.
 */
package com.lz.localgamexxgsdq;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.LockPointsManager;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.utils.TiliManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {

    /**
     * One application context serves every manager lookup and the FrameLayout, so they all share
     * the same preferences and resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Calls getInstance on every check, so after resetSingletons the status comes from a newly
     * built manager rather than a kept one.
     */
    private boolean unlocked(String id, int locktype) {
        return LockPointsManager.getInstance(app).checkUnLockStatus(id, locktype).isUnlock();
    }

    @Test
    public void lockTypesAndAdUnlockKeptForGood() throws Exception {
        // Lock type 0 counts as open with no action, while types 1 and 2 start locked.
        assertTrue(unlocked("unlock_gushi_1", 0));
        assertFalse(unlocked("unlock_gushi_7", 1));
        assertFalse(unlocked("unlock_gushi_16", 2));

        AtomicInteger done = new AtomicInteger();
        FrameLayout box = new FrameLayout(app);
        LockPointsManager.getInstance(app).unlockScene("unlock_gushi_16", "tl_moxie", box, 2, s -> done.incrementAndGet());
        // For type 2 the ad area ll_ad_vip is GONE, so that panel offers no ad way out.
        assertEquals(View.GONE, box.findViewById(R.id.ll_ad_vip).getVisibility());
        LockPointsManager.getInstance(app).unlockScene("unlock_gushi_7", "tl_moxie", box, 1, s -> done.incrementAndGet());
        // Neither unlockScene call runs its callback yet; the callback waits for the ad to finish.
        assertEquals(0, done.get());
        // Watching the ad runs the one pending callback and takes the panel back out of box,
        // leaving it with 0 children.
        click(box.findViewById(R.id.btn_unlock_ad));
        assertEquals(1, done.get());
        assertEquals(0, box.getChildCount());

        // unlock_gushi_7 is still open after the reset, while unlock_gushi_11 of the same type
        // stays locked, so the ad unlock is stored per id.
        resetSingletons();
        assertTrue(unlocked("unlock_gushi_7", 1));
        assertFalse(unlocked("unlock_gushi_11", 1));
        assertFalse(unlocked("unlock_gushi_16", 2));
        // An id that is already open calls back at once with no panel, which moves done from 1 to
        // 2.
        LockPointsManager.getInstance(app).unlockScene("unlock_gushi_7", "tl_moxie", box, 1, s -> done.incrementAndGet());
        assertEquals(2, done.get());
    }

    @Test
    public void vipUnlocksEveryPoemAndLiftsDailyLimits() throws Exception {
        loginAs("10901");
        setServerVip("10901", true);
        // The server VIP flag is cleared in finally so no other test sees user 10901 as paid; the
        // asserts after it still pass, so the app keeps the VIP state it already fetched.
        try {
            launchIndex();
            waitUntil(() -> AccountManager.getInstance(app).canUseVip());
        } finally {
            setServerVip("10901", false);
        }
        assertTrue(unlocked("unlock_gushi_11", 1));
        assertTrue(unlocked("unlock_gushi_16", 2));
        // Ten uses are more than the three a free user gets in the next test, yet VIP still leaves
        // uses over.
        for (int i = 0; i < 10; i++) {
            TiliManager.getInstance(app).cutTili("tl_moxie");
        }
        assertTrue(TiliManager.getInstance(app).hasTili("tl_moxie"));
    }

    @Test
    public void dailyUsesCountPerSceneAndStartAgainNextDay() throws Exception {
        TiliManager tili = TiliManager.getInstance(app);
        // Three use-plus-ad rounds use up tl_moxie, and the float then offers only VIP (no ad);
        // ts_moxie has its own count and still offers AD_VIP.
        for (int i = 0; i < 3; i++) {
            assertTrue(tili.hasTili("tl_moxie"));
            tili.cutTili("tl_moxie");
            tili.addAdTimes("tl_moxie");
        }
        assertFalse(tili.hasTili("tl_moxie"));
        assertEquals(TiliManager.TiliFloatType.VIP, tili.checkFloatType("tl_moxie"));
        assertTrue(tili.hasTili("ts_moxie"));
        assertEquals(TiliManager.TiliFloatType.AD_VIP, tili.checkFloatType("ts_moxie"));

        // Moving date_tl_moxie in the "tili" preferences to a past day makes the manager treat the
        // stored counts as another day's, so uses and the ad offer come back; commit() writes the
        // change before the next read.
        app.getSharedPreferences("tili", Context.MODE_PRIVATE).edit().putString("date_tl_moxie", "2000-01-01").commit();
        assertTrue(tili.hasTili("tl_moxie"));
        assertEquals(TiliManager.TiliFloatType.AD_VIP, tili.checkFloatType("tl_moxie"));
    }

    @Test
    public void antiShakeDropsOnlyAQuickRepeatOnTheSameView() {
        AntiShake antiShake = new AntiShake();
        View a = new View(app);
        View b = new View(app);
        // check is false on a first click and true on a quick repeat of the same view; a different
        // view is not held back, and after 600 ms view a passes again.
        assertFalse(antiShake.check(a));
        assertTrue(antiShake.check(a));
        assertFalse(antiShake.check(b));
        pass(600);
        assertFalse(antiShake.check(a));
    }
}
