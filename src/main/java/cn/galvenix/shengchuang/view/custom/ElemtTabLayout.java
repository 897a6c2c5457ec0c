package cn.galvenix.shengchuang.view.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;

/**
 * A TabLayout (built in code) whose tabs are custom views: one TextView with id tv_tab_item, so
 * the screen can restyle the title of the selected tab.
 */
public class ElemtTabLayout extends FrameLayout {

    private final TabLayout mTabLayout;

    public ElemtTabLayout(Context context) {
        this(context, null);
    }

    public ElemtTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addTab(String title) {
        TextView tv = new TextView(getContext());
        tv.setId(R.id.tv_tab_item);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        // 选中的标题深色，其余灰色
        tv.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#333333"), Color.parseColor("#999999")}));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tv));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * Only a tab selection turns the pager; the custom tabs are kept (TabLayout.setupWithViewPager
     * would rebuild the tabs from the adapter's titles without them).
     */
    public void setupWithViewPager(ViewPager viewPager) {
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }
}
