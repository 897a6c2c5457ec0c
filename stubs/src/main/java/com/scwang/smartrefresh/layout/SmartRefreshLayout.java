/*
 * Stand-in for the SmartRefreshLayout library (1.1.x API): a vertical layout of header, one
 * content view (e.g. a RecyclerView, made to fill the room left) and footer.
 * - A downward drag while the content is at its top shows the header; released past 60dp it
 *   refreshes. autoRefresh() does the same from any thread, posted to the main thread.
 * - Load more starts when a RecyclerView content scrolls down to its end, or on an upward drag
 *   while the content is at its end; once per load, until a finishLoadMore*.
 * - finishLoadMoreWithNoMoreData() stops load more (the footer says so at the end) until the
 *   next refresh starts. Refresh and load more end on finish* (late or repeated calls are
 *   harmless); a new refresh drops a running load.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mTriggerDistance = SmartUtil.dp2px(60);
    // The header and footer are classic ones (all this stand-in has).
    private final InternalClassics mHeader;
    private final InternalClassics mFooter;
    private View mContent;
    private int[] mPrimaryColors;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private boolean mEnableLoadMore = true;
    private float mDownY;
    private int mDrag; // 1 pulling the header down, -1 pulled up for more, 0 neither

    private final Runnable mFinishRefresh = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            mRefreshing = false;
            mHeader.setVisibility(GONE);
        }
    };

    private final Runnable mFinishLoadMore = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            mLoading = false;
            if (mNoMoreData && mFooter.getVisibility() == VISIBLE) {
                mFooter.setState("没有更多数据了", false);
            } else {
                mFooter.setVisibility(GONE);
            }
        }
    };

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = (InternalClassics) (sHeaderCreator != null
                ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context));
        mFooter = (InternalClassics) (sFooterCreator != null
                ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context));
        if (mPrimaryColors != null) {
            setPrimaryColors();
        }
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Every view added from outside is the content: it goes between header and footer. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        mContent = child;
        super.addView(child, 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    } else if (dy < 0 && !mLoading) {
                        mFooter.setVisibility(GONE);
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows a drag; true while the header is being pulled (the layout takes the events). */
    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == 0 && !mRefreshing && dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
                    mDrag = 1;
                } else if (mDrag == 0 && dy < -mTouchSlop && !mContent.canScrollVertically(1)) {
                    mDrag = -1;
                    loadMore();
                }
                if (mDrag == 1) {
                    mHeader.setState(dy > mTriggerDistance ? "释放立即刷新" : "下拉可以刷新", false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrag == 1) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > mTriggerDistance) {
                        startRefresh();
                    } else {
                        mHeader.setVisibility(GONE);
                    }
                }
                mDrag = 0;
                break;
        }
        return mDrag == 1;
    }

    private void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mHandler.removeCallbacks(mFinishRefresh);
        mHandler.removeCallbacks(mFinishLoadMore);
        mRefreshing = true;
        mLoading = false;
        mNoMoreData = false;
        mFooter.setVisibility(GONE);
        mHeader.setState("正在刷新...", true);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void loadMore() {
        if (!mEnableLoadMore || mRefreshing || mLoading || mLoadMoreListener == null) {
            return;
        }
        if (mNoMoreData) {
            mFooter.setState("没有更多数据了", false);
            return;
        }
        mLoading = true;
        mFooter.setState("正在加载...", true);
        mLoadMoreListener.onLoadMore(this);
    }

    private void setPrimaryColors() {
        mHeader.setPrimaryColors(mPrimaryColors);
        mFooter.setPrimaryColors(mPrimaryColors);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (delayed > 0) {
            mHandler.postDelayed(mFinishRefresh, delayed);
        } else {
            mFinishRefresh.run();
        }
        return this;
    }

    /** success only changes the real library's closing text. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        if (delayed > 0) {
            mHandler.postDelayed(mFinishLoadMore, delayed);
        } else {
            mFinishLoadMore.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        return finishLoadMore(0);
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        if (!enabled) {
            mFooter.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (!noMoreData && !mLoading) {
            mFooter.setVisibility(GONE);
        }
        return this;
    }

    /** Also called by the header creator, before the header and footer exist. */
    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        if (mFooter != null) {
            setPrimaryColors();
        }
        return this;
    }
}
