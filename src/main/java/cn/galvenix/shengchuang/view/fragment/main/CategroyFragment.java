/*
 * Shows the product categories as a vertical tab strip beside a pager whose adapter gets the same
 * list. The list is parsed from the local JSON cache, with a leading "全部" entry of typeId 0 added
 * in front. initView lays out the search bar, then fetchData reads the cache and, when a list is
 * present, builds the pager adapter, the tab adapter and two listeners that keep currentTabIndex,
 * the selected tab and the shown page in step. categoryId names the category to show: it comes
 * from the arguments, is saved from the current tab in onPause, and onResume uses it to move the
 * tab selection.
 */
package cn.galvenix.shengchuang.view.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.CategroyInfo;
import cn.galvenix.shengchuang.other.cache.JsonCacheDeal;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.view.activity.BaseActivity;
import cn.galvenix.shengchuang.view.activity.SearchActivity;
import cn.galvenix.shengchuang.view.adapter.CategroyItemFragmentAdapter;
import cn.galvenix.shengchuang.view.custom.CustomViewPager;
import cn.galvenix.shengchuang.view.fragment.BaseFragment;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class CategroyFragment extends BaseFragment {
    private static final String ARG_SHOW_TEXT = "text";
    /**
     * Added to the status bar height to size the search bar; it goes into LayoutParams.height, so
     * it counts pixels, not dp.
     */
    private final int TITLE_HEIGHT = 90;
    /**
     * HomeFragment puts values under these two keys when a category on the home page is tapped.
     */
    public static final String CATEGORY_ID = "category_id";
    public static final String TAB_INDEX = "tabPosition";


    private TextView tvSearch;
    private VerticalTabLayout verticalTabLayout;
    private CustomViewPager viewPager;
    private RefreshLayout mRefreshLayout;

    /**
     * Index into mCategroyInfos, with the "全部" entry at 0; each tab or page selection updates it.
     */
    private int currentTabIndex = 0;
    /**
     * Type id of the category to show; 0 stands for no particular category, and initCategroy2View
     * searches for it only when it is not 0.
     */
    private int categoryId = 0;

    private String mContentText;
    private List<CategroyInfo> mCategroyInfos;


    public CategroyFragment() {
        // Required empty public constructor
    }


    public static CategroyFragment newInstance(String text) {
        CategroyFragment fragment = new CategroyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
            // Without TAB_INDEX in the arguments, getInt gives 0, the first tab.
            currentTabIndex = getArguments().getInt(TAB_INDEX);
            categoryId = getArguments().getInt(CATEGORY_ID , 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        swtchTabForIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The category shown when the screen is left is the one a resume comes back to.
        if (mCategroyInfos != null && currentTabIndex < mCategroyInfos.size()) {
            categoryId = mCategroyInfos.get(currentTabIndex).getTypeId();
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categroy, container, false);
        initCurrentPageView(view);
        // The tabs are built here each time the view is made, so a new view reads the cache again.
        fetchData();
        return view;
    }


    @Override
    public void fetchData() {
        initData2View();
    }

    private void initCurrentPageView(View view) {
        FrameLayout layoutSearch = view.findViewById(R.id.layout_search);
        tvSearch= view.findViewById(R.id.tv_search);
        verticalTabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAllowScroll(false);
        int statusBarHeight = getStatusBarHeight();
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext,SearchActivity.class));
            }
        });
        ViewGroup.LayoutParams layoutParams = layoutSearch.getLayoutParams();
        // The top padding equals the status bar height, leaving TITLE_HEIGHT pixels for the search
        // field below it; for example, a 60 px status bar gives a 150 px bar.
        layoutParams.height = statusBarHeight +TITLE_HEIGHT;
        layoutSearch.setLayoutParams(layoutParams);
        layoutSearch.setPadding(0,statusBarHeight,0,0);
    }

    /**
     * 初始化 分类布局
     */
    private void initCategroy2View() {
        if (mCategroyInfos == null || mCategroyInfos.size() == 0){
            return;
        }
        // currentTabIndex is read before any search, so it must be below the list size here.
        // Example: with categoryId 5 and tab 0 ("全部", typeId 0) current, the loop selects the tab
        // whose typeId is 5; if no tab has it, currentTabIndex stays as it was.
        int typeId = mCategroyInfos.get(currentTabIndex).getTypeId();
        if (typeId != categoryId && categoryId != 0){
            for (int i = 0; i < mCategroyInfos.size(); i++) {
                if (mCategroyInfos.get(i).getTypeId() == categoryId){
                    currentTabIndex =i;
                    break;
                }
            }
        }
        // The pages are children of this fragment, so they go when the tab is left and are made
        // again with its view.
        CategroyItemFragmentAdapter mAdapter = new CategroyItemFragmentAdapter(getChildFragmentManager(), mCategroyInfos);
        viewPager.setAdapter(mAdapter);
        verticalTabLayout.setTabAdapter(new MyTabAdapter(mCategroyInfos));
        // Tab taps and page changes each set currentTabIndex and move the other widget, so the two
        // stay on the same index.
        verticalTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tabView, int position) {
                currentTabIndex = position;
                viewPager.setCurrentItem(position);
            }
            @Override
            public void onTabReselected(TabView tabView, int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
                verticalTabLayout.setTabSelected(position);
            }
        });
        verticalTabLayout.setTabSelected(currentTabIndex);

    }

    private void initData2View() {
        // This reads the list that HomeFragment caches under CATEGROYINFO_SP. When nothing is
        // cached the result is null and no tabs are built.
        mCategroyInfos = JSON.parseArray(JsonCacheDeal.getJson(getActivity(), Const.CATEGROYINFO_SP), CategroyInfo.class);
        CategroyInfo info = new CategroyInfo();
        info.setTypeId(0);
        info.setTypeName("全部");
        if (mCategroyInfos == null){
            return;
        }
        // The entry is added only after the null check, so it goes in front of the parsed
        // categories and shifts each of their indices up by one.
        mCategroyInfos.add(0,info);
        initCategroy2View();
    }

    private void swtchTabForIntent() {
        if (mCategroyInfos == null || mCategroyInfos.size() == 0){
            return;
        }
        // currentTabIndex can come from the arguments, so an index past the end leaves the
        // selection as it is.
        if (mCategroyInfos.size() <= currentTabIndex){
            return;
        }
        // Unlike initCategroy2View, this searches only when the current tab is not "全部". With tab
        // 0 current and categoryId 5, nothing moves; with a current typeId 3 and categoryId 5, the
        // tab with typeId 5 is selected. After onPause has saved the current tab's id, the two
        // match and nothing moves.
        int typeId = mCategroyInfos.get(currentTabIndex).getTypeId();
        if (typeId != categoryId && typeId != 0){
            for (int i = 0; i < mCategroyInfos.size(); i++) {
                if (mCategroyInfos.get(i).getTypeId() == categoryId){
                    currentTabIndex =i;
                    break;
                }
            }
        }
        verticalTabLayout.setTabSelected(currentTabIndex);
    }

    /**
     * Feeds the tab strip from the list the pager also uses; each tab takes its category name as
     * title.
     */
    private class MyTabAdapter implements TabAdapter{

        List<CategroyInfo> menus;

        public MyTabAdapter(List<CategroyInfo> menus) {
            this.menus = menus;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public ITabView.TabIcon getIcon(int position) {
            // Every tab shares one icon setup: a selected and a normal drawable on the start side,
            // a 5 dp margin and a 20 by 20 dp size, with SmartUtil.dp2px turning dp into pixels.
            return new ITabView.TabIcon.Builder()
                    .setIcon(R.drawable.line_vertical_selected, R.drawable.line_vertical_normal)
                    .setIconGravity(Gravity.START)
                    .setIconMargin(SmartUtil.dp2px(5))
                    .setIconSize(SmartUtil.dp2px(20),SmartUtil.dp2px(20))
                    .build();
        }

        @Override
        public ITabView.TabTitle getTitle(int position) {
            CategroyInfo categroyInfo = menus.get(position);
            // The title is the category name; both colors are fully opaque ARGB values.
            return new ITabView.TabTitle.Builder()
                    .setContent(categroyInfo.getTypeName())
                    .setTextColor(0xff1296db,0xff757575)
                    .build();
        }

        @Override
        public int getBackground(int i) {
            return -1;
        }

        @Override
        public ITabView.TabBadge getBadge(int i) {
            return null;
        }
    }
}
