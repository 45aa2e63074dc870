// temporary check by the screens helper; deleted after use
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.app.Activity;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;
import com.lz.localgamexxgsdq.activity.Mine.*;
import com.lz.localgamexxgsdq.activity.WebView.WebViewActivity;
import com.lz.localgamexxgsdq.activity.Zsdlx.ZsdlxActivity;
import com.lz.localgamexxgsdq.utils.FloatShowUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w375dp-h812dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensCheck {
    void idle() throws Exception { for (int i = 0; i < 20; i++) { shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(100);} System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); }
    void dump(Activity a, String name) throws Exception {
        idle();
        View d = a.getWindow().getDecorView();
        System.out.println("---- " + name);
        print(d);
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream f = new FileOutputStream("/tmp/scr-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, f); }
    }
    void print(View v) { if (!v.isShown()) return; if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText()); if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i)); }

    @Test
    public void run() throws Exception {
        StubServer.start();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        System.out.println("canVercheck=" + index.isCanVercheck() + " confirm=" + index.getmStringShow_pay_confirm());
        FloatShowUtil.ShowFC((ViewGroup) index.findViewById(R.id.fl_float), new ShareFloatView(index));
        dump(index, "share");
        index.findViewById(R.id.ll_share_friend).performClick();
        idle();
        index.findViewById(R.id.iv_close).performClick();
        System.out.println("float visible after close: " + index.findViewById(R.id.fl_float).getVisibility());

        Intent z = new Intent(index, ZsdlxActivity.class);
        z.putExtra("grade", (CharSequence) "一年级上");
        ZsdlxActivity zs = Robolectric.buildActivity(ZsdlxActivity.class, z).setup().get();
        dump(zs, "zsdlx");
        for (int q = 0; q < 10; q++) {
            View board = zs.findViewById(R.id.xuanZeBoardView);
            if (board.getVisibility() != View.VISIBLE) break;
            // try each option
            for (int id : new int[]{R.id.optionView_A, R.id.optionView_B, R.id.optionView_C}) {
                View o = zs.findViewById(id);
                if (o.getVisibility() == View.VISIBLE && o.isClickable()) { o.performClick(); idle(); }
                if (!zs.findViewById(R.id.optionView_A).isClickable()) break;
                Thread.sleep(1600); idle();
            }
            Thread.sleep(1200); idle();
            dump(zs, "zsdlx" + q);
        }
        dump(zs, "zsdlx-end");

        dump(Robolectric.buildActivity(AccountActivity.class).setup().get(), "account");
        dump(Robolectric.buildActivity(AboutUsActivity.class).setup().get(), "about");
        Intent w = new Intent(index, WebViewActivity.class);
        w.putExtra("url", "file:///android_asset/yonghuxieyi.html");
        dump(Robolectric.buildActivity(WebViewActivity.class, w).setup().get(), "webview");
    }
}
