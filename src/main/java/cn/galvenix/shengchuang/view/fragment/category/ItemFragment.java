package cn.galvenix.shengchuang.view.fragment.category;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.CategroyInfo;
import cn.galvenix.shengchuang.model.home.ProductBean;
import cn.galvenix.shengchuang.model.home.ProductInfo;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.presenter.impl.ProductsPresenter;
import cn.galvenix.shengchuang.view.activity.ProductDetailActivity;
import cn.galvenix.shengchuang.view.adapter.ProductAdapter;
import cn.galvenix.shengchuang.view.callback.view.ProductsCallBack;
import cn.galvenix.shengchuang.view.fragment.BaseFragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Lists the products of one category page by page, with pull to refresh and load more. Refresh
 * asks for page 1 again; load more asks for the page after the last one loaded.
 */
public class ItemFragment extends BaseFragment implements ProductsCallBack {

    private LinearLayout mContainer;
    private TextView mTvEmpty;
    private TextView mTvError;
    private RefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;


    /**
     * This is the next page to request. It starts at 1, is set back to 1 on refresh and for a new
     * view, and goes up by one after each success that passes the empty check.
     */
    private int requestPageNo = 1;
    private int totalPageNo = 1;

    private static final String CATEGROY = "categroy";
    private CategroyInfo mCategroyInfo;
    private ProductsPresenter mProductsPresenter;


    public ItemFragment() {
        // Required empty public constructor
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categroy_fragment, container, false);
        initCurrentPageView(view);
        return view;
    }

    public static ItemFragment getInstance(Object object) {
        ItemFragment fragment = new ItemFragment();
        // The category goes into the arguments too, so a page the system makes again keeps it.
        // The cast throws unless the object is a CategroyInfo.
        fragment.mCategroyInfo = (CategroyInfo) object;
        Bundle args = new Bundle();
        args.putSerializable(CATEGROY, fragment.mCategroyInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private void initCurrentPageView(View view) {
        mCategroyInfo = (CategroyInfo) getArguments().getSerializable(CATEGROY);
        mContainer = view.findViewById(R.id.layout_container);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mTvError = view.findViewById(R.id.tv_error);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new MyDecoration());
        productAdapter = new ProductAdapter(getContext(),new ProductAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                Object item = productAdapter.getItem(position);
                // A position with no item behind it opens nothing.
                if (item == null){return;}
                ProductInfo productInfo = (ProductInfo) item;
                int productId = productInfo.getProductId();
                Bundle bundle = new Bundle();
                bundle.putInt("productId",productId);
                jumpPage(ProductDetailActivity.class, Const.TYPE_FRAGMENT_CATEGROY_PRODUCT, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, bundle);
            }
        });
        recyclerView.setAdapter(productAdapter);
        requestPageNo = 1;
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The library closes the indicator after 2000 ms even if no response arrives. The
                // success path closes it earlier.
                refreshLayout.finishRefresh(2000);
                // Resetting to 1 makes the answer go through the page 1 branch in productsSuccess.
                requestPageNo = 1;
                int typeId = mCategroyInfo.getTypeId();
                mProductsPresenter.productInfo(mContext,typeId,requestPageNo);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                int typeId = mCategroyInfo.getTypeId();
                // requestPageNo already points one past the last page received, so no increment is
                // needed here.
                mProductsPresenter.productInfo(mContext,typeId,requestPageNo);
            }
        });
    }

    @Override
    public void fetchData() {
        initData();
    }

    /**
     * The presenter is created and registered only once, so fetchData can run again without adding
     * another callback. requestPageNo is not reset here.
     */
    private void initData() {
        int typeId = mCategroyInfo.getTypeId();
        if (mProductsPresenter == null) {
            mProductsPresenter = new ProductsPresenter();
            mProductsPresenter.setProductsCallBack(this);
        }
        showLoading();
        mProductsPresenter.productInfo(mContext,typeId,requestPageNo);
    }

    private final int LOAD_TYPE_ERROR = -1;
    private final int LOAD_TYPE_EMPTY = 0;
    private final int LOAD_TYPE_NORMAL = 1;

    /**
     * ERROR and EMPTY hide the list. NORMAL hides both the empty and the error text.
     */
    private void showContainer(int type){
        switch (type){
            case LOAD_TYPE_ERROR:
                mTvError.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.GONE);
                mContainer.setVisibility(View.GONE);
                break;
            case LOAD_TYPE_EMPTY:
                mTvEmpty.setVisibility(View.VISIBLE);
                mTvError.setVisibility(View.GONE);
                mContainer.setVisibility(View.GONE);
                break;
            case LOAD_TYPE_NORMAL:
                mTvEmpty.setVisibility(View.GONE);
                mTvError.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void productsSuccess(ProductBean productBean) {
        hideLoading();
        if (productBean == null)return;
        // The empty text is shown when a first page brings nothing, even over rows listed before.
        // An empty later page keeps the list and still moves the counter on.
        if (requestPageNo == 1
                && (productBean.getList() == null  || productBean.getList().size() == 0)){
            showContainer(LOAD_TYPE_EMPTY);
            return;
        }else {
            showContainer(LOAD_TYPE_NORMAL);
        }
        requestPageNo ++;
        int page = productBean.getPage();//请求后的页码
        totalPageNo = productBean.getTotalPage();//总页数
        List<ProductInfo> products = productBean.getList();//新增页列表
        // Example with totalPage 3: page 1 goes to addAllData, page 2 goes to addPageData and
        // finishLoadMore, page 3 goes to the no-more-data footer. With totalPage 1 the first
        // branch is taken, and it marks no more data.
        if (page ==1){//最新第一页数据
            productAdapter.addAllData(products);
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setNoMoreData(totalPageNo <= 1);
        }else if (page < totalPageNo){
            productAdapter.addPageData(products );
            mRefreshLayout.finishLoadMore();
        }else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            productAdapter.addPageData(products);
        }

    }

    @Override
    public void productsFail(String msg) {
        hideLoading();
        // requestPageNo 1 means the failed request was a first page. A failure shows the empty
        // text, while productsError shows the error text; products already listed stay shown.
        if (requestPageNo==1){
            mRefreshLayout.finishRefresh(false);//传入false表示刷新失败
            if (productAdapter.getItemCount() == 0) showContainer(LOAD_TYPE_EMPTY);
        }else {
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void productsError(int code) {
        hideLoading();
        if (requestPageNo==1){
            mRefreshLayout.finishRefresh(false);//传入false表示刷新失败
            if (productAdapter.getItemCount() == 0) showContainer(LOAD_TYPE_ERROR);
        }else {
            mRefreshLayout.finishLoadMore(false);
        }
    }


}
