package com.lz.localgamexxgsdq;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamexxgsdq.activity.Daka.DkPlanManager;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.activity.Sck.SckManager;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.AdManager;
import com.lz.localgamexxgsdq.utils.AppManager;
import com.lz.localgamexxgsdq.utils.AudioManager;
import com.lz.localgamexxgsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamexxgsdq.utils.CzVipManager;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.LockPointsManager;
import com.lz.localgamexxgsdq.utils.TiliManager;
import com.lz.localgamexxgsdq.utils.db.DbService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: the server stand-in runs in-process, the app's singletons start anew for
 * each test (Robolectric gives each test a new application, files and database), and helpers wait for
 * the answers that OkHttp posts to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w375dp-h812dp-xhdpi")
public abstract class AppTestBase {

    private static final Class<?>[] SINGLETONS = {SckManager.class, DkPlanManager.class, CzVipManager.class,
            TiliManager.class, AccountManager.class, AppManager.class, LockPointsManager.class,
            AudioManager.class, AdManager.class, HttpUtil.class, DbService.class, SharedPreferencesUtil.class};

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> cls : SINGLETONS) {
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A user logged in with WeChat under the given id. */
    protected static void loginAs(String userid) {
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).putString("userid", userid);
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setIsWxLogin(true);
    }

    /** Marks a user paid (or not) in the server stand-in's VIP map, which the stand-in itself never writes. */
    @SuppressWarnings("unchecked")
    protected static void setServerVip(String userid, boolean vip) throws Exception {
        Field field = StubServer.class.getDeclaredField("mVipExpire");
        field.setAccessible(true);
        Map<String, String> vipExpire = (Map<String, String>) field.get(null);
        synchronized (StubServer.class) {
            if (vip) {
                vipExpire.put(userid, LocalDate.now().plusYears(1).toString());
            } else {
                vipExpire.remove(userid);
            }
        }
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads), at most 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /** Lets time pass on the main thread (delayed posts run; AntiShake's 500 ms window ends). */
    protected static void pass(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A user's tap: a little time passes first, so that AntiShake takes it as a new tap. */
    protected static void click(View view) {
        pass(600);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static void waitForRows(RecyclerView list, int rows) throws Exception {
        waitUntil(() -> count(list) >= rows);
    }

    protected IndexActivity launchIndex() throws Exception {
        return launchIndexController().get();
    }

    /** IndexActivity's controller (to pause and resume the home page), once the home list has loaded. */
    protected ActivityController<IndexActivity> launchIndexController() throws Exception {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        waitForRows(controller.get().findViewById(R.id.recyclerview_gushi), 1);
        return controller;
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Every visible text under the view, joined by '|'. */
    protected static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("|", out);
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row at the adapter position, scrolled into view and laid out. */
    protected static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        pass(20);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            fail("no row " + position);
        }
        return holder.itemView;
    }

    /** The tv_title texts of the list's rows (a header row has none). */
    protected static List<String> rowTitles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            TextView title = rowAt(list, i).findViewById(R.id.tv_title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }
}
