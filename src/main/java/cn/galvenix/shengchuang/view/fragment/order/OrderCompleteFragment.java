/*
 * Shows a paged list of orders with pull-to-refresh, load-more and opening an order's detail page.
 * Every request passes the fixed value "4" as the presenter's second argument, where the
 * all-orders list passes null. requestPage is shared by the refresh and load-more listeners and by
 * orderInfosSuccess, which follows the same paging rule as OrderAllFragment. The cancel and pay
 * buttons only show notices. This class has no EventBus registration and no payment presenter. The
 * listeners depend on the presenter that initData creates.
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
 * 订单首页：已完成
 *
 */

public class OrderCompleteFragment extends BaseFragment implements OrderInfosCallBack {
    private static final String ARG_SHOW_TEXT = "text";

    private String mContentText;

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private TextView tvNotify;
    private RefreshLayout refreshLayout;
    private OrdersAdapter adapter;

    private OrderInfosPresenter mOrderInfosPresenter;
    /**
     * Next page to request. It is reset to 1 on refresh and raised after each successful page
     * other than the last.
     */
    private int requestPage = 1;


    public OrderCompleteFragment() {

    }
    /**
     * Stores the text in the arguments Bundle; onCreate reads it back into mContentText.
     */
    public static OrderCompleteFragment newInstance(String text) {
        OrderCompleteFragment fragment = new OrderCompleteFragment();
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
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        initCurrentPageView(view);
        initAdapter();
        return view;
    }

    /**
     * Only loads data. With no payment flow, nothing here subscribes to events.
     */
    @Override
    public void fetchData() {
        initData();
    }

    private void initCurrentPageView(View view){
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.view_empty);
        tvNotify = view.findViewById(R.id.tv_notify);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation closes after 2000 ms, whether or not the presenter has
                // answered.
                refreshlayout.finishRefresh(2000);
                requestPage = 1;
                // Resetting to 1 makes the response take the page == 1 branch in
                // orderInfosSuccess.
                mOrderInfosPresenter.orderInfos(getContext(), "4", requestPage);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // Asks for requestPage as already raised by the previous successful page.
                mOrderInfosPresenter.orderInfos(getContext(), "4", requestPage);
            }
        });
    }

    private void initAdapter(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new MyDecoration());

        adapter = new OrdersAdapter(getContext(), OrdersAdapter.END,
                new OrdersAdapter.OnItemClickListener() {
                    @Override
                    public void OnClick(int position) {
                        Object item = adapter.getItem(position);
                        // A detached fragment has a null activity, which fails instanceof, so the
                        // click is ignored.
                        if (!(getActivity() instanceof BaseActivity)){
                            return;
                        }
                        if (item == null){
                            return;
                        }

                        Order order = (Order)item;
                        BaseActivity activity = (BaseActivity)getActivity();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(OrderDetailActivity.EXTRAS_KEY, order);
                        // Passes the literal 606 where OrderAllFragment passes
                        // Const.TYPE_FRAGMENT_ORDER_ALL; the order goes along as a Serializable
                        // extra.
                        activity.jumpPage(OrderDetailActivity.class, 606, Const.TYPE_ACTIVITY_ORDER_DETAIL, bundle);
                    }
                }, new OrdersAdapter.OnBtnClickListener() {
            @Override
            public void OnCancel(Order order, int position) {
                Toast.makeText(mContext, "取消功能完善中，敬请期待...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnPay(Order order, int position) {
                // Paying is not possible from this list; the button only shows a notice.
                Toast.makeText(mContext, "支付功能完善中，敬请期待...", Toast.LENGTH_SHORT).show();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The presenter is created once and reused on later calls. showLoading is matched by
     * hideLoading in each of the three callbacks.
     */
    private void initData(){
        if (mOrderInfosPresenter == null){
            mOrderInfosPresenter = new OrderInfosPresenter();
            mOrderInfosPresenter.setOrderInfosCallBack(this);
        }
        showLoading();
        mOrderInfosPresenter.orderInfos(getContext(), "4", requestPage);
    }



    /*
    接口回调处理
     */

    private void emptyDeal(String notify){
        if (adapter.getItemCount() != 0){
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvNotify.setText(notify);
        }
    }

    @Override
    public void orderInfosSuccess(OrderBean orderBean) {
        hideLoading();
        // A null bean only hides the loading view; requestPage and the list stay as they are.
        if (orderBean == null){
            return;
        }
        int page = orderBean.getPage();
        int totalPage = orderBean.getTotalPage();

        // Same paging rule as the all-orders list: page totalPage marks the end and does not
        // advance requestPage. For example, with totalPage 3, pages 1 and 2 move requestPage to 3,
        // then page 3 sets no more data and requestPage stays 3.
        if (page == 1){
            adapter.addAllData(orderBean.getList());
            emptyDeal("暂无订单");
            // Turns load-more back on after a refresh when there is more than one page. For
            // example, totalPage 2 gives false, which clears a no-more-data state set earlier.
            refreshLayout.setNoMoreData(totalPage <= 1);
        }else if (page == totalPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            adapter.addPageData(orderBean.getList());
        }else {
            adapter.addPageData(orderBean.getList());
        }

        if (page != totalPage) {
            requestPage++;
        }
    }

    @Override
    public void orderInfosFail(String msg) {
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        // The same message goes to a toast and, if the list is empty, to the empty view.
        emptyDeal(msg);
    }

    @Override
    public void orderInfosError(int error) {
        hideLoading();
        Toast.makeText(mContext, "网络出错啦~", Toast.LENGTH_SHORT).show();
        emptyDeal("出错啦...");
    }
}
