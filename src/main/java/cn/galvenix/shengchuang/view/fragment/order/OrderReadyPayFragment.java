/*
 * Lists orders requested with the argument "1" in a paged pull-to-refresh list and lets the user
 * pay an order with Alipay or WeChat. Listing works through OrderInfosPresenter and the orderInfos
 * callbacks, with the same page handling as the other order list. For payment, OnPay opens the
 * loading dialog and doPay calls OrderPayPresenter according to the order's pay type. The
 * presenter answers through the Ali or WX callbacks. The Alipay outcome comes back through an
 * AlipayCallback, and a WeChat result code is handled in handleEvent from EventBus. Either success
 * calls autoRefresh, which reloads the list from page 1. fetchData creates both presenters, so it
 * must run before any pull or tap.
 */
package cn.galvenix.shengchuang.view.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.bean.AliPayResult;
import cn.galvenix.shengchuang.model.bean.OrderBean;
import cn.galvenix.shengchuang.model.bean.OrderPayAliBean;
import cn.galvenix.shengchuang.model.bean.OrderPayWxBean;
import cn.galvenix.shengchuang.model.order.Order;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.event.PayEventWrap;
import cn.galvenix.shengchuang.presenter.impl.OrderInfosPresenter;
import cn.galvenix.shengchuang.presenter.impl.OrderPayPresenter;
import cn.galvenix.shengchuang.view.activity.BaseActivity;
import cn.galvenix.shengchuang.view.activity.OrderDetailActivity;
import cn.galvenix.shengchuang.view.adapter.OrdersAdapter;
import cn.galvenix.shengchuang.view.callback.AlipayCallback;
import cn.galvenix.shengchuang.view.callback.view.OrderInfosCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderPayAliCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderPayWXCallBack;
import cn.galvenix.shengchuang.view.fragment.BaseFragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待付款
 * A simple {@link Fragment} subclass.
 * Use the {@link OrderReadyPayFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderReadyPayFragment extends BaseFragment implements OrderInfosCallBack,
        OrderPayWXCallBack, OrderPayAliCallBack {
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
    private OrderPayPresenter mOrderPayPresenter;

    private String mContentText;
    /**
     * Next page to request. Pull-to-refresh sets it back to 1, and orderInfosSuccess raises it
     * until the last page arrives.
     */
    private int requestPage = 1;
    /**
     * Set to the tapped row only when doPay recognises the pay type. Both result handlers set it
     * back to -1; fail and error callbacks leave it as is.
     */
    private int currentPayPosition = -1;//当前正在支付的位置

    public OrderReadyPayFragment() {
        // Required empty public constructor
    }


    /**
     * Kept in the fragment arguments so the framework restores the text when it recreates the
     * fragment through the empty constructor.
     */
    public static OrderReadyPayFragment newInstance(String text) {
        OrderReadyPayFragment fragment = new OrderReadyPayFragment();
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
        View view = inflater.inflate(R.layout.fragment_orders, container, false);

        // Binding comes first because initAdapter uses the recyclerView that this assigns.
        initCurrentPageView(view);
        initAdapter();

        return view;
    }

    @Override
    public void fetchData() {
        initData();
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册订阅者
        EventBus.getDefault().unregister(this);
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

                // Setting the page back to 1 sends the reply through the page-1 branch, which
                // replaces the rows; this is also the path that autoRefresh takes after a payment.
                requestPage = 1;
                mOrderInfosPresenter.orderInfos(getContext(), "1", requestPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests requestPage unchanged, because orderInfosSuccess already moved it past
                // the last page received.
                refreshlayout.finishLoadMore(2000);
                mOrderInfosPresenter.orderInfos(getContext(), "1", requestPage);
            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new MyDecoration());
        adapter = new OrdersAdapter(getContext(), OrdersAdapter.PAY, new OrdersAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Ends the click quietly when the item is null or the host is not a BaseActivity,
                // since jumpPage needs one.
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
                bundle.putSerializable(OrderDetailActivity.EXTRAS_KEY, order);
                activity.jumpPage(OrderDetailActivity.class,
                        606,
                        Const.TYPE_ACTIVITY_ORDER_DETAIL,
                        bundle);
            }
        }, new OrdersAdapter.OnBtnClickListener() {
            @Override
            public void OnCancel(Order order, int position) {
                //TODO 具体逻辑敬请期待
                Toast.makeText(mContext, "取消功能完善中，敬请期待...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnPay(Order order, int position) {
                // The loading dialog opens before the pay request. The success, fail and error
                // callbacks for both pay types close it again, and so does an unknown pay type.
                showLoading();
                doPay(order, position);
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
        if (mOrderInfosPresenter == null) {
            mOrderInfosPresenter = new OrderInfosPresenter();
            mOrderInfosPresenter.setOrderInfosCallBack(this);
        }
        // One presenter serves both pay types. This fragment implements both callback interfaces,
        // so it receives both kinds of result.
        if (mOrderPayPresenter == null) {
            mOrderPayPresenter = new OrderPayPresenter();
            mOrderPayPresenter.setOrderPayAliCallBack(this);
            mOrderPayPresenter.setOrderPayWXCallBack(this);
        }

        showLoading();
        mOrderInfosPresenter.orderInfos(getContext(), "1", requestPage);
    }

    /**
     * 处理支付相关逻辑
     * 根据 payType 来决定走 支付宝还是微信
     */
    private void doPay(Order order, int position) {
        // The presenter takes a list of order ids, so the single id is wrapped in a list. "1"
        // selects Alipay, "2" selects WeChat. Any other value, including null, closes the dialog
        // that OnPay opened and shows a toast.
        String payType = order.getPayType();
        Integer orderId = order.getOrderId();
        List<Integer> list = new ArrayList<>();
        list.add(orderId);
        if ("1".equals(payType)) {
            // Recorded only for a known pay type, so an unrecognised order leaves the previous
            // value in place.
            currentPayPosition = position;
            mOrderPayPresenter.payOrderAliInfo(mContext, list);
        } else if ("2".equals(payType)) {
            currentPayPosition = position;
            mOrderPayPresenter.payOrderWXInfo(mContext, list);
        } else {
            hideLoading();
            Toast.makeText(mContext, "对不起，无法识别您的支付类型", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PayEventWrap wrap) {
        // Compares with the WeChat SDK's success code. Every other code, including a cancel,
        // counts as failure.
        if (wrap.getErrorCode() == BaseResp.ErrCode.ERR_OK) {
            Log.i(TAG, "支付成功");
            // autoRefresh runs the onRefresh listener above, which resets requestPage to 1 and
            // reloads the list.
            refreshLayout.autoRefresh();
        } else {
            Log.i(TAG, "支付失败");
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
        }
        // Cleared on both outcomes, so afterwards no row is marked as being paid.
        currentPayPosition = -1;
    }

    /**
     * Uses the adapter count after the latest update. A failed load with rows already on screen
     * keeps the list, and the text is not shown.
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
        // A null response only closes the dialog. Rows, empty view and requestPage stay unchanged.
        if (data == null) {
            return;
        }

        int page = data.getPage();
        int totalPage = data.getTotalPage();
        // Here the first page is page 1, so a response for page 1 replaces the data and updates
        // the empty view. With totalPage 3, page 3 is the last page and turns off load-more.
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
        // With totalPage 3, requestPage goes 1 to 2 to 3 and then stays, because page 3 equals
        // totalPage. A one-page result takes the page-1 branch, where setNoMoreData(true) stops
        // load-more.
        if (page != totalPage) {
            requestPage ++;
        }
    }

    @Override
    public void orderInfosFail(String msg) {
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        emptyDeal(msg);
    }

    @Override
    public void orderInfosError(int code) {
        hideLoading();
        Toast.makeText(mContext, "网络出错啦~", Toast.LENGTH_SHORT).show();
        emptyDeal("出错啦...");
    }

    @Override
    public void orderPayAliSuccess(OrderPayAliBean data) {
        // Closes the dialog that OnPay opened now that the server has sent the payment data,
        // before sendAliPay starts the Alipay flow.
        hideLoading();

        AlipayCallback callback = new AlipayCallback() {
            @Override
            public void alipayResult(Map<String, String> result) {
                // The raw result map is wrapped so its status can be read. Only "9000" takes the
                // success branch.
                AliPayResult payResult = new AliPayResult(result);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Log.i(TAG, "支付成功");
                    refreshLayout.autoRefresh();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Log.i(TAG, "支付失败");
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
                // Cleared whatever the status, matching handleEvent for WeChat.
                currentPayPosition = -1;
            }
        };
        sendAliPay(data, callback);
    }

    @Override
    public void orderPayAliFail(String msg) {
        // Fail and error only close the dialog and show a toast. currentPayPosition keeps the
        // value doPay set.
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayAliError(int code) {
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayWXSuccess(OrderPayWxBean data) {
        // No pay result is handled in this method. A WeChat result code is checked later in
        // handleEvent.
        hideLoading();

        //注册到微信
        initWX();
        //调起微信支付
        sendWXPay(data);
    }

    @Override
    public void orderPayWXFail(String msg) {
        hideLoading();
        // Like the Alipay fail path, this leaves currentPayPosition as doPay set it.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayWXError(int code) {
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }
}
