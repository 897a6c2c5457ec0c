/*
 * Shows every order in a paged list with pull-to-refresh, load-more, opening an order's detail
 * page, and paying for an order by Alipay or WeChat. fetchData creates the presenters and asks for
 * page requestPage. The presenter answers through orderInfosSuccess, orderInfosFail or
 * orderInfosError, which fill the adapter, switch the empty view and move requestPage forward; the
 * refresh and load-more listeners send the next requests with the same counter. A pay click goes
 * OnPay, then doPay, then the chosen presenter; its success callback hands off to the payment SDK,
 * and a successful payment reloads the list through autoRefresh. The listeners use the presenter
 * built in initData, so fetchData is expected to run before the user can pull the list.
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
 * 订单首页：全部
 *
 */

public class OrderAllFragment extends BaseFragment implements OrderInfosCallBack, OrderPayWXCallBack, OrderPayAliCallBack {
    /**
     * Bundle key under which newInstance stores the text that onCreate reads back into
     * mContentText.
     */
    private static final String ARG_SHOW_TEXT = "text";

    private String mContentText;

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private TextView tvNotify;
    private RefreshLayout refreshLayout;
    private OrdersAdapter adapter;

    private OrderInfosPresenter mOrderInfosPresenter;
    private OrderPayPresenter mOrderPayPresenter;
    /**
     * Next page to request. It starts at 1, is reset to 1 by a refresh, and is raised in
     * orderInfosSuccess unless the page received equals totalPage.
     */
    private int requestPage = 1;
    /**
     * Holds -1 while no payment is running. doPay stores the clicked row for pay types "1" and
     * "2", and both payment-result handlers put it back to -1.
     */
    private int currentPayPosition = -1;


    public OrderAllFragment() {

    }
    /**
     * Builds the fragment with its text in the arguments Bundle rather than a constructor
     * parameter, so onCreate can read it back from getArguments.
     */
    public static OrderAllFragment newInstance(String text) {
        OrderAllFragment fragment = new OrderAllFragment();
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
     * The first request goes out before EventBus registration. onDestroy unregisters, so
     * handleEvent only receives events between these two points.
     */
    @Override
    public void fetchData() {
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initCurrentPageView(View view){
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.view_empty);
        tvNotify = view.findViewById(R.id.tv_notify);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation closes after 2000 ms no matter when the presenter answers.
                refreshlayout.finishRefresh(2000);
                // The list restarts from the first page, which then takes the page == 1 branch in
                // orderInfosSuccess.
                requestPage = 1;
                mOrderInfosPresenter.orderInfos(getContext(), null, requestPage);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // requestPage is not changed here; it was already raised by the previous
                // successful page, so this asks for the page after the last one shown.
                mOrderInfosPresenter.orderInfos(getContext(), null, requestPage);
            }
        });
    }

    private void initAdapter(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new MyDecoration());

        adapter = new OrdersAdapter(getContext(), OrdersAdapter.ALL,
                new OrdersAdapter.OnItemClickListener() {
                    @Override
                    public void OnClick(int position) {
                        Object item = adapter.getItem(position);
                        // If the fragment is detached, getActivity returns null, null fails
                        // instanceof, and the click does nothing.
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
                        // Sends the order as a Serializable extra under
                        // OrderDetailActivity.EXTRAS_KEY, along with this list's source type and
                        // the detail activity's type.
                        activity.jumpPage(OrderDetailActivity.class, Const.TYPE_FRAGMENT_ORDER_ALL, Const.TYPE_ACTIVITY_ORDER_DETAIL, bundle);
                    }
                }, new OrdersAdapter.OnBtnClickListener() {
            @Override
            public void OnCancel(Order order, int position) {
                // The cancel button only shows a notice; no request is made.
                Toast.makeText(mContext, "取消功能完善中，敬请期待...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnPay(Order order, int position) {
                // Each pay callback hides this loading view again, whether it reports success,
                // failure or error, and so does an unknown pay type.
                showLoading();
                doPay(order, position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The null checks keep a second fetchData from replacing the presenters, so their callbacks
     * stay attached to this fragment.
     */
    private void initData(){
        if (mOrderInfosPresenter == null){
            mOrderInfosPresenter = new OrderInfosPresenter();
            mOrderInfosPresenter.setOrderInfosCallBack(this);
        }
        if (mOrderPayPresenter == null){
            mOrderPayPresenter = new OrderPayPresenter();
            mOrderPayPresenter.setOrderPayAliCallBack(this);
            mOrderPayPresenter.setOrderPayWXCallBack(this);
        }
        // Each of the three orderInfos callbacks hides this loading view again.
        showLoading();
        mOrderInfosPresenter.orderInfos(getContext(), null, requestPage);
    }


    /**
     * Picks the payment route from the order's payType string and sends the order's id to the
     * matching presenter method.
     */
    private void doPay(Order order, int position){
        String payType = order.getPayType();
        Integer orderId = order.getOrderId();
        // The presenter takes a list of order ids; here it always holds exactly one.
        List<Integer> ids = new ArrayList<>();
        ids.add(orderId);

        // A null or unrecognised payType fails both equals checks and falls to the final else.
        if ("1".equals(payType)){
            //支付宝
            currentPayPosition = position;
            mOrderPayPresenter.payOrderAliInfo(mContext, ids);
        }else if ("2".equals(payType)){
            //微信
            currentPayPosition = position;
            mOrderPayPresenter.payOrderWXInfo(mContext, ids);
        }else {
            //未知
            hideLoading();
            Toast.makeText(mContext, "对不起，无法识别您的支付类型", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 支付成功，刷新列表
     * 支付失败，提示
     * @param wrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PayEventWrap wrap){
        // ERR_OK means success. autoRefresh fires the refresh listener, which reloads from
        // page 1.
        if (wrap.getErrorCode() == BaseResp.ErrCode.ERR_OK){
            Log.i(TAG, "支付成功");
            //支付成功,刷新列表
            refreshLayout.autoRefresh();
        }else {
            Log.i(TAG, "支付失败");
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
        }

        currentPayPosition = -1;
    }


    /**
     * Shows the empty view with the given text only when the adapter has no items. If earlier rows
     * are on screen, the list stays visible and the text is not shown. For example, a failed
     * load-more with 10 rows shown leaves those rows in place.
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



    /*
    接口回调处理
     */

    @Override
    public void orderInfosSuccess(OrderBean orderBean) {
        hideLoading();
        // A null bean leaves the views and requestPage unchanged; only the loading view is hidden.
        if (orderBean == null){
            return;
        }
        int page = orderBean.getPage();
        int totalPage = orderBean.getTotalPage();

        // Only the first page updates the empty view. Example with totalPage 5: pages 1 to 4
        // each bump requestPage. Page 5 equals totalPage, so load more is closed with no more
        // data and requestPage stays 5. With totalPage 1, page 1 takes this branch, which marks
        // no more data, and requestPage stays 1.
        if (page == 1){
            adapter.addAllData(orderBean.getList());
            emptyDeal("暂无订单");
            // Passing false here turns load-more back on after a refresh, since an earlier final
            // page closed it with finishLoadMoreWithNoMoreData. For example, totalPage 3 gives
            // false and totalPage 1 gives true.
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
        // The failure message is shown twice: once as a toast, and also in the empty view if the
        // list is empty.
        emptyDeal(msg);
    }

    @Override
    public void orderInfosError(int error) {
        hideLoading();
        Toast.makeText(mContext, "网络出错啦~", Toast.LENGTH_SHORT).show();
        emptyDeal("出错啦...");
    }

    @Override
    public void orderPayAliSuccess(OrderPayAliBean orderPayAliBean) {
        // The loading view is hidden before the Alipay flow opens. The payment result comes back
        // later, through the callback passed in below.
        hideLoading();
        sendAliPay(orderPayAliBean, new AlipayCallback() {
            @Override
            public void alipayResult(Map<String, String> result) {
                // The raw result map from the SDK is wrapped so that its resultStatus can be read.
                AliPayResult payResult = new AliPayResult(result);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.i(TAG, "支付成功");
                    //支付成功,刷新列表
                    refreshLayout.autoRefresh();
                }else {
                    Log.i(TAG, "支付失败");
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }

                currentPayPosition = -1;
            }
        });
    }

    @Override
    public void orderPayAliFail(String msg) {
        // A failed pay request leaves the list and currentPayPosition as they are and only shows
        // the message.
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayAliError(int error) {
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayWXSuccess(OrderPayWxBean orderPayWxBean) {
        hideLoading();
        // The WeChat API is set up right before the request is sent. This callback does not handle
        // the outcome; handleEvent is the method in this class that reacts to a PayEventWrap
        // carrying a BaseResp error code.
        initWX();
        sendWXPay(orderPayWxBean);
    }

    @Override
    public void orderPayWXFail(String msg) {
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayWXError(int error) {
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }
}
