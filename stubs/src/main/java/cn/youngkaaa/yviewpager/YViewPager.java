/*
 * Stand-in for the YViewPager library: its pager is a support ViewPager (paging horizontally,
 * the only direction this app uses), so subclasses and ViewPager listeners work as they are.
 */
package cn.youngkaaa.yviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class YViewPager extends ViewPager {

    public YViewPager(Context context) {
        super(context);
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
