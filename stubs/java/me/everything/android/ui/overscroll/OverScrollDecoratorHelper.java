// Stand-in for me.everything.android.ui.overscroll.OverScrollDecoratorHelper (overscroll-decor, not on
// any registry for android.support). Own code written from this app's calls: dragged past an end, the
// list follows the finger a damped distance and springs back on release.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_HORIZONTAL = 0;

    // The list moves a third of the finger's travel beyond the end.
    private static final float DAMPING = 1f / 3;

    public static void setUpOverScroll(final RecyclerView recyclerView, int orientation) {
        final boolean horizontal = orientation == ORIENTATION_HORIZONTAL;
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float mLast = Float.NaN;
            private float mOffset;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen positions, so the view's own shift does not feed back into the drag.
                float pos = horizontal ? event.getRawX() : event.getRawY();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE: {
                        if (Float.isNaN(mLast)) {
                            mLast = pos;
                            return false;
                        }
                        float delta = pos - mLast;
                        mLast = pos;
                        if (mOffset == 0) {
                            // Start only at an end the list cannot scroll past, dragging outwards.
                            int direction = delta > 0 ? -1 : 1;
                            if (delta == 0 || (horizontal ? recyclerView.canScrollHorizontally(direction)
                                    : recyclerView.canScrollVertically(direction))) {
                                return false;
                            }
                            recyclerView.animate().cancel();
                        }
                        float offset = mOffset + delta;
                        // Dragged back past the rest position: the list scrolls normally again.
                        mOffset = offset * mOffset < 0 ? 0 : offset;
                        setShift(recyclerView, horizontal, mOffset * DAMPING);
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mLast = Float.NaN;
                        if (mOffset != 0) {
                            mOffset = 0;
                            if (horizontal) {
                                recyclerView.animate().translationX(0).setDuration(200).start();
                            } else {
                                recyclerView.animate().translationY(0).setDuration(200).start();
                            }
                        }
                        return false;
                    default:
                        mLast = pos;
                        return false;
                }
            }
        });
    }

    private static void setShift(View view, boolean horizontal, float shift) {
        if (horizontal) {
            view.setTranslationX(shift);
        } else {
            view.setTranslationY(shift);
        }
    }
}
