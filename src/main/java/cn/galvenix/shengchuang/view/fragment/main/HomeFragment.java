/*
 * Builds the home page list by chaining three presenter requests: banners, then categories, then
 * product blocks. Each request is started from the previous one's callbacks, whether that request
 * succeeded or not. One Header object, made with the fragment, gathers the banners and categories
 * and becomes the first row; each product block then adds a label row and a block row after it.
 * Refresh is pull-only with load-more off, and initView starts it at once through autoRefresh. A
 * category tap hands its position and type id to HomeActivity, and a successful category load
 * caches the list as JSON for the category tab.
 */
package cn.galvenix.shengchuang.view.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.bean.FourBlockBean;
import cn.galvenix.shengchuang.model.home.BannerInfo;
import cn.galvenix.shengchuang.model.home.CategroyInfo;
import cn.galvenix.shengchuang.model.home.FourBlockLabel;
import cn.galvenix.shengchuang.model.home.Header;
import cn.galvenix.shengchuang.other.cache.JsonCacheDeal;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.presenter.impl.HomePresenter;
import cn.galvenix.shengchuang.view.activity.BaseActivity;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.SearchActivity;
import cn.galvenix.shengchuang.view.adapter.HomeAdapter;
import cn.galvenix.shengchuang.view.callback.view.BannerInfoCallBack;
import cn.galvenix.shengchuang.view.callback.view.CategroyInfoCallBack;
import cn.galvenix.shengchuang.view.callback.view.ProductInfoCallBack;
import cn.galvenix.shengchuang.view.fragment.BaseFragment;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements BannerInfoCallBack , CategroyInfoCallBack, ProductInfoCallBack {
    private static final String ARG_SHOW_TEXT = "text";
    /**
     * Added to the status bar height to size the search bar; LayoutParams.height takes pixels.
     */
    private final int TITLE_HEIGHT = 90;

    private TextView tvSearch;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private String mContentText;

    private HomeAdapter adapter;

    private HomePresenter mHomePresenter;

    /**
     * Kept for the fragment's whole life and filled again on each refresh, so a failed banner or
     * category request leaves the values from the last success in it.
     */
    private Header header ;

    public HomeFragment() {
        header = new Header();
    }


    public static HomeFragment newInstance(String text) {
        HomeFragment fragment = new HomeFragment();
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
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initCurrentPageView(view);
        initAdapter();
        // Must come after initAdapter, since the callbacks this refresh leads to write into
        // adapter.
        fetchData();
        return view;
    }

    @Override
    public void fetchData() {
        initData2View();
    }

    private void initCurrentPageView(View view) {
        FrameLayout layoutSearch = view.findViewById(R.id.layout_search);
        tvSearch = view.findViewById(R.id.tv_search);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);//固定大小
        recyclerView.setItemViewCacheSize(10);//缓存数目
        recyclerView.setDrawingCacheEnabled(true);//开启绘图缓存
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);//绘图缓存尺寸 DRAWING_CACHE_QUALITY_HIGH为高像素
        int statusBarHeight = getStatusBarHeight();
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
        ViewGroup.LayoutParams layoutParams = layoutSearch.getLayoutParams();
        layoutParams.height = statusBarHeight +TITLE_HEIGHT;
        layoutSearch.setLayoutParams(layoutParams);
        layoutSearch.setPadding(0,statusBarHeight,0,0);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) ends the pull indicator after 2000 ms, whatever the requests
                // do; the chain then begins with the banner request.
                refreshLayout.finishRefresh(2000);
                mHomePresenter.bannerInfo(getContext(),null);
            }
        });
        // Only pull-to-refresh is on; the list has no further pages to load.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 初始化 首页布局
     */
    private void initData2View() {
        // The presenter and its three callbacks are set up once, so a view made again reuses them.
        if (mHomePresenter == null){
            mHomePresenter = new HomePresenter();
            mHomePresenter.setBannerInfoCallBack(this);
            mHomePresenter.setCategroyInfoCallBack(this);
            mHomePresenter.setProductInfoCallBack(this);
        }
        // autoRefresh runs the refresh listener above, which starts the banner request.
        refreshLayout.autoRefresh();
    }

    private void initAdapter() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new MyDecoration());
        adapter = new HomeAdapter(getContext(),
                new HomeAdapter.OnItemClickListener() {
                    @Override
                    public void OnClick(int position) {
                        adapter.getItem(position);
                        if (!(getActivity() instanceof BaseActivity)){
                            return;
                        }
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                    }
                },
                new HomeAdapter.OnCategroyClickListener() {
                    @Override
                    public void OnClick(int position, CategroyInfo info) {
                        // Only a HomeActivity host can switch tabs; under any other activity the
                        // tap does nothing.
                        if (!(getActivity() instanceof HomeActivity)){
                            return;
                        }
                        int typeId = info.getTypeId();
                        HomeActivity homeActivity = (HomeActivity) getActivity();
                        Bundle bundle = new Bundle();
                        // These are the keys CategroyFragment.onCreate reads from its arguments.
                        bundle.putInt(CategroyFragment.TAB_INDEX,position);
                        bundle.putInt(CategroyFragment.CATEGORY_ID,typeId);
                        homeActivity.changedTab(Const.TYPE_FRAGMENT_CATEGROY,bundle);
                    }
                }
        );
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void bannerInfoSuccess(List<BannerInfo> bannerInfos) {
        // Banners are only stored here; the header reaches the adapter when the category step
        // ends.
        header.setBanners(bannerInfos);
        mHomePresenter.categoryInfo(getContext(),null);
    }
    @Override
    public void bannerInfoFail(String info) {
        // On failure or error the chain still moves on to categories, so the page loads with
        // whatever banners the header already holds.
        mHomePresenter.categoryInfo(getContext(),null);
        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void bannerInfoError(int code) {
        mHomePresenter.categoryInfo(getContext(),null);
        Toast.makeText(mContext, "网络错误,错误码："+code, Toast.LENGTH_SHORT).show();
    }

    /**
      * 以下是 获取商品分类
      */
    @Override
    public void categroyInfoSuccess(List<CategroyInfo> categroyInfos) {
        header.setCategroyInfos(categroyInfos);
        // The list begins with the header as its only row, and productInfoSuccess adds the blocks
        // after it.
        List<Object> objects = new ArrayList<>();
        objects.add(header);
        adapter.addAllData(objects);
        mHomePresenter.fourBlockInfo(getContext(),null);
        // This cache is what CategroyFragment builds its tabs from, so the CATEGROYINFO_SP key must
        // match there. mContext stays set when the answer comes after the tab was left.
        String strJson = JSON.toJSONString(categroyInfos);
        /** 分类JSON 缓存*/
        JsonCacheDeal.editorJson(mContext,Const.CATEGROYINFO_SP,strJson);
    }

    /**
     * Without new categories the list still starts again from the header, so the blocks fetched
     * next replace the ones shown instead of adding to them.
     */
    @Override
    public void categroyInfoFail(String info) {
        adapter.addAllData(Collections.singletonList(header));
        mHomePresenter.fourBlockInfo(getContext(),null);
        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void categroyInfoError(int code) {
        adapter.addAllData(Collections.singletonList(header));
        mHomePresenter.fourBlockInfo(getContext(),null);
        Toast.makeText(mContext, "网络错误,错误码："+code, Toast.LENGTH_SHORT).show();
    }

    /**
      * 以下是 四块内容
      */
    @Override
    public void productInfoSuccess(List<FourBlockBean> list) {
        // A null list changes nothing, leaving the header row as it stands.
        if (list == null) {
            return;
        }
        List<Object> objects = new ArrayList<>();
        for (FourBlockBean fourBlockBean : list) {
            // A block is dropped only when it has no products and its name is null or blank; a
            // named block with no products still shows its label. Example: three blocks, one with
            // an empty list and the name "  ", give four rows, a label and a block for each of the
            // other two.
            boolean isNull = (fourBlockBean.getProductList() == null ||
                    (fourBlockBean.getProductList().size() == 0)) &&
                    ( fourBlockBean.getTypeName() == null ||
                            "".equals(fourBlockBean.getTypeName().trim()) );
            if (!isNull){
                FourBlockLabel blockLabel = new FourBlockLabel();
                String typeName = fourBlockBean.getTypeName();
                blockLabel.setId(fourBlockBean.getTypeId());
                blockLabel.setName(typeName);
                objects.add(blockLabel);

                // Each label goes right before its block, so rows come in label-block pairs.
                objects.add(fourBlockBean);
            }
        }
        // Added after the header row placed by the category step.
        adapter.addPageData(objects);
    }
    @Override
    public void productInfoFail(String info) {
        // A failed block request keeps the header row and only shows a toast.
        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void productInfoError(int code) {
        Toast.makeText(mContext, "网络错误,错误码："+code, Toast.LENGTH_SHORT).show();
    }


}
