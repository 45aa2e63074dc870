// The host's part of the start: Robolectric is the app's host here. This class starts the server
// stand-in, opens the launcher activity (IndexActivity) as a device would, waits until the home
// list has loaded, prints the texts the first screen shows and saves a picture of it to
// target/start-screen.png. It is run by
//   mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
// and is not named *Test, so the normal test run skips it.

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.Index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w375dp-h812dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer.start();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();

        // OkHttp answers on its own threads and posts to the main looper: idle it until the home
        // list shows rows, for at most 15 s.
        RecyclerView list = activity.findViewById(R.id.recyclerview_gushi);
        for (int i = 0; i < 150; i++) {
            shadowOf(getMainLooper()).idle();
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(100);
        }
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("---- first screen ----");
        printTexts(decor);
        System.out.println("----------------------");

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen saved to " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
