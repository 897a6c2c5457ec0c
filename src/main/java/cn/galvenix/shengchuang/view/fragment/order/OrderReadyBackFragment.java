/*
 * Shows one category of orders (requested with the argument "2") in a paged list with
 * pull-to-refresh and load-more. initView binds the views and builds the adapter. fetchData
 * creates an OrderInfosPresenter and asks for requestPage. The presenter answers through
 * orderInfosSuccess, orderInfosFail or orderInfosError. Success fills or extends the adapter,
 * moves requestPage forward and toggles load-more; fail and error close the loading dialog and
 * update the empty view. Tapping a row opens OrderDetailActivity with that order. The cancel and
 * pay buttons only show a notice. The refresh listeners use the presenter that fetchData creates,
 * so fetchData has to run before the user can pull.
 */
package cn.galvenix.shengchuang.view.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.bean.OrderBean;
import cn.galvenix.shengchuang.model.order.Order;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.presenter.impl.OrderInfosPresenter;
import cn.galvenix.shengchuang.view.activity.BaseActivity;
import cn.galvenix.shengchuang.view.activity.OrderDetailActivity;
import cn.galvenix.shengchuang.view.adapter.OrdersAdapter;
import cn.galvenix.shengchuang.view.callback.view.OrderInfosCallBack;
import cn.galvenix.shengchuang.view.fragment.BaseFragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OrderReadyBackFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderReadyBackFragment extends BaseFragment implements OrderInfosCallBack {
    /**
     * Bundle key that newInstance writes the text under and onCreate reads it back from.
     */
    private static final String ARG_SHOW_TEXT = "text";

    private LinearLayout emptyView;
    private TextView tvNotify;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private OrdersAdapter adapter;
    private OrderInfosPresenter mOrderInfosPresenter;

    private String mContentText;
    /**
     * Next page to request. It starts at 1, goes back to 1 on pull-to-refresh, and
     * orderInfosSuccess raises it until the last page has arrived.
     */
    private int requestPage = 1;

    public OrderReadyBackFragment() {
        // Required empty public constructor
    }


    /**
     * The text goes into the fragment arguments rather than a field, so the framework restores it
     * when it recreates the fragment through the empty constructor.
     */
    public static OrderReadyBackFragment newInstance(String text) {
        OrderReadyBackFragment fragment = new OrderReadyBackFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(bundle);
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
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_orders, container, false);

        // Views are bound first because initAdapter sets up the recyclerView that this call
        // assigns.
        initCurrentPageView(view);
        initAdapter();

        return view;
    }

    @Override
    public void fetchData() {
        initData();
    }

    /**
     * 绑定视图
     * 设置下拉刷新与加载更多监听
     */
    private void initCurrentPageView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.view_empty);
        tvNotify = view.findViewById(R.id.tv_notify);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation closes after a fixed 2000 ms delay, not when the response
                // arrives.
                refreshlayout.finishRefresh(2000);

                // Going back to 1 makes the reply take the page-1 branch of orderInfosSuccess,
                // which replaces the rows instead of appending them.
                requestPage = 1;
                mOrderInfosPresenter.orderInfos(getContext(), "2", requestPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // No increment happens here. orderInfosSuccess has already moved requestPage past
                // the last page it received.
                mOrderInfosPresenter.orderInfos(getContext(), "2", requestPage);
            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new MyDecoration());
        adapter = new OrdersAdapter(getContext(), OrdersAdapter.SEND, new OrdersAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // The item can be null, and the host must be a BaseActivity for jumpPage. Either
                // failing check ends the click before the cast.
                Object object = adapter.getItem(position);
                if (!(getActivity() instanceof BaseActivity)) {
                    return;
                }

                if (object == null) {
                    return;
                }
                Order order = (Order) object;
                BaseActivity activity = (BaseActivity) getActivity();
                Bundle bundle = new Bundle();
                // The detail screen has to read the order under this same key.
                bundle.putSerializable(OrderDetailActivity.EXTRAS_KEY, order);
                activity.jumpPage(OrderDetailActivity.class,
                        606,
                        Const.TYPE_ACTIVITY_ORDER_DETAIL,
                        bundle);
            }
        }, new OrdersAdapter.OnBtnClickListener() {
            @Override
            public void OnCancel(Order order, int position) {
                // Both buttons on this list only show a not-yet-available toast. The order and
                // position are ignored.
                Toast.makeText(mContext, "取消功能完善中，敬请期待...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnPay(Order order, int position) {
                Toast.makeText(mContext, "支付功能完善中，敬请期待...", Toast.LENGTH_SHORT).show();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * 生成Presents对象，设置数据监听
     * 显示Loading框
     * 请求数据
     */
    private void initData() {
        // The presenter is built once and reused, so later fetchData calls do not register another
        // callback.
        if (mOrderInfosPresenter == null) {
            mOrderInfosPresenter = new OrderInfosPresenter();
            mOrderInfosPresenter.setOrderInfosCallBack(this);
        }

        // The dialog stays open until one of the three presenter callbacks below hides it.
        showLoading();
        mOrderInfosPresenter.orderInfos(getContext(), "2", requestPage);
    }


    /**
     * Decides from the adapter's count after the latest update. If rows are already showing, a
     * failed load keeps the list visible and emptyText is not shown.
     */
    private void emptyDeal(String emptyText) {
        if (adapter.getItemCount() != 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvNotify.setText(emptyText);
        }
    }

    @Override
    public void orderInfosSuccess(OrderBean data) {
        hideLoading();
        // A null response only closes the dialog. The rows, empty view and requestPage stay as
        // they were.
        if (data == null) {
            return;
        }

        int page = data.getPage();
        int totalPage = data.getTotalPage();
        // Page 1, the first one requested, replaces the data and updates the empty view. A page
        // equal to totalPage counts as the last, e.g. totalPage 3 makes page 3 the last one.
        if (page == 1) {
            adapter.addAllData(data.getList());
            emptyDeal("暂无订单");
            refreshLayout.setNoMoreData(totalPage <= 1);
        } else if (page == totalPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            adapter.addPageData(data.getList());
        } else {
            adapter.addPageData(data.getList());
        }
        // Example with totalPage 3: page 1 makes requestPage 2, page 2 makes it 3, and page 3
        // equals totalPage, so requestPage stays 3 and load-more is closed. When totalPage is 1,
        // page 1 takes the first branch, where setNoMoreData(true) stops load-more.
        if (page != totalPage) {
            requestPage ++;
        }
    }

    @Override
    public void orderInfosFail(String msg) {
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        // The failure text appears as a toast and, when the list is empty, in the empty view as
        // well.
        emptyDeal(msg);
    }

    @Override
    public void orderInfosError(int code) {
        hideLoading();
        Toast.makeText(mContext, "网络出错啦~", Toast.LENGTH_SHORT).show();
        emptyDeal("出错啦...");
    }
}
