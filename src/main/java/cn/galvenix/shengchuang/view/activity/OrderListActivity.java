/*
 * Shows four order pages in a ViewPager, each a fragment built once with its title, and links them
 * to a custom tab strip whose tab text is bold at 20dp when selected and normal at 16dp otherwise.
 * onCreate runs its steps in a fixed order: the titles first, then the views, the fragments, the
 * adapter and the tabs. The adapter and the tabs both read mTitles, and the adapter reads the
 * fragment array. A static helper can also resize the tabs of any TabLayout to their text widths
 * once layout has finished.
 */
package cn.galvenix.shengchuang.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.view.custom.ElemtTabLayout;
import cn.galvenix.shengchuang.view.fragment.order.OrderAllFragment;
import cn.galvenix.shengchuang.view.fragment.order.OrderCompleteFragment;
import cn.galvenix.shengchuang.view.fragment.order.OrderReadyBackFragment;
import cn.galvenix.shengchuang.view.fragment.order.OrderReadyPayFragment;

import java.lang.reflect.Field;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    private FragmentPagerAdapter mFragmentPagerAdapter;
    private ViewPager viewPager;
    private ElemtTabLayout tabLayout;
    /**
     * Keys 0 to 3 are page positions, and they match the indexes in mTitles.
     */
    private SparseArray<Fragment> mFragmentSparseArray;
    /**
     * Index i is the title of both page i and tab i, so its length must equal the number of
     * fragments.
     */
    private String[] mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        mTitles = new String[]{
                getResources().getString(R.string.title_order_all),
                getResources().getString(R.string.title_order_ready_pay),
                getResources().getString(R.string.title_order_ready_back),
                getResources().getString(R.string.title_order_complete)
        };
        // initView must find viewPager before initAdapter sets its adapter, and initTabs comes
        // last because it binds the tabs to a pager that already has that adapter.
        initTitleView();
        initView();
        initFragment();
        initAdapter();
        initTabs();
    }

    private void initTitleView() {
        setTitleColor(getResources().getColor(R.color.colorTextWhite));
        // An alpha of 0 makes the right-hand image fully transparent.
        ivRight.setImageAlpha(0);
        tvTitle.setText("订单列表");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }

    private void initView() {
        // ElemtTabLayout wraps a TabLayout, which the listener and tab lookups below reach through
        // getTabLayout().
        tabLayout = findViewById(R.id.enhance_tab_layout);
        viewPager = findViewById(R.id.vp_content);
    }

    private void initFragment() {
        mFragmentSparseArray = new SparseArray<>();
        // Each fragment gets the same title string that mTitles holds for its position.
        mFragmentSparseArray.append(0, OrderAllFragment.newInstance(getResources().getString(R.string.title_order_all)));
        mFragmentSparseArray.append(1, OrderReadyPayFragment.newInstance(getResources().getString(R.string.title_order_ready_pay)));
        mFragmentSparseArray.append(2, OrderReadyBackFragment.newInstance(getResources().getString(R.string.title_order_ready_back)));
        mFragmentSparseArray.append(3, OrderCompleteFragment.newInstance(getResources().getString(R.string.title_order_complete)));
    }

    private void initAdapter() {
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            //管理器：动态管理fragment
            //fragment:数据有限，一次性创建，所有fragment全部常驻内存
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment
                // for the position yet, and it hands back the prebuilt instance instead of a new
                // one.
                return mFragmentSparseArray.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentSparseArray.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // position runs from 0 to getCount() - 1, so mTitles needs at least as many
                // entries as there are fragments.
                return mTitles[position];
            }
        };
        // The offscreen limit below is size - 1, which is 3 for four pages, so every page stays
        // alive whichever page is showing.
        viewPager.setAdapter(mFragmentPagerAdapter);
        // Pages keep their views too: each loads its orders once, on first view.
        viewPager.setOffscreenPageLimit(mFragmentSparseArray.size() - 1);
    }

    private void initTabs() {
        // updateTabTextView reads each tab's custom view, so every tab added here must carry a
        // custom view holding tv_tab_item, or the call throws.
        for (int i = 0; i < mTitles.length; i++) {
            tabLayout.addTab(mTitles[i]);
            updateTabTextView(tabLayout.getTabLayout().getTabAt(i), false);
        }
        tabLayout.setupWithViewPager(viewPager);
        // This moves the tab indicator and the selection as the pages are swiped.
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(viewPager);
        // Keeps the text style in step with the selection: the newly selected tab turns bold, and
        // the tab that was left turns normal.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            // Nothing changes here, because a reselected tab already has the selected style.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The tab selected before the listener came gets its selected look here.
        updateTabTextView(tabLayout.getTabLayout().getTabAt(tabLayout.getTabLayout().getSelectedTabPosition()), true);
    }

    /**
     * sel true gives bold 20dp text and false gives normal 16dp text. DIP sizes scale with screen
     * density but not with the user's font scale. tab must not be null.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean sel) {
        if (sel) {
            TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_item);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_item);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    /**
     * Waits for the first global layout, then sets each tab's width to the width of its text view,
     * with 50px of margin on each side. A tab whose text is 120px wide therefore takes 220px in
     * the strip.
     */
    public static void setTabWidthSame(final TabLayout tabs) {
        //布局完成后，用每个tab文本控件的宽度作为该tab的宽度
        tabs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs only once and the layout changes
                // below do not trigger it again.
                tabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // This cast relies on the TabLayout's first child being the LinearLayout that
                // holds the tab views.
                LinearLayout tabStrip = (LinearLayout) tabs.getChildAt(0);
                int tabMeasuredWidth = tabStrip.getMeasuredWidth() / tabStrip.getChildCount();

                int tabChildCount = tabStrip.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabView = tabStrip.getChildAt(i);
                    tabView.setPadding(0, 0, 0, 0);
                    //拿到tabView的mTextView属性
                    Field field_mTextView = null;
                    int width = 0;
                    try {
                        try {
                            // If looking up mTextView throws, the code tries the name textView; if
                            // that fails as well, the outer catch handles it.
                            field_mTextView = tabView.getClass().getDeclaredField("mTextView");
                        } catch (Exception e) {
                            field_mTextView = tabView.getClass().getDeclaredField("textView");
                        }
                        field_mTextView.setAccessible(true);

                        TextView mTextView = (TextView) field_mTextView.get(tabView);
                        width = mTextView.getWidth();
                        // A width of 0 means the text view has not been laid out yet. measure(0,
                        // 0) passes UNSPECIFIED in both directions, which gives the text its
                        // natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                    } catch (Exception e) {
                        // After any reflection failure width stays 0, so the tab is sized to zero
                        // width plus its margins.
                        e.printStackTrace();
                    }
                    //使用mTextView的宽度作为当前tab的宽度
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    // Layout margins are in pixels, so 50 is not scaled by screen density.
                    params.leftMargin = 50;
                    params.rightMargin = 50;
                    tabView.setLayoutParams(params);

                    tabView.invalidate();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the ibtn_back id is handled, and clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }
}
