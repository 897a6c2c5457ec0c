/*
 * Shows a list of ShoppingInfo rows that loads page by page, with pull-to-refresh, and a bottom
 * bar for select-all, the running total and checkout. initData2View creates a ShoppingPresenter
 * once and sends both page loads and deletions through it. The presenter answers through the
 * ShoppingInfoCallBack and ShoppingDelCallBack methods at the end, which switch between the list,
 * empty and error views and advance requestPageNo. The adapter's selection map drives both the
 * price in the bottom bar and the ShoppingBean handed to OrderConfirmActivity. A PayEventWrap
 * event triggers a refresh, and a DelProductEventWrap event asks the presenter to delete the given
 * items; registration runs from onCreate to onDestroy.
 */
package cn.galvenix.shengchuang.view.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.ShoppingBean;
import cn.galvenix.shengchuang.model.home.ShoppingInfo;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.consts.StatusCode;
import cn.galvenix.shengchuang.other.event.DelProductEventWrap;
import cn.galvenix.shengchuang.other.event.PayEventWrap;
import cn.galvenix.shengchuang.other.utils.OperationUtil;
import cn.galvenix.shengchuang.presenter.impl.ShoppingPresenter;
import cn.galvenix.shengchuang.view.activity.BaseActivity;
import cn.galvenix.shengchuang.view.activity.OrderConfirmActivity;
import cn.galvenix.shengchuang.view.activity.ProductDetailActivity;
import cn.galvenix.shengchuang.view.adapter.ShoppingOrdersAdapter;
import cn.galvenix.shengchuang.view.callback.view.ShoppingDelCallBack;
import cn.galvenix.shengchuang.view.callback.view.ShoppingInfoCallBack;
import cn.galvenix.shengchuang.view.custom.DelDialog;
import cn.galvenix.shengchuang.view.custom.SwipeItemLayout;
import cn.galvenix.shengchuang.view.fragment.BaseFragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingFragment extends BaseFragment implements ShoppingInfoCallBack, ShoppingDelCallBack, View.OnClickListener {

    /**
     * Added to the status bar height and written straight into LayoutParams.height, so it is taken
     * in pixels.
     */
    private final int TITLE_HEIGHT = 110;

    private static final String ARG_SHOW_TEXT = "text";

    private String mContentText;

    private TextView mTvEmpty;
    private TextView mTvError;
    private RecyclerView recyclerView;
    private RefreshLayout mRefreshLayout;
    private ShoppingOrdersAdapter adapter;
    private ShoppingPresenter mShoppingPresenter;
    /**
     * requestPageNo is the next page to ask for. Pull-to-refresh resets it to 1, and every
     * successful non-empty load sets it to the page after the one answered. The fail and error
     * callbacks read it to tell a first-page failure from a load-more failure.
     */
    private int totalPageNo = 1;
    private int requestPageNo = 1;

    /**
     * Values for showContainer; any other value leaves every view's visibility as it is.
     */
    private final int LOAD_TYPE_ERROR = -1;
    private final int LOAD_TYPE_EMPTY = 0;
    private final int LOAD_TYPE_NORMAL = 1;

    private CheckBox cboxSelectAll;
    private TextView tvTotalPrice;
    private LinearLayout layoutBottom;

    /**
     * Set by notifyRefreshShopping and consumed by the next page-1 load in setNormalSelected, then
     * cleared by resetNotify after any load result; mSelectCount is how many leading rows to
     * select.
     */
    private boolean mTagRefresh = false;
    private int mSelectCount = 0;

    /**
     * Stores text under ARG_SHOW_TEXT in the arguments bundle so onCreate can read it back,
     * including when the framework recreates the fragment.
     */
    public static ShoppingFragment newInstance(String text) {
        ShoppingFragment fragment = new ShoppingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    public ShoppingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the @Subscribe handlers below receive events only
        // between these two lifecycle calls.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until initView has run; after that, each resume fires the refresh listener, which
        // restarts loading at page 1.
        if(mRefreshLayout != null)
            mRefreshLayout.autoRefresh();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shopping, container, false);

        // Order matters: views must be found before initAdapter uses recyclerView, and the adapter
        // must exist before any load result reaches the callbacks.
        initCurrentPageView(rootView);
        initAdapter();
        fetchData();
        return rootView;
    }

    @Override
    public void fetchData() {

        initData2View();
    }

    private void initCurrentPageView(View rootView) {
        mTvEmpty = rootView.findViewById(R.id.tv_empty);
        mTvError = rootView.findViewById(R.id.tv_error);
        TextView tvTitle = rootView.findViewById(R.id.tv_shopping_title);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Example: with a 60 px status bar the title is 170 px tall, and the top padding of 60
        // puts its text in the lower 110 px.
        int statusBarHeight = getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = tvTitle.getLayoutParams();
        layoutParams.height = statusBarHeight + TITLE_HEIGHT;
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setPadding(0, statusBarHeight, 0, 0);

        layoutBottom = rootView.findViewById(R.id.layout_bottom);
        cboxSelectAll = rootView.findViewById(R.id.cbox_select_all);
        tvTotalPrice = rootView.findViewById(R.id.tv_total_price);

        // Hidden until a load fills the adapter; setLayoutBottomVisibility toggles it afterwards,
        // and INVISIBLE keeps its space in the layout.
        layoutBottom.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.tv_to_pay).setOnClickListener(this);
        cboxSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the adapter's own selection state rather than the checkbox state, so
                // the adapter decides which way the click goes.
                if (!adapter.isSelectAll()) {
                    adapter.selectAll();
                }
                else {
                    adapter.unSelectAll();
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header after a 2000 ms delay whatever the answer; the success and
                // fail callbacks finish it again when the response arrives.
                refreshLayout.finishRefresh(2000);

                // This reset lets the fail and error callbacks treat a refresh as a first-page
                // request.
                requestPageNo = 1;
                mShoppingPresenter.shoppings(getContext(), requestPageNo);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);

                // Asks for the page after the last one received, as set by the last successful
                // load.
                mShoppingPresenter.shoppings(mContext, requestPageNo);
            }
        });


    }

    private void initData2View() {
        // The presenter is created only once, with this fragment as both callbacks, so later
        // fetchData calls just send another request for requestPageNo.
        if (mShoppingPresenter == null) {
            mShoppingPresenter = new ShoppingPresenter();
            mShoppingPresenter.setShoppingInfoCallBack(this);
            mShoppingPresenter.setShoppingDelCallBack(this);
        }
        mShoppingPresenter.shoppings(getContext(), requestPageNo);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new MyDecoration());
        adapter = new ShoppingOrdersAdapter(getContext(), new ShoppingOrdersAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Only ShoppingInfo rows inside a BaseActivity open the detail page; anything else
                // is ignored.
                Object item = adapter.getItem(position);
                if (!(getActivity() instanceof BaseActivity))
                    return;
                BaseActivity activity = (BaseActivity) getActivity();
                if (!(item instanceof ShoppingInfo))
                    return;
                ShoppingInfo shoppingInfo = (ShoppingInfo) item;
                Integer productId = shoppingInfo.getProductId();
                Bundle bundle = new Bundle();
                bundle.putInt("productId", productId);
                activity.jumpPage(ProductDetailActivity.class, 606, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, bundle);
            }

            @Override
            public void OnLongClick(final int position) {
                final DelDialog delDialog = new DelDialog(mContext);
                delDialog.setCancel("cancel", new DelDialog.IOnCancelListener() {
                    @Override
                    public void onCancel(DelDialog dialog) {
                        delDialog.dismiss();
                    }
                });
                delDialog.setConfirm("confirm", new DelDialog.IOnConfirmListener() {
                    @Override
                    public void onConfirm(DelDialog dialog) {
                        // The item is looked up when confirm is tapped, at the position captured
                        // on the long press.
                        Object item = adapter.getItem(position);
                        if (!(item instanceof ShoppingInfo))
                            return;
                        ShoppingInfo shoppingInfo = (ShoppingInfo) item;
                        Integer productId = shoppingInfo.getProductId();
                        Integer modelId = shoppingInfo.getModelId();
                        Integer productNum = shoppingInfo.getProductNum();
                        Integer shopCarId = shoppingInfo.getShopCarId();
                        // Whichever shoppingDel callback answers hides the loading indicator;
                        // position is passed through so shoppingDelSuccess can remove that row.
                        showLoading();
                        mShoppingPresenter.shoppingDel(mContext, position, productId, modelId, productNum, shopCarId);
                    }
                });
                delDialog.show();
            }
        }, new ShoppingOrdersAdapter.OnPriceListener() {
            @Override
            public void updatePrice() {
                // Recomputed from the whole selection map on each adapter notification, so the
                // shown total follows the current selection.
                Map<String, Object> priceMap = dealCommitPrice();
                double totalPrice = (Double) priceMap.get("price");
                tvTotalPrice.setText("¥ " + totalPrice);
            }
        }, new ShoppingOrdersAdapter.OnSelectListener() {
            @Override
            public void selected(int position) {
                // Example with 3 rows: position 1 unchecks select-all, while a position of 3 or
                // more checks it.
                if(adapter.getItemCount() > position){
                    cboxSelectAll.setChecked(false);
                } else {
                    cboxSelectAll.setChecked(true);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
    }

    private void showContainer(int type) {
        // After a known type, exactly one of the empty text, the error text and the list is
        // visible.
        switch (type) {
            case LOAD_TYPE_NORMAL:
                mTvEmpty.setVisibility(View.GONE);
                mTvError.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case LOAD_TYPE_ERROR:
                mTvEmpty.setVisibility(View.GONE);
                mTvError.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case LOAD_TYPE_EMPTY:
                mTvEmpty.setVisibility(View.VISIBLE);
                mTvError.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Collects every row whose flag is true into a new ShoppingBean, whatever its status; each map
     * key must be a valid index into adapter.getData().
     */
    private ShoppingBean dealCommitShopping() {
        List<ShoppingInfo> shoppingInfos = new ArrayList<>();
        Set<Map.Entry<Integer, Boolean>> entries = adapter.getSelectMap().entrySet();
        List<Object> data = adapter.getData();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            Integer position = entry.getKey();
            boolean selected = entry.getValue();
            if (selected) {
                ShoppingInfo shoppingInfo = (ShoppingInfo) data.get(position);
                shoppingInfos.add(shoppingInfo);
            }
        }
        ShoppingBean shoppingBean = new ShoppingBean();
        shoppingBean.setList(shoppingInfos);
        return shoppingBean;
    }

    /**
     * Unlike dealCommitShopping, only selected rows with status "1" count, and a null model price
     * counts as 0. Every entry's row is cast to ShoppingInfo, even when it is unselected. Each
     * counted row adds OperationUtil.mul(price, quantity) to the sum and its quantity to the
     * count; quantities 3 and 2 give a count of 5.
     */
    private Map<String, Object> dealCommitPrice() {
        Map<String, Object> priceMap = new HashMap<>();
        Set<Map.Entry<Integer, Boolean>> entries = adapter.getSelectMap().entrySet();
        List<Object> data = adapter.getData();
        double totalPrice = 0.0;
        int totalCount = 0;
        for (Map.Entry<Integer, Boolean> entry : entries) {
            Integer position = entry.getKey();
            boolean selected = entry.getValue();
            ShoppingInfo shoppingInfo = (ShoppingInfo) data.get(position);
            String status = shoppingInfo.getStatus();
            if (selected && "1".equals(status)) {
                double modelPrice = 0.0;
                if (shoppingInfo.getModelPrice() != null) {
                    modelPrice = shoppingInfo.getModelPrice();
                }
                // Unboxed here, so every counted row needs a non-null quantity.
                int productNum = shoppingInfo.getProductNum();

                double price = OperationUtil.mul(modelPrice, productNum);
                totalPrice += price;
                totalCount += productNum;
            }
        }

        // The price is stored as the result of OperationUtil.round with 2, and callers cast it
        // back to Double.
        priceMap.put("price", OperationUtil.round(totalPrice, 2));
        priceMap.put("count", totalCount);

        return priceMap;
    }

    /**
     * Asks that the first selectCount rows be selected after the next page-1 load. Example:
     * notifyRefreshShopping(2) followed by a page-1 response selects rows 0 and 1.
     */
    public void notifyRefreshShopping(int selectCount){
        mTagRefresh = true;
        mSelectCount = selectCount;
    }

    /**
     * Runs after every load result, so a pending selection request is applied at most once.
     */
    private void resetNotify(){
        mTagRefresh = false;
        mSelectCount = 0;
    }

    private void setNormalSelected(){
        if(mTagRefresh){
            if(adapter != null){
                // Selects rows one at a time from the top; with mTagRefresh false or no adapter,
                // nothing happens.
                for(int i = 0; i < mSelectCount; i++){
                    adapter.singleSelect(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_pay:
                // With nothing selected, the click ends here without opening the order page.
                ShoppingBean shoppingBean = dealCommitShopping();
                if (shoppingBean == null) {
                    return;
                }
                List<ShoppingInfo> shoppingInfos = shoppingBean.getList();
                if (shoppingInfos == null || shoppingInfos.size() == 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The bean and the totals are computed again from the same selection map. The
                // bundle gets the rounded price and the total quantity of selected status "1"
                // rows.
                bundle.putSerializable(OrderConfirmActivity.SHOPPING_DATA, dealCommitShopping());
                bundle.putDouble(OrderConfirmActivity.SHOPPING_TOTAL_PRICE, (Double) dealCommitPrice().get("price"));
                bundle.putInt(OrderConfirmActivity.SHOPPING_COUNT, (Integer) dealCommitPrice().get("count"));
                jumpPage(OrderConfirmActivity.class, Const.TYPE_FRAGMENT_SHOPPING, Const.TYPE_ACTIVITY_ORDER_CONFIRM, bundle);
                break;
            default:
                break;
        }
    }

    private void setLayoutBottomVisibility() {
        // Visible only while the adapter holds at least one row; null data counts as empty.
        if (adapter.getData() == null || adapter.getData().size() == 0)
            layoutBottom.setVisibility(View.INVISIBLE);
        else
            layoutBottom.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PayEventWrap eventWrap) {
        // Goes through the refresh listener, so the list reloads from page 1.
        mRefreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DelProductEventWrap eventWrap) {
        List<ShoppingInfo> shoppingInfos = eventWrap.getShoppingInfos();
        // Sends one delete request per item, each with position -1, so shoppingDelSuccess removes
        // no row by index. No loading indicator is shown first, but each callback still calls
        // hideLoading.
        for (int i = 0; i < shoppingInfos.size(); i++) {
            ShoppingInfo shoppingInfo = shoppingInfos.get(i);
            Integer productId = shoppingInfo.getProductId();
            Integer modelId = shoppingInfo.getModelId();
            Integer productNum = shoppingInfo.getProductNum();
            Integer shopCarId = shoppingInfo.getShopCarId();
            mShoppingPresenter.shoppingDel(mContext, -1, productId, modelId, productNum, shopCarId);
        }

    }

    @Override
    public void shoppingInfoSuccess(ShoppingBean shoppingBean) {
        // The bottom bar is updated before the null check, so it reflects the current adapter even
        // when the response is null.
        hideLoading();
        setLayoutBottomVisibility();
        if (shoppingBean == null)
            return;
        String code = shoppingBean.getCode();
        // Unauthorized and forbidden are both handled as an expired login: the user info is cleared and the list
        // is left as it is.
        if (StatusCode.STATUS_UNAUTHORIZED.equals(code)) {
            Toast.makeText(getContext(), "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
            saveUserInfo(null, null);
        } else if (StatusCode.STATUS_FORBIDDEN.equals(code)) {
            Toast.makeText(getContext(), "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
            saveUserInfo(null, null);
        } else {
            // The empty state appears when the response is empty and nothing is shown, or page 1
            // is empty (rows shown before are dropped). An empty later page keeps the rows shown.
            if ((adapter.getItemCount() == 0 || shoppingBean.getPage() == 1) && (shoppingBean.getList() == null || shoppingBean.getList().size() == 0)) {
                adapter.addAllData(new ArrayList<>());
                setLayoutBottomVisibility();
                showContainer(LOAD_TYPE_EMPTY);
                return;
            }
            showContainer(LOAD_TYPE_NORMAL);
            // Set from the page number the server reports back, so a page answered twice (page 1
            // from initView and again from onResume) does not skip the next one.
            int page = shoppingBean.getPage();
            requestPageNo = page + 1;
            totalPageNo = shoppingBean.getTotalPage();
            List<ShoppingInfo> shoppingInfos = shoppingBean.getList();
            // Example with totalPage 3: page 1 replaces the rows and keeps load-more open, page 2
            // appends, and page 3 appends and closes load-more. With totalPage 1, page 1 sets no
            // more data at once.
            if (page == 1) {
                adapter.addAllData(shoppingInfos);
                // Runs only after page 1 has replaced the data, so the selected indexes refer to
                // the new rows.
                setNormalSelected();
                mRefreshLayout.finishRefresh(true);
                mRefreshLayout.setNoMoreData(totalPageNo <= 1);
            } else if (page < totalPageNo) {
                adapter.addPageData(shoppingInfos);
                mRefreshLayout.finishLoadMore();
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                adapter.addPageData(shoppingInfos);
            }
            setLayoutBottomVisibility();
            // Clears the pending selection request so a later load-more or refresh does not repeat
            // it.
            resetNotify();
        }
    }

    @Override
    public void shoppingInfoFail(String msg) {
        hideLoading();
        resetNotify();
        // Only a success advances requestPageNo, so it is still 1 when the first load or a refresh
        // fails; the empty view then replaces the list. A failed load-more leaves the shown rows
        // in place.
        if (requestPageNo == 1) {
            mRefreshLayout.finishRefresh(false);
            showContainer(LOAD_TYPE_EMPTY);
        } else {
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void shoppingInfoError(int code) {
        hideLoading();
        resetNotify();
        // Same split as shoppingInfoFail, but a first-page failure shows the error view instead of
        // the empty one.
        if (requestPageNo == 1) {
            mRefreshLayout.finishRefresh(false);
            showContainer(LOAD_TYPE_ERROR);
        } else {
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void shoppingDelSuccess(int position) {
        hideLoading();
        if (adapter == null)
            return;
        // Deletes started by the event handler pass -1 and remove no row here.
        if (position >= 0) {
            adapter.removeItem(position);
            setLayoutBottomVisibility();
        }
        // Once the last row is gone, a refresh reloads page 1, and shoppingInfoSuccess shows the
        // empty view if nothing comes back.
        if(adapter.getItemCount() == 0){
            mRefreshLayout.autoRefresh();
        }

    }

    @Override
    public void shoppingDelFail(String msg) {
        hideLoading();
        // Shows the presenter's message, and the row stays in the list.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void shoppingDelError(int code) {
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }

}
