/*
 * Replaces ScrollView's touch scrolling with paging, where one page is the view's own height.
 * onTouchEvent never calls super and always returns true, so dragging moves the content by the
 * finger's delta directly. On release or cancel, the measured speed decides between a fling that
 * ends on a page edge and a slow snap to the nearest page. Both start mScroller, and computeScroll
 * then steps the scroll position frame by frame until the Scroller finishes.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 分页ScrollView<br>
 * 当手指放开时，滚动到最近的一页
 */
public class PagingScrollView extends ScrollView {
    private Scroller mScroller;
    /**
     * Created on the first event of a gesture and recycled at its end, so each gesture measures
     * only its own movement.
     */
    private VelocityTracker mVelocityTracker;
    /** 视图的高度，即是每页的高度 */
    private int mPageHeight;
    /** 用于手势滚动计算 */
    private int mLastTouchY;

    public PagingScrollView(Context context) {
        super(context);
        init(context);
    }

    public PagingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        // 隐藏渐变边缘
        this.setFadingEdgeLength(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every snap and fling target is rounded to a multiple of this height.
        mPageHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            // 手势计算
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 若还在滚动，停止当前滚动，响应用户操作
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // ACTION_MOVE scrolls by the difference from the last finger y.
                mLastTouchY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, e.g. last y 300 and now 280 gives 20, and
                // scrollY grows by 20.
                int deltaY = (int) (mLastTouchY - event.getY());
                mLastTouchY = (int) event.getY();
                scrollBy(0, deltaY);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 计算手势速度
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) mVelocityTracker.getYVelocity();

                if (Math.abs(velocityY) > 500) { // 速度大于500，根据手势方向滚动
                    // Negated because an upward swipe has negative velocity but must increase
                    // scrollY.
                    _fling(-velocityY);
                } else { // 没达到滚动最小速度，弹簧恢复或跳转到最近的一页
                    int currentPagePos = getScrollY();
                    // Rounds to the nearest page: with page height 1000, scrollY 1600 gives
                    // (1600+500)/1000 = 2 and a target of 2000, and scrollY 1400 gives page 1 and
                    // a target of 1000.
                    int whichPage = (currentPagePos + mPageHeight / 2) / mPageHeight;
                    int targetScrollY = whichPage * mPageHeight;
                    _smoothScrollTo(0, targetScrollY);
                }
                // Cleared so that the next ACTION_DOWN or first event obtains a fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * 平滑滚动到纵向目标位置
     *
     * @param dx
     *            水平偏移
     * @param dy
     *            纵向目标位置
     */
    private void _smoothScrollTo(int dx, int dy) {
        // Takes 5 ms per pixel between the current y and dy. For example, 200 px takes 1000 ms.
        int duration = Math.abs(getScrollY() - dy) * 5;
        // startScroll takes a distance, not a target, so the current y is subtracted from dy.
        mScroller.startScroll(getScrollX(), getScrollY(), 0,
                dy - getScrollY(), duration);
        // Redrawing makes the framework call computeScroll, which drives the animation.
        invalidate();
    }

    /**
     *
     * 滚动fling
     *
     * @param velocityY
     *            纵向速度
     */
    private void _fling(int velocityY) {
        // The fling ends within the content, on the page nearest to where it would stop.
        int maxY = Math.max(0, computeVerticalScrollRange() - mPageHeight);
        // Minimum and maximum x are both 0, so the fling moves only vertically, between 0 and
        // maxY.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
        // Rounds the natural end point to the nearest page and caps it: with page height 1000, an
        // end of 2700 becomes 3000, but a maxY of 2800 turns that into 2800, which is not on a
        // page edge.
        mScroller.setFinalY(Math.min(maxY, (mScroller.getFinalY() + mPageHeight / 2) / mPageHeight * mPageHeight));
        invalidate();
    }

    /**
     * 根据Scroller的计算结果更新滚动位置
     */
    @Override
    public void computeScroll() {
        // Returns true while the animation runs; postInvalidate schedules the next frame, which
        // calls computeScroll again until the Scroller reports it is finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
