/*
 * Gives list rows a swipe-to-reveal menu. The layout places the menu just past its own right edge
 * and brings it into view by scrolling its content, either directly or animated through a
 * Scroller. The nested touch listener is added to the RecyclerView and finds the row under the
 * finger. It decides between a horizontal swipe and a vertical scroll, and tracks the one open row
 * so the next touch can close it.
 */
package cn.galvenix.shengchuang.view.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row with a menu behind it: child 0 is the content (as wide as the row), child 1 the menu,
 * laid out to the right of the content. Opening scrolls the row left by the menu's width.
 * It must be the item view (root of the item layout): the swipe itself is driven by
 * OnSwipeItemTouchListener on the RecyclerView. Child margins are not used.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * smoothScrollTo starts the animation on this scroller, and computeScroll reads its position
     * each frame.
     */
    private final Scroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // The first pass with the parent's spec gives the content's natural size; that height
        // becomes the row height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        // 内容铺满整行，菜单与内容等高
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        View menu = getChildAt(1);
        // The menu may be as wide as the row at most; its own layout width (wrap_content,
        // match_parent or a fixed size) decides the size within that limit.
        menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, menu.getLayoutParams().width),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        // The menu starts at x = width, outside the visible area. A scrollX equal to the menu
        // width (e.g. 240 on a 1080 row) shows it at 840 to 1080 and pushes the content left by
        // 240.
        getChildAt(1).layout(width, 0, width + getMenuWidth(), b - t);
    }

    int getMenuWidth() {
        // This is only valid after a measure pass; before one it is 0.
        return getChildAt(1).getMeasuredWidth();
    }

    /** 滑动到指定位置：0为关闭，菜单宽度为打开 */
    void smoothScrollTo(int x) {
        // Animates from the current scrollX over 250 ms; e.g. moving from 100 to an open target of
        // 240 gives a delta of 140.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // This turns false once the animation ends, which stops posting further frames.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 被RecyclerView回收的行以关闭状态复用
        mScroller.forceFinished(true);
        // Finishing the scroller first keeps a pending computeScroll from moving the row again
        // after the reset.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    /**
     * Swipes the row under the finger: left opens its menu, right closes it. While a row is open a
     * touch anywhere but on its menu closes it and goes no further. Touches without a horizontal
     * swipe reach the row's views as usual.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * The distance in pixels a finger must travel before its movement counts as a swipe.
         */
        private final int mTouchSlop;
        private SwipeItemLayout mTarget;//按下位置的行
        private SwipeItemLayout mOpened;//已打开的行
        /**
         * mDownX is moved to the point where the swipe starts, so the row then follows the finger
         * without jumping by the slop distance.
         */
        private float mDownX, mDownY;
        /**
         * The row's scrollX at the press, so dragging an already open row continues from its open
         * position.
         */
        private int mStartScroll;
        /**
         * Set once a swipe is intercepted; onTouchEvent ignores every event while this is false.
         */
        private boolean isDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            float x = e.getX(), y = e.getY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    isDragging = false;
                    mDownX = x;
                    mDownY = y;
                    View row = rv.findChildViewUnder(x, y);
                    // A view under the finger that is not a SwipeItemLayout gives no target, so it
                    // cannot be swiped.
                    mTarget = row instanceof SwipeItemLayout ? (SwipeItemLayout) row : null;
                    // The open row's menu is visible from getRight() - scrollX to getRight(). With
                    // right 1080 and scroll 240, a press at x >= 840 on that row passes through;
                    // any other press closes the row.
                    if (mOpened != null && !(mOpened == mTarget && x >= mOpened.getRight() - mOpened.getScrollX())) {
                        // 点在已打开行的菜单以外：只关闭它
                        mOpened.smoothScrollTo(0);
                        mOpened = null;
                        mTarget = null;
                        // Intercepting the down takes the whole gesture away from the rows.
                        // isDragging is false, so onTouchEvent ignores the rest of it.
                        return true;
                    }
                    mStartScroll = mTarget == null ? 0 : mTarget.getScrollX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mTarget == null) return false;
                    float dx = x - mDownX, dy = y - mDownY;
                    // Horizontal movement wins only when it is past the slop and larger than the
                    // vertical movement; e.g. dx -20 and dy 5 with a slop of 16 starts a swipe.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        isDragging = true;
                        mDownX = x;
                        // Stops the RecyclerView's parent and its ancestors from intercepting the
                        // rest of this gesture while the row moves.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    // Once vertical movement passes the slop, the target is dropped for the whole
                    // gesture, so a later sideways move cannot start a swipe.
                    if (Math.abs(dy) > mTouchSlop) mTarget = null;//竖向滑动交给列表
                    return false;
                case MotionEvent.ACTION_UP:
                    // 点击了菜单按钮：点击照常处理，行随后关闭
                    if (mOpened != null) {
                        // This is reached with a row open only when the press landed on its menu,
                        // because any other press was already intercepted at the down.
                        mOpened.smoothScrollTo(0);
                        mOpened = null;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!isDragging) return;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left raises the scroll: start 0, down at 500 and now at 400
                    // gives 100. The clamp to 0 through the menu width keeps the row from moving
                    // right or past its menu.
                    int scroll = (int) (mStartScroll + mDownX - e.getX());
                    mTarget.scrollTo(Math.max(0, Math.min(scroll, mTarget.getMenuWidth())), 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDragging = false;
                    // 滑出超过菜单一半即打开，否则收回
                    boolean open = mTarget.getScrollX() > mTarget.getMenuWidth() / 2;
                    mTarget.smoothScrollTo(open ? mTarget.getMenuWidth() : 0);
                    // Only a row left open is remembered; a row snapped shut clears mOpened, so
                    // the next press is not intercepted.
                    mOpened = open ? mTarget : null;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
