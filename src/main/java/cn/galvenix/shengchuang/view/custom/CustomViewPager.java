/*
 * A vertical-capable pager that can switch off swipe paging by refusing touch events while
 * scrolling is disallowed; scrolling is allowed until setAllowScroll(false) is called.
 */
package cn.galvenix.shengchuang.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.youngkaaa.yviewpager.YViewPager;

/**
 * Description: 自定义ViewPager，可禁止滑动
 */
public class CustomViewPager extends YViewPager {

    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowScroll(boolean isCanScroll){
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation means the parent is never asked to intercept when scrolling is
        // off, so touches reach the child pages.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also skips the parent's drag handling, so no swipe starts.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
