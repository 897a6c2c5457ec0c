/*
 * Shows one order's detail screen and drives its payment. onCreate finds the views and shows the
 * status bar and amount from the Order passed under EXTRAS_KEY. It then asks OrderDetailPresenter
 * for the server copy, and orderDetailSuccess fills in the rest and keeps it in the order field
 * that both pay buttons need. Paying sends the order id to OrderPayPresenter, whose success
 * callbacks pass the returned bean to sendAliPay or sendWXPay. The detail is fetched again when
 * the Alipay callback returns or when a PayEventWrap arrives on the EventBus registered in
 * onCreate, so the screen shows the server's status after payment.
 */
package cn.galvenix.shengchuang.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.bean.AliPayResult;
import cn.galvenix.shengchuang.model.bean.OrderPayAliBean;
import cn.galvenix.shengchuang.model.bean.OrderPayWxBean;
import cn.galvenix.shengchuang.model.order.Order;
import cn.galvenix.shengchuang.model.order.OrderProductInfo;
import cn.galvenix.shengchuang.other.event.PayEventWrap;
import cn.galvenix.shengchuang.presenter.impl.OrderDetailPresenter;
import cn.galvenix.shengchuang.presenter.impl.OrderPayPresenter;
import cn.galvenix.shengchuang.view.adapter.ProductItemAdapter;
import cn.galvenix.shengchuang.view.callback.AlipayCallback;
import cn.galvenix.shengchuang.view.callback.view.OrderDetailCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderPayAliCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderPayWXCallBack;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements OrderDetailCallBack,
        OrderPayWXCallBack, OrderPayAliCallBack, View.OnClickListener {

    /**
     * Intent extra key under which the caller puts a Serializable Order; initData2View reads it.
     */
    public static final String EXTRAS_KEY = "order_key";

    /**
     * Screen-local codes for the chosen payment method, kept in payType. They differ from the
     * order's own pay type strings: tv_submit maps PAY_WXPAY to "2" and PAY_ALIPAY to "1", and
     * doPay reads those strings.
     */
    public static final int PAY_WXPAY = 1;
    public static final int PAY_ALIPAY = 2;

    private OrderDetailPresenter mOrderDetailPresenter;
    private OrderPayPresenter mOrderPayPresenter;

    /**
     * Set from the pay type popup; it starts as PAY_ALIPAY, so pressing submit without opening the
     * popup pays by Alipay.
     */
    private int payType = PAY_ALIPAY;
    /**
     * Id taken from the intent's order; every detail request, including the reloads after payment,
     * uses it.
     */
    private Integer orderIdVal;

    private ImageView ivOrderTransport;
    private TextView tvOrderUserName;
    private TextView tvOrderUserPhone;
    private TextView tvOrderUserAddress;

    private LinearLayout layoutBottomPay;
    private LinearLayout layoutBtnPay;
    private TextView tvBtnPay;
    private TextView tvBtnCancel;
    private TextView tvTotalPrice;

    private TextView tvOrderState;
    private TextView tvOrderCreateTime;
    private TextView tvOrderPayTime;
    private TextView tvOrderSendTime;
    private TextView tvOrderEndTime;
    private TextView tvOrderNo;

    private TextView tvSelectedPayTypeName;
    private TextView tvSelectedPayTypeIco;

    private RecyclerView recyclerView;
    private ProductItemAdapter adapter;

    /**
     * Server copy of the order, set only in orderDetailSuccess; while it is null, both pay clicks
     * return without doing anything.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Registered for the whole life of the screen so that handleEvent can receive pay results;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initView must find the views before initData2View writes into them, and initData runs
        // last because it creates the presenters that the request and the later callbacks use.
        initTitleView();
        initView();
        initData2View();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitleView() {
        setTitleColor(getResources().getColor(R.color.colorTextWhite));
        // Alpha 0 makes the inherited right icon invisible while it keeps its place in the title
        // bar.
        ivRight.setImageAlpha(0);
        tvTitle.setText("订单详情");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        // Back clicks go to onClick, which finishes the activity on R.id.ibtn_back.
        btnBack.setOnClickListener(this);
    }

    private void initView() {

        ivOrderTransport = findViewById(R.id.iv_order_transport);
        tvOrderUserName = findViewById(R.id.tv_order_user_name);
        tvOrderUserPhone = findViewById(R.id.tv_order_user_phone);
        tvOrderUserAddress = findViewById(R.id.tv_order_user_address);

        layoutBottomPay = findViewById(R.id.layout_order_bottom_pay);
        layoutBtnPay = findViewById(R.id.layout_btn_pay);
        tvBtnPay = findViewById(R.id.tv_btn_pay);
        tvBtnCancel = findViewById(R.id.tv_btn_cancel);
        tvOrderState = findViewById(R.id.tv_order_state);
        tvOrderCreateTime = findViewById(R.id.tv_order_creat_time);
        tvOrderPayTime = findViewById(R.id.tv_order_pay_time);
        tvOrderSendTime = findViewById(R.id.tv_order_send_time);
        tvOrderEndTime = findViewById(R.id.tv_order_end_time);
        tvOrderNo = findViewById(R.id.tv_order_no);


        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no products; orderDetailSuccess passes the server's product list
        // in through addAllData.
        adapter = new ProductItemAdapter(this, null);
        recyclerView.setAdapter(adapter);


        tvSelectedPayTypeName = findViewById(R.id.tv_selected_type_name);
        tvSelectedPayTypeIco = findViewById(R.id.tv_selected_type_ico);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        // All of these clicks are handled by the switch in onClick.
        findViewById(R.id.layout_pay_type).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_consult).setOnClickListener(this);
        tvBtnCancel.setOnClickListener(this);
        tvBtnPay.setOnClickListener(this);
    }

    private void initData2View() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // This local shadows the order field, so the field stays null here and is set only when
        // the server detail arrives.
        Order order = (Order) intent.getExtras().getSerializable(EXTRAS_KEY);
        if (order == null) {
            return;
        }
        orderIdVal = order.getOrderId();
        String status = order.getStatus();
        double amount = order.getAmount();

        // The bottom pay bar is shown only for status "1". This uses the order passed in the
        // intent until the server's detail has loaded; orderDetailSuccess sets both again.
        if("1".equals(status)){
            layoutBottomPay.setVisibility(View.VISIBLE);
        }else {
            layoutBottomPay.setVisibility(View.GONE);
        }

        // The amount is shown as Java prints a double, so 12.5 gives "¥ 12.5" and 12 gives "¥
        // 12.0".
        tvTotalPrice.setText("¥ "+amount);
    }

    private void initData() {
        // Each presenter is created once and then reused; the null checks keep a second call from
        // replacing the presenters and their callbacks.
        if (mOrderDetailPresenter == null) {
            mOrderDetailPresenter = new OrderDetailPresenter();
            mOrderDetailPresenter.setOrderDetailCallBack(this);
        }
        if (mOrderPayPresenter == null) {
            mOrderPayPresenter = new OrderPayPresenter();
            mOrderPayPresenter.setOrderPayAliCallBack(this);
            mOrderPayPresenter.setOrderPayWXCallBack(this);
        }

        // orderDetailSuccess, orderDetailFail and orderDetailError each hide the loading view
        // again.
        showLoading();
        mOrderDetailPresenter.orderDetail(mContext, orderIdVal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.layout_pay_type:
                showPayTypeDialog();
                break;
            case R.id.tv_btn_cancel:
                // Cancel only shows a toast and sends no request.
                Toast.makeText(mContext, "取消功能开发中，敬请期待...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_btn_pay:
                // tv_btn_pay pays with the pay type the server returned in the order, whereas
                // tv_submit below overwrites it with the popup choice first.
                if (order == null) {
                    return;
                }
                doPay(order);
                break;
            case R.id.tv_consult:
                // The consumer numbers come as one comma-separated string, so two numbers joined
                // by a comma give two rows in the sheet built by show.
                String consumerTels = getConsumerTels();
                String[] phones = consumerTels.split(",");
                show(phones);
                break;
            case R.id.tv_submit:
                if (order == null) {
                    return;
                }else{
                    // Maps the screen-local choice onto the strings doPay understands: PAY_WXPAY
                    // becomes "2" and any other value becomes "1".
                    if(payType == PAY_WXPAY){
                        order.setPayType("2");
                    }else{
                        order.setPayType("1");
                    }
                    doPay(order);
                }


                break;
        }
    }

    /**
     * Builds a bottom sheet listing the given numbers, one tappable 100-pixel row each, with a
     * 1-pixel gray divider between rows but none after the last; three numbers give three rows and
     * two dividers. Tapping a row passes its text to callPhoneAction and then closes the dialog.
     */
    public void show(String[] strings) {

        final Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        LinearLayout layout = new LinearLayout(mContext);
        // The inner list gets a fixed height of 500 pixels, which is the height of five 100-pixel
        // rows, and it sits inside the ScrollView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500);
        layout.setBackgroundColor(Color.WHITE);
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(mContext);
        ViewGroup.LayoutParams sv_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(sv_params);
        scrollView.addView(layout, params);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        for (int i = 0; i < strings.length; i++) {
            TextView tv = new TextView(mContext);
            tv.setText(strings[i]);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            layout.addView(tv, tvParams);

            if (i < strings.length - 1) {
                View line = new View(mContext);
                ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                line.setBackgroundColor(Color.GRAY);
                layout.addView(line, lineParams);
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read back from the tapped view's text rather than captured
                    // from strings[i].
                    if (v instanceof TextView) {
                        TextView tv = (TextView) v;
                        String text = tv.getText().toString();
                        callPhoneAction(text);
                        dialog.dismiss();
                    }
                }
            });

        }

        dialog.setContentView(scrollView);
        Window dialogWindow = dialog.getWindow();
        // The window is pinned to the bottom and stretched to the full width, and its height
        // follows the content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * 设置顶支付类型
     */
    private void setPayType(int payType) {
        // Updates the label and the left icon for the chosen method. setBounds is needed because
        // setCompoundDrawables draws a drawable using the bounds already set on it.
        Drawable drawable =null;
        if (payType == PAY_WXPAY) {
            drawable = getResources().getDrawable(R.mipmap.wxpay);
            tvSelectedPayTypeName.setText("已选择：微信");
        } else if (payType == PAY_ALIPAY) {
            drawable = getResources().getDrawable(R.mipmap.alipay);
            tvSelectedPayTypeName.setText("已选择：支付宝");
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSelectedPayTypeIco.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 底部自定义弹出框选择支付方式
     */
    public void showPayTypeDialog() {
        final PopupWindow popupWindowSelectPay;
        //设置contentView
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_type, null);
        // A new popup is inflated on each call; it spans the full width and is shown at the
        // bottom.
        popupWindowSelectPay = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        popupWindowSelectPay.setBackgroundDrawable(new BitmapDrawable());
        // With a background set, focusable and outside-touchable let a touch outside the popup or
        // the back key dismiss it.
        popupWindowSelectPay.setFocusable(true);
        popupWindowSelectPay.setOutsideTouchable(true);

        popupWindowView.findViewById(R.id.layout_wxpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowSelectPay.dismiss();
                // Each choice closes the popup, stores its code in payType for tv_submit, and
                // refreshes the shown choice through setPayType.
                payType = PAY_WXPAY;
                setPayType(payType);
            }
        });
        popupWindowView.findViewById(R.id.layout_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowSelectPay.dismiss();
                payType = PAY_ALIPAY;
                setPayType(payType);
            }
        });
        popupWindowView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowSelectPay.dismiss();
            }
        });
        popupWindowSelectPay.showAtLocation(popupWindowView, Gravity.BOTTOM, 0, 0);
        // Calls backgroundAlpha with 0.5 while the popup is shown. The dismiss listener calls it
        // with 1.0 however the popup closes: a choice, cancel, or a touch outside.
        backgroundAlpha(0.5f);
        popupWindowSelectPay.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 订单支付
     */
    private void doPay(Order order) {
        // Reads the order's own pay type string. "1" asks the presenter for Alipay order info and
        // "2" asks for WeChat info; any other value, null included, only shows a toast.
        String payType = order.getPayType();
        Integer orderId = order.getOrderId();

        // The presenter takes a list of ids; only one order is paid here, so the list holds just
        // orderId.
        List<Integer> idsList = new ArrayList<Integer>();
        idsList.add(orderId);

        if ("1".equals(payType)) {
            mOrderPayPresenter.payOrderAliInfo(mContext, idsList);
        } else if ("2".equals(payType)) {
            mOrderPayPresenter.payOrderWXInfo(mContext, idsList);
        } else {
            Toast.makeText(mContext, "对不起，无法识别您的支付类型", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delivered on the main thread, so the loading view and the presenter call are made from the
     * UI thread. Events arrive only between registration in onCreate and unregistration in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PayEventWrap wrap) {
        // An errorCode of ERR_OK is logged as success. Either way the detail is reloaded, and the
        // status shown comes from the server's reply.
        if (wrap.getErrorCode() == BaseResp.ErrCode.ERR_OK) {
            Log.i(TAG, "支付成功");
        } else {
            Log.i(TAG, "支付失败");
        }
        showLoading();
        mOrderDetailPresenter.orderDetail(mContext, orderIdVal);
    }

    @Override
    public void orderDetailSuccess(Order order) {
        hideLoading();
        // Stored so that the pay buttons act on the server copy.
        this.order = order;
        String contact = order.getContact();
        String mobile = order.getMobile();
        String province = order.getProvince();
        String city = order.getCity();
        String area = order.getArea();
        String address = order.getAddress();

        tvOrderUserName.setText(contact);
        tvOrderUserPhone.setText(mobile);
        // Joins the address parts with single spaces; a null part shows up as the text "null".
        tvOrderUserAddress.setText(province+" "+city+" "+area+" "+address);

        String status = order.getStatus();
        // This follows the server status and replaces what initData2View set from the intent.
        layoutBottomPay.setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);
        tvTotalPrice.setText("¥ " + order.getAmount());
        // INVISIBLE keeps the pay button's space in the bar. Status codes map to the labels below:
        // "1" awaiting payment, which alone shows the button, then "2" awaiting shipment, "3"
        // shipped, "4" completed and "5" cancelled; any other value, null included, shows unknown.
        tvBtnPay.setVisibility(View.INVISIBLE);
        if("1".equals(status)){
            tvOrderState.setText("订单状态：待付款");
            tvBtnPay.setVisibility(View.VISIBLE);
        }else if("2".equals(status)){
            tvOrderState.setText("订单状态：待发货");
        }else if("3".equals(status)){
            tvOrderState.setText("订单状态：已发货");
        }else if("4".equals(status)){
            tvOrderState.setText("订单状态：已完成");
        }else if("5".equals(status)){
            tvOrderState.setText("订单状态：已取消");
        }else{
            tvOrderState.setText("订单状态：未知");
        }

        // Each time field falls back to "--" when the server sends null or an empty string.
        String createTimeVal = "--";
        String payTimeVal = "--";
        String shipTimeVal = "--";
        String finishTimeVal = "--";

        String createTime = order.getCreateTime();
        String payTime = order.getPayTime();
        String shipTime = order.getShipTime();
        String finishTime = order.getFinishTime();
        if(createTime !=null && !"".equals(order.getCreateTime())){
            createTimeVal = createTime;
        }
        if(payTime!=null && !"".equals(payTime)){
            payTimeVal = payTime;
        }
        if(shipTime!=null && !"".equals(shipTime)){
            shipTimeVal = shipTime;
        }
        if(finishTime!=null && !"".equals(finishTime)){
            finishTimeVal = finishTime;
        }

        String orderNo = order.getOrderNo();
        tvOrderCreateTime.setText(createTimeVal);
        tvOrderPayTime.setText(payTimeVal);
        tvOrderSendTime.setText(shipTimeVal);
        tvOrderEndTime.setText(finishTimeVal);
        tvOrderNo.setText(orderNo);

        List<OrderProductInfo> productList = order.getProductList();
        // The product list goes to the adapter on the first load and again on every reload after
        // payment.
        adapter.addAllData(productList);
    }

    @Override
    public void orderDetailFail(String msg) {
        hideLoading();
        // Shows the presenter's message; the order field and the views keep their previous values.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderDetailError(int code) {
        // The error code is not used; every code shows the same network error toast.
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayAliSuccess(OrderPayAliBean bean) {
        hideLoading();
        // The Alipay callback logs resultStatus "9000" as success and anything else as failure. In
        // both cases it reloads the detail, so the status shown is the server's.
        sendAliPay(bean, new AlipayCallback() {
            @Override
            public void alipayResult(Map<String, String> resultMap) {
                AliPayResult aliPayResult = new AliPayResult(resultMap);
                String resultStatus = aliPayResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.i(TAG, "支付成功");
                } else {
                    Log.i(TAG, "支付失败");
                }
                showLoading();
                mOrderDetailPresenter.orderDetail(mContext, orderIdVal);
            }
        });
    }

    @Override
    public void orderPayAliFail(String msg) {
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayAliError(int code) {
        // As in orderDetailError, the code is ignored and a generic network toast is shown.
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayWXSuccess(OrderPayWxBean bean) {
        hideLoading();
        // initWX runs before sendWXPay on each success. The WeChat outcome is not handled here:
        // handleEvent reloads the detail when a PayEventWrap is posted.
        initWX();
        sendWXPay(bean);
    }

    @Override
    public void orderPayWXFail(String msg) {
        // Shows the presenter's message; the stored order and the pay type choice stay as they
        // were, so the user can retry.
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayWXError(int code) {
        // Same handling as the other error callbacks: the loading view is hidden and one generic
        // toast is shown for any code.
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }
}
