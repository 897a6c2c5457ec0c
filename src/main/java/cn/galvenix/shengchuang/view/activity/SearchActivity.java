/*
 * Searches products by keyword and lists the results page by page in a RecyclerView inside a
 * SmartRefreshLayout. The search button, pull-to-refresh and load-more each read the keyword
 * field, reject blank input and ask SearchProductsPresenter for a page, and results return through
 * the ProductsCallBack methods. requestPageNo is the shared cursor: the button and refresh reset
 * it to 1, productsSuccess advances it after each page it shows, and the callbacks test it to tell
 * a first-page result from a later one. showContainer switches between the list, an empty view and
 * an error view. Tapping an item opens ProductDetailActivity with its productId.
 */
package cn.galvenix.shengchuang.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.ProductBean;
import cn.galvenix.shengchuang.model.home.ProductInfo;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.presenter.impl.SearchProductsPresenter;
import cn.galvenix.shengchuang.view.adapter.ProductSearchAdapter;
import cn.galvenix.shengchuang.view.callback.view.ProductsCallBack;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SearchActivity extends BaseActivity implements ProductsCallBack, View.OnClickListener {
    private EditText etSearch;
    private TextView tvBtnSearch;

    private LinearLayout mContainer;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty,mTvError;

    /**
     * Holds the page number the next request will ask for.
     */
    private int requestPageNo = 1;//默认第一页
    /**
     * Stores the total from the latest response, and productsSuccess compares the returned page
     * number with it.
     */
    private int totalPageNo = 1;
    private ProductSearchAdapter productAdapter;
    private SearchProductsPresenter mSearchProductsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initTitleView();
        initView();
        initRequest();
    }
    private void initTitleView(){
        setTitleColor(getResources().getColor(R.color.colorTextWhite));

        ivRight.setImageAlpha(0);
        btnBack.setImageResource(R.mipmap.ic_back_arrow);
        tvTitle.setText("搜索商品");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));

        isShowBack(true);
        btnBack.setOnClickListener(this);
    }
    private void initView(){
        etSearch =findViewById(R.id.et_search);
        tvBtnSearch = findViewById(R.id.tv_btn_search);

        mContainer = findViewById(R.id.layout_container);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvEmpty = findViewById(R.id.tv_empty);
        mTvError = findViewById(R.id.tv_error);

        tvBtnSearch.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        mRecyclerView.addItemDecoration(new MyDecoration(15));//设置item间距
        productAdapter = new ProductSearchAdapter(mContext,new ProductSearchAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // The cast is needed because getItem's result is not typed as ProductInfo, and a
                // null item ignores the tap.
                ProductInfo info = (ProductInfo) productAdapter.getItem(position);
                if (info==null)return;
                int productId = info.getProductId();
                Bundle bundle = new Bundle();
                bundle.putInt("productId",productId);
                // The bundle carries only the product id, under the key "productId".
                jumpPage(ProductDetailActivity.class,610,Const.TYPE_ACTIVITY_PRODUCT_DETAIL,bundle);
            }
        });

        mRecyclerView.setAdapter(productAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) closes the header after 2000 ms even when the keyword is
                // blank, so a rejected refresh does not leave it spinning.
                refreshlayout.finishRefresh(2000);
                String keywords =  etSearch.getText().toString();
                if (keywords==null||"".equals(keywords.trim())){
                    Toast.makeText(mContext,"请输入合法的关键词...",Toast.LENGTH_SHORT).show();
                    return;
                }
                //一定要重写刷新数据，重请求第一页数据。
                requestPageNo = 1;
                mSearchProductsPresenter.searchProduct(mContext,keywords,requestPageNo);//第一页
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                String keywords =  etSearch.getText().toString();
                if (keywords==null||"".equals(keywords.trim())){
                    Toast.makeText(mContext,"请输入合法的关键词...",Toast.LENGTH_SHORT).show();
                    return;
                }
                // No reset here: productsSuccess has already advanced requestPageNo, so after page
                // 1 is shown this asks for page 2.
                mSearchProductsPresenter.searchProduct(mContext,keywords,requestPageNo);
            }
        });

        // The empty view is shown until the first search returns.
        showContainer(LOAD_TYPE_EMPTY);

    }
    private void initRequest(){
        if (mSearchProductsPresenter==null){
            mSearchProductsPresenter = new SearchProductsPresenter();
            mSearchProductsPresenter.setProductsCallBack(this);
        }

    }
    /**
     * Only showContainer reads these values, and any other value leaves the views unchanged.
     */
    private final int LOAD_TYPE_ERROR = -1;
    private final int LOAD_TYPE_EMPTY = 0;
    private final int LOAD_TYPE_NORMAL = 1;
    /**
     * Each case sets all three views, so exactly one of list, empty view and error view is
     * visible.
     */
    private void showContainer(int loadType){
        switch (loadType){
            case LOAD_TYPE_NORMAL:
                mTvEmpty.setVisibility(View.GONE);
                mTvError.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                break;
            case LOAD_TYPE_EMPTY:
                mTvEmpty.setVisibility(View.VISIBLE);
                mTvError.setVisibility(View.GONE);
                mContainer.setVisibility(View.GONE);
                break;
            case LOAD_TYPE_ERROR:
                mTvError.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.GONE);
                mContainer.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_btn_search:
                //搜索
                hideKeyboard(etSearch);
                String keywords = etSearch.getText().toString();
                if (keywords==null||"".equals(keywords.trim())){
                    Toast.makeText(mContext,"请输入合法的关键词...",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the button search shows the loading dialog, while refresh and load-more
                // rely on the layout's own header and footer animations.
                showLoading();
                requestPageNo = 1;
                mSearchProductsPresenter.searchProduct(mContext,keywords,requestPageNo);
                break;
        }
    }

    @Override
    public void productsSuccess(ProductBean info) {
        hideLoading();
        // A null result hides loading and leaves the refresh animations to their 2000 ms timers.
        if (info==null)return;
        // The empty page is shown when a first page is empty, even over rows of an earlier search.
        // An empty later page falls through and still advances requestPageNo.
        if (requestPageNo==1&&(info.getList()==null||info.getList().size()==0)){
            //没有任何数据时显示空页面
            showContainer(LOAD_TYPE_EMPTY);
            return;
        }
        showContainer(LOAD_TYPE_NORMAL);
        requestPageNo++;//显示数据后请求的页码就+1.
        // The branch below follows the page number reported by the server, not requestPageNo.
        int pageNo = info.getPage();
        totalPageNo = info.getTotalPage();
        List<ProductInfo> list = info.getList();
        // Page 1 is tested first: it closes the header and marks no-more-data only for a one-page
        // result (page 1 of 1). With totalPage 3, page 2 calls finishLoadMore and page 3 calls
        // finishLoadMoreWithNoMoreData.
        if (pageNo==1){
            //第一页加载
            productAdapter.addAllData(list);
            mRefreshLayout.finishRefresh(true);//数据加载成功关闭头部动画
            mRefreshLayout.setNoMoreData(totalPageNo <= 1);
        }else if (pageNo<totalPageNo){
            productAdapter.addPageData(list);
            mRefreshLayout.finishLoadMore();//数据加载成功关闭低部动画
        }else{
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            productAdapter.addPageData(list);
        }
    }

    @Override
    public void productsFail(String msg) {
        hideLoading();
        // requestPageNo is not advanced on failure, so a later load-more retries the same page,
        // and a failed first page replaces the list with the empty view.
        if (requestPageNo==1){
            mRefreshLayout.finishRefresh(false);
            showContainer(LOAD_TYPE_EMPTY);
        }else{
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void productsError(int errorCode) {
        hideLoading();
        // This works like productsFail, except that a failed first page shows the error view
        // instead of the empty one.
        if (requestPageNo==1){
            mRefreshLayout.finishRefresh(false);
            showContainer(LOAD_TYPE_ERROR);
        }else{
            mRefreshLayout.finishLoadMore(false);
        }
    }
}
