/*
 * Builds a PagingScrollView with a 400 x 800 viewport over content 4000 px tall, which makes five
 * pages of 800 px. Touch events are fed straight to onTouchEvent with chosen timestamps. The slow
 * drag moves the content up by 450 px (700 to 250) and then waits 1500 ms before release; 450 is
 * more than half of 800, so it snaps to 800. The fast fling starts at scroll 1600 and moves 250 px
 * in 30 ms, and must end on a page boundary (a multiple of 800) beyond 1800, meaning at least
 * 2400.
 */
package com.lz.localgamexxgsdq;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgamexxgsdq.view.PagingScrollView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Five pages of 800 px: a release ends on a page boundary, from where the content is. */
public class PagingScrollViewTest extends AppTestBase {

    private PagingScrollView view;

    @Before
    public void fivePages() {
        view = new PagingScrollView(RuntimeEnvironment.getApplication());
        View content = new View(view.getContext());
        content.setMinimumHeight(4000);
        view.addView(content, new FrameLayout.LayoutParams(400, 4000));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
    }

    @Test
    public void slowReleaseSnapsToTheNearestPage() {
        long start = SystemClock.uptimeMillis();
        touch(start, 0, MotionEvent.ACTION_DOWN, 700);
        touch(start, 500, MotionEvent.ACTION_MOVE, 250);
        touch(start, 1500, MotionEvent.ACTION_UP, 250);
        settle();
        assertEquals(800, view.getScrollY());
    }

    @Test
    public void fastFlingFromThirdPageEndsOnAPageFurtherDown() {
        view.scrollTo(0, 1600);
        long start = SystemClock.uptimeMillis();
        touch(start, 0, MotionEvent.ACTION_DOWN, 600);
        touch(start, 10, MotionEvent.ACTION_MOVE, 500);
        touch(start, 20, MotionEvent.ACTION_MOVE, 400);
        touch(start, 30, MotionEvent.ACTION_UP, 350);
        settle();
        assertEquals(0, view.getScrollY() % 800);
        assertTrue(view.getScrollY() > 1800);
    }

    private void touch(long downTime, long after, int action, float y) {
        // The event time is downTime plus the offset, so the gaps between events set the release
        // speed; x is fixed at 100 and only y varies.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + after, action, 100, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private void settle() {
        // Advances the clock so any running scroll animation can finish, then computeScroll
        // applies the position it has reached.
        pass(5000);
        view.computeScroll();
    }
}
