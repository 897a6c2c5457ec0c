/*
 * Shows the order confirmation screen for cart items passed in through the intent, lets the user
 * pick an address and a payment method, then submits the order and starts payment. initData reads
 * the ShoppingBean, the total price and the item count from the extras, fills the list adapter and
 * creates the OrderCommitPresenter, which reports back through this class's commit and pay
 * callbacks. On submit, dealCommitInfo builds request beans from the first saved address and the
 * adapter's items. A successful commit stores orderId, posts a DelProductEventWrap and requests
 * WeChat or Alipay pay info according to payType. Both payment result paths build an Order with
 * the stored orderId and status "2" on success or "1" otherwise, open OrderDetailActivity and
 * finish this screen.
 */
package cn.galvenix.shengchuang.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.bean.AliPayResult;
import cn.galvenix.shengchuang.model.bean.OrderCommitBean;
import cn.galvenix.shengchuang.model.bean.OrderPayAliBean;
import cn.galvenix.shengchuang.model.bean.OrderPayWxBean;
import cn.galvenix.shengchuang.model.bean.request.AddressRequestBean;
import cn.galvenix.shengchuang.model.bean.request.ProductRequestBean;
import cn.galvenix.shengchuang.model.home.ShoppingBean;
import cn.galvenix.shengchuang.model.home.ShoppingInfo;
import cn.galvenix.shengchuang.model.order.Order;
import cn.galvenix.shengchuang.model.user.OrderAddress;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.event.DelProductEventWrap;
import cn.galvenix.shengchuang.other.event.PayEventWrap;
import cn.galvenix.shengchuang.other.utils.OperationUtil;
import cn.galvenix.shengchuang.presenter.impl.OrderCommitPresenter;
import cn.galvenix.shengchuang.view.adapter.OrderConfirmAdapter;
import cn.galvenix.shengchuang.view.callback.AlipayCallback;
import cn.galvenix.shengchuang.view.callback.view.OrderCommitCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderPayAliCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderPayWXCallBack;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单确认界面
 *
 */
public class OrderConfirmActivity extends BaseActivity implements OrderCommitCallBack, OrderPayWXCallBack, OrderPayAliCallBack, View.OnClickListener {

    //传递进来的购物车数据
    public static final String SHOPPING_DATA = "shopping_data";
    //传递进来的购物车商品总价
    public static final String SHOPPING_TOTAL_PRICE = "shopping_price";
    //传递进来的购物车商品总数量
    public static final String SHOPPING_COUNT = "shopping_count";
    //微信支付
    public static final int PAY_WXPAY = 1;
    //支付宝支付
    public static final int PAY_ALIPAY = 2;

    //商品总价
    private Double shopPriceTotal = 0.0;
    //商品总数量
    private Integer shopCountTotal = 0;

    //控件
    //收货图标
    private ImageView ivOrderTransport;
    //收货人姓名
    private TextView tvOrderUserName;
    //收货人手机号
    private TextView tvOrderUserPhone;
    //收货地址
    private TextView tvOrderUserAddress;
    //购物车列表adapter
    private OrderConfirmAdapter adapter;
    //购物车列表控件
    private RecyclerView recyclerView;
    //确认订单布局
    private LinearLayout layoutOrder;
    //当前选择的支付方式图标
    private TextView tvSelectedPayTypeIco;
    //当前选择的支付方式名称
    private TextView tvSelectedPayTypeName;
    //总价
    private TextView tvTotalPrice;
    //支付方式
    private int payType = PAY_ALIPAY;

    /**
     * Created only by initData, and only after a non-empty cart list is loaded; otherwise it stays
     * null. One instance serves the commit request and both pay requests, with this activity
     * registered as all three callbacks.
     */
    private OrderCommitPresenter mOrderCommitPresenter;
    /**
     * Id returned by a successful commit in orderCommitSuccess. handleEvent and the Alipay result
     * callback read it to build the Order sent to the detail page, so they depend on a commit
     * having finished first; until then it is null.
     */
    private Integer orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById lookup depends on it.
        // initView must also run before initAdapter, which uses recyclerView, and initAdapter must
        // run before initData, which fills the adapter.
        setContentView(R.layout.activity_order_confirml);
        // Registered before any setup so handleEvent can receive PayEventWrap posts on the main
        // thread. onDestroy unregisters, and the two calls must stay paired so the bus does not
        // keep delivering to a destroyed activity.
        EventBus.getDefault().register(this);
        //初始化标题
        initTitleView();
        //初始化界面
        initView();
        //初始化Adapter
        initAdapter();
        //初始化数据
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the address card refreshes after returning
        // from AddressManagerActivity.
        showAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call in onCreate; without it the event bus would keep this activity
        // as a subscriber after destruction.
        EventBus.getDefault().unregister(this);
    }

    private void initTitleView() {
        // ivRight, tvTitle and btnBack are inherited toolbar fields. The right icon is hidden with
        // an image alpha of 0, so the view still takes its place in the bar.
        setTitleColor(getResources().getColor(R.color.colorTextWhite));
        //toolbar右侧图标
        ivRight.setImageAlpha(0);
        //toolbar标题
        tvTitle.setText("确认订单");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        //留出toolbar返回箭头
        isShowBack(true);
        //返回按钮监听
        btnBack.setOnClickListener(this);
    }

    /**
     * Looks up the views and wires the address row, the pay type row and the submit button to this
     * activity's onClick, which switches on their ids.
     */
    private void initView() {
        //配送地址
        findViewById(R.id.layout_accept_address).setOnClickListener(this);
        //配送图标
        ivOrderTransport = findViewById(R.id.iv_order_transport);
        //收货人姓名
        tvOrderUserName = findViewById(R.id.tv_order_user_name);
        //收货人手机号
        tvOrderUserPhone = findViewById(R.id.tv_order_user_phone);
        //收货地址
        tvOrderUserAddress = findViewById(R.id.tv_order_user_address);
        //购物车列表
        layoutOrder = findViewById(R.id.layout_order);
        // Cart items appear in recyclerView through the adapter; layoutOrder is filled only by
        // createShopping.
        recyclerView = findViewById(R.id.recycler_view);
        //支付方式
        findViewById(R.id.layout_pay_type).setOnClickListener(this);
        //当前支付方式名
        tvSelectedPayTypeName = findViewById(R.id.tv_selected_type_name);
        //当前支付方式图标
        tvSelectedPayTypeIco = findViewById(R.id.tv_selected_type_ico);
        //总价
        tvTotalPrice = findViewById(R.id.tv_total_price);
        //提交订单
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Auto-measure lets the RecyclerView size itself to its items. With nested scrolling
        // turned off below, the list does not take scroll gestures for itself.
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so it
        // skips re-laying out itself on updates.
        recyclerView.setHasFixedSize(true);
        //关闭嵌套滚动
        recyclerView.setNestedScrollingEnabled(false);
        //水平还是垂直布局，默认是垂直方向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //分割线
        recyclerView.addItemDecoration(new MyDecoration(15));
        //Adapter
        adapter = new OrderConfirmAdapter(mContext, new OrderConfirmAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Returns when the adapter has no data list. Otherwise the tapped item's productId
                // goes to ProductDetailActivity under the key productId, with request code 606.
                if (adapter.getData() == null) return;
                Integer productId = adapter.getData().get(position).getProductId();
                Bundle bundle = new Bundle();
                bundle.putInt("productId", productId);
                //跳转商品详情页
                jumpPage(ProductDetailActivity.class, 606, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, bundle);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showAddress() {
        //获得用户信息
        final List<OrderAddress> addressList = getUserInfo().getAddressList();
        // With no saved address the method returns early and the text views keep whatever they
        // showed before.
        if (addressList == null || addressList.size() == 0) return;
        //默认只取第一个地址
        final OrderAddress address = addressList.get(0);
        String contact = address.getContact();
        String mobile = address.getMobile();
        String province = address.getProvince();
        String city = address.getCity();
        String area = address.getArea();
        String detailAddress = address.getAddress();
        tvOrderUserName.setText(contact);
        tvOrderUserPhone.setText(mobile);
        // Parts are joined with no separator: a province A, city B, area C and street D show as
        // ABCD. Java string concatenation writes any null part as the text null.
        tvOrderUserAddress.setText(province + city + area + detailAddress);
    }

    /**
     * 获取并解析购物车中传递过来的数据
     */
    private void initData() {
        // Each guard returns before the presenter is created. A missing intent, missing extras, a
        // missing ShoppingBean or an empty list all leave mOrderCommitPresenter null.
        if (getIntent() == null) return;
        if (getIntent().getExtras() == null) return;
        if (getIntent().getExtras().getSerializable(SHOPPING_DATA) == null) return;
        //获得信息
        Bundle extras = getIntent().getExtras();
        //购物车信息
        ShoppingBean bean = (ShoppingBean) extras.getSerializable(SHOPPING_DATA);
        List<ShoppingInfo> list = bean.getList();
        if (list == null || list.size() == 0) return;
        //添加到adapter中
        adapter.addAllData(list);
        //商品总价
        shopPriceTotal = extras.getDouble(SHOPPING_TOTAL_PRICE);
        //商品数目
        shopCountTotal = extras.getInt(SHOPPING_COUNT, 0);
        // The total comes from the extras, not from summing the items. getDouble yields 0.0 when
        // the key is absent, so the label reads ¥ 0.0, and a value of 59.7 shows as ¥ 59.7.
        tvTotalPrice.setText("¥ " + shopPriceTotal);
        // The null check keeps a single presenter if initData ever runs again.
        if (mOrderCommitPresenter == null) {
            mOrderCommitPresenter = new OrderCommitPresenter();
            mOrderCommitPresenter.setOrderCommitCallBack(this);
            mOrderCommitPresenter.setOrderPayWXCallBack(this);
            mOrderCommitPresenter.setOrderPayAliCallBack(this);
        }
    }

    /**
     * 根据商品信息创建View
     *
     * @param list
     */
    private void createShopping(List<ShoppingInfo> list) {
        // Builds one card per item directly into layoutOrder, outside the RecyclerView. Each
        // LayoutParams object is made once and shared by every card for the same role. Sizes and
        // margins are raw pixels, not dp, so the image is 180 by 180 pixels at every screen
        // density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(180, 180);
        imageParams.setMargins(0, 0, 20, 0);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        infoParams.setMargins(20, 0, 20, 0);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams modelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        modelParams.setMargins(0, 20, 0, 0);
        LinearLayout.LayoutParams priceRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (final ShoppingInfo info : list) {
            String simpleImgUrl = info.getSimpleImgUrl();
            String productName = info.getProductName();
            String modelName = info.getModelName();
            Double modelPrice = info.getModelPrice();
            // Name and model fall back to placeholder text when null or blank after trimming. A
            // null price falls back to 0.0 and is shown as ¥ 0.0.
            int productNum = info.getProductNum();

            if (productName == null || "".equals(productName.trim())) {
                productName = "未知名称";
            }
            if (modelName == null || "".equals(modelName.trim())) {
                modelName = "未知型号";
            }
            if (modelPrice == null) {
                modelPrice = 0.0;
            }
            //创建水平线性布局
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundResource(R.drawable.shape_white_frame_shadow_normal_corner);
            linearLayout.setPadding(50, 50, 50, 50);
            linearLayout.setLayoutParams(layoutParams);
            //创建ImageView
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide crops the image to fill the view, then rounds its corners with radius 10 and
            // margin 0. A failed load shows ic_placeholder.
            MultiTransformation transformation = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(10, 0));
            Glide.with(mContext)
                    .load(simpleImgUrl)
                    .apply(RequestOptions.bitmapTransform(transformation).error(R.drawable.ic_placeholder))
                    .into(imageView);
            imageView.setLayoutParams(imageParams);
            linearLayout.addView(imageView);
            //创建文本区域
            final LinearLayout infoLayout = new LinearLayout(this);
            infoLayout.setOrientation(LinearLayout.VERTICAL);
            infoLayout.setLayoutParams(infoParams);
            //商品名称
            TextView tvName = new TextView(this);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvName.setTextColor(getResources().getColor(R.color.colorTextBlack));
            tvName.setLayoutParams(nameParams);
            tvName.setText(productName);
            infoLayout.addView(tvName);

            final TextView tvModel = new TextView(this);
            tvModel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvModel.setTextColor(getResources().getColor(R.color.colorTextGray));
            tvModel.setBackgroundResource(R.drawable.shape_gray_frame_gray_light_normal_corner);
            tvModel.setPadding(10, 10, 10, 10);
            tvModel.setLayoutParams(modelParams);
            tvModel.setText(modelName);
            infoLayout.addView(tvModel);

            final LinearLayout priceRowLayout = new LinearLayout(this);
            priceRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Bottom gravity places the price row at the bottom of the text column. The count view
            // takes the rest of the row's width and right-aligns its text, so it sits at the
            // card's right edge.
            priceRowLayout.setGravity(Gravity.BOTTOM);
            priceRowLayout.setLayoutParams(priceRowParams);
            infoLayout.addView(priceRowLayout);

            final TextView tvPrice = new TextView(this);
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvPrice.setTextColor(getResources().getColor(R.color.colorTextAccent));
            tvPrice.setLayoutParams(priceParams);
            tvPrice.setText("¥ " + modelPrice);
            priceRowLayout.addView(tvPrice);

            final TextView tvCount = new TextView(this);
            tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvCount.setTextColor(getResources().getColor(R.color.colorTextBlack));
            tvCount.setGravity(Gravity.RIGHT);
            tvCount.setLayoutParams(countParams);
            tvCount.setText("x" + productNum);
            priceRowLayout.addView(tvCount);

            linearLayout.addView(infoLayout);
            layoutOrder.addView(linearLayout);
            // A card tap opens ProductDetailActivity with request code 606 and no extras bundle.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpPage(ProductDetailActivity.class, 606, Const.TYPE_ACTIVITY_PRODUCT_DETAIL);
                }
            });
        }
    }

    /**
     * 设置支付方式
     *
     * @param payType PAY_WXPAY PAY_ALIPAY
     */
    private void setPayType(int payType) {
        // Callers here pass only PAY_WXPAY or PAY_ALIPAY. The bounds are set to the drawable's
        // minimum size because setCompoundDrawables draws a drawable only within bounds already
        // set on it.
        Drawable drawable = null;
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
     * 显示popupWindow
     */
    public void showPayTypeDialog() {
        // Inflated with no parent, so the PopupWindow's own size arguments decide its size: full
        // width and content height.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_type, null);
        final PopupWindow popupWindowSelectPay = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // An empty background drawable, together with focusable and outside-touchable, lets a tap
        // outside the popup or the back key close it. Every exit path goes through dismiss, so the
        // dismiss listener always restores the dimmed background.
        popupWindowSelectPay.setBackgroundDrawable(new BitmapDrawable());
        popupWindowSelectPay.setFocusable(true);
        popupWindowSelectPay.setOutsideTouchable(true);
        //微信
        popView.findViewById(R.id.layout_wxpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowSelectPay.dismiss();
                // Only the chosen method and its label change here. Nothing is paid until submit
                // succeeds and orderCommitSuccess reads payType.
                payType = PAY_WXPAY;
                setPayType(payType);
            }
        });
        //支付宝
        popView.findViewById(R.id.layout_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowSelectPay.dismiss();
                payType = PAY_ALIPAY;
                setPayType(payType);
            }
        });
        popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowSelectPay.dismiss();
            }
        });
        //显示窗口
        popupWindowSelectPay.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        //设置背景变暗
        backgroundAlpha(0.5f);
        //popupWindow消失监听
        popupWindowSelectPay.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity after the 0.5 dim applied when the popup opened.
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Returns null when no address is saved, which onClick reports as a failed submit. Otherwise
     * it returns a map with key address, holding one AddressRequestBean, and key products, holding
     * one ProductRequestBean per adapter item in adapter order.
     */
    private Map<String, Object> dealCommitInfo() {
        Map<String, Object> map = new HashMap<>();
        //地址参数
        AddressRequestBean bean = new AddressRequestBean();
        //商品集合
        List<ProductRequestBean> products = new ArrayList<>();
        //获得用户信息
        final List<OrderAddress> addressList = getUserInfo().getAddressList();
        if (addressList == null || addressList.size() == 0) return null;
        //默认只取第一个地址
        final OrderAddress address = addressList.get(0);

        bean.setAddress(address.getAddress());
        bean.setContact(address.getContact());
        bean.setMobile(address.getMobile());
        bean.setProvince(address.getProvince());
        bean.setCity(address.getCity());
        bean.setArea(address.getArea());
        // Amount and count are the totals passed in with the intent, not sums of the per-product
        // amounts built below.
        bean.setAmount(shopPriceTotal);
        bean.setProductNum(shopCountTotal);
        //商品
        List<ShoppingInfo> infos = adapter.getData();
        for (ShoppingInfo info : infos) {
            ProductRequestBean productBean = new ProductRequestBean();

            // Null count and price default to 0 only for totalAmount; the bean's own price and
            // count fields below receive the raw, possibly null, values. In the price ternary the
            // int 0 is widened to double, so a null price becomes 0.0.
            Integer productNum = (info.getProductNum() == null ? 0 : info.getProductNum());
            Double modelPrice = (info.getModelPrice() == null ? 0 : info.getModelPrice());
            // totalAmount is OperationUtil.mul applied to the defaulted price and count, then
            // passed to OperationUtil.round with 2 as its second argument.
            Double totalAmount = OperationUtil.round(OperationUtil.mul(modelPrice, productNum), 2);


            productBean.setModelId(info.getModelId());
            productBean.setModelPrice(info.getModelPrice());
            productBean.setProductId(info.getProductId());
            productBean.setProductModel(info.getModelName());
            productBean.setProductName(info.getProductName());
            productBean.setProductNum(info.getProductNum());
            productBean.setTotalAmount(totalAmount);

            products.add(productBean);
        }

        map.put("address", bean);
        map.put("products", products);
        return map;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view: the back button, the address row, the pay type
        // row and the submit button.
        switch (v.getId()) {
            //toolbar返回按钮
            case R.id.ibtn_back:
                finish();
                break;
            //选择配送地址
            case R.id.layout_accept_address:
                // Passes the first saved address to AddressManagerActivity under
                // Const.ADDRESS_EDIT_KEY when one exists, or an empty bundle when none does.
                // onResume shows the address again on return.
                final List<OrderAddress> addressList = getUserInfo().getAddressList();
                Bundle bundle = new Bundle();
                if (addressList != null && addressList.size() > 0) {
                    bundle.putSerializable(Const.ADDRESS_EDIT_KEY, addressList.get(0));
                }
                jumpPage(AddressManagerActivity.class, Const.TYPE_ACTIVITY_ORDER_CONFIRM, Const.TYPE_ACTIVITY_ADDRESS, Const.REQUEST_ADDRESS_MANAGER_INFO, bundle);
                break;
            //支付方式
            case R.id.layout_pay_type:
                showPayTypeDialog();
                break;
            //提交订单
            case R.id.tv_submit:
                //获取订单参数
                Map<String, Object> map = dealCommitInfo();
                // Without a cart (no presenter) there is no order to submit either.
                if (map == null || mOrderCommitPresenter == null) {
                    Toast.makeText(mContext, "订单提交失败，请检查提交的订单信息是否正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These casts match the types dealCommitInfo put under the same keys.
                final AddressRequestBean address = (AddressRequestBean) map.get("address");
                final List<ProductRequestBean> products = (List<ProductRequestBean>) map.get("products");
                // The loading indicator stays up through the commit request and the pay-info
                // request. It is hidden by the failure and error callbacks, by orderCommitSuccess
                // when it gets a null bean, and by each pay success callback.
                showLoading();
                mOrderCommitPresenter.commitOrder(mContext, address, products);
                break;
        }
    }

    /**
     * Runs on the main thread for each PayEventWrap posted while this activity is registered. The
     * error code is compared with the WeChat SDK's BaseResp.ErrCode.ERR_OK: a match gives status
     * "2", and anything else gives status "1". The Order, carrying orderId from the earlier
     * commit, goes to OrderDetailActivity under EXTRAS_KEY, and this activity finishes after the
     * jump.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PayEventWrap eventWrap) {
        int errorCode = eventWrap.getErrorCode();
        Order order = new Order();
        if (errorCode == BaseResp.ErrCode.ERR_OK) {
            Log.i(TAG, "支付成功");
            order.setStatus("2");
        } else {
            Log.i(TAG, "支付失败");
            order.setStatus("1");
        }
        order.setOrderId(orderId);
        Bundle bundle = new Bundle();
        bundle.putSerializable(OrderDetailActivity.EXTRAS_KEY, order);
        jumpPage(OrderDetailActivity.class, Const.TYPE_ACTIVITY_ORDER_CONFIRM, Const.TYPE_ACTIVITY_ORDER_DETAIL, bundle);
        finish();
    }

    @Override
    public void orderCommitSuccess(OrderCommitBean orderCommitBean) {
        // A null bean ends the flow with only the loading indicator hidden. No message is shown,
        // and no event or pay request follows.
        if (orderCommitBean == null) {
            hideLoading();
            return;
        }
        List<ShoppingInfo> shoppingInfoList = adapter.getData();

        // All adapter items are posted in a DelProductEventWrap before payment starts, so
        // subscribers receive them whether or not the payment later succeeds.
        DelProductEventWrap eventWrap = new DelProductEventWrap();
        eventWrap.setShoppingInfos(shoppingInfoList);
        EventBus.getDefault().post(eventWrap);

        // orderId must be set here, before either pay request, because both payment result paths
        // read it.
        orderId = orderCommitBean.getOrderId();
        // The pay requests take a list of ids; here the list holds only the new order's id.
        List<Integer> ids = new ArrayList<>();
        ids.add(orderId);

        // payType holds whatever the popup last set, PAY_ALIPAY by default. Loading stays visible
        // until one of the pay callbacks runs.
        if (payType == PAY_WXPAY) {
            mOrderCommitPresenter.payOrderWXInfo(mContext, ids);
        } else if (payType == PAY_ALIPAY) {
            mOrderCommitPresenter.payOrderAliInfo(mContext, ids);
        }
    }

    @Override
    public void orderCommitFail(String errorMsg) {
        // The presenter's failure message is shown to the user as given.
        hideLoading();
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderCommitError(int errorCode) {
        // Only a code arrives here, and it is not shown; a generic network message is used
        // instead.
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayAliSuccess(OrderPayAliBean orderPayAliBean) {
        // Hides loading before handing off to sendAliPay. The callback below builds the result
        // Order the same way handleEvent does, but judges success from Alipay's resultStatus.
        hideLoading();
        sendAliPay(orderPayAliBean, new AlipayCallback() {
            @Override
            public void alipayResult(Map<String, String> result) {
                Order order = new Order();
                // AliPayResult wraps the raw result map passed to the callback; only its
                // resultStatus is read.
                AliPayResult aliPayResult = new AliPayResult(result);
                String resultStatus = aliPayResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.i(TAG, "支付成功");
                    order.setStatus("2");
                } else {
                    Log.i(TAG, "支付失败");
                    order.setStatus("1");
                }
                order.setOrderId(orderId);
                Bundle bundle = new Bundle();
                bundle.putSerializable(OrderDetailActivity.EXTRAS_KEY, order);
                jumpPage(OrderDetailActivity.class, Const.TYPE_ACTIVITY_ORDER_CONFIRM, Const.TYPE_ACTIVITY_ORDER_DETAIL, bundle);
                finish();
            }
        });
    }

    @Override
    public void orderPayAliFail(String message) {
        // As in the commit failure callback, the message is shown to the user as given.
        hideLoading();
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayAliError(int errorCode) {
        // The error code is not shown; a generic network message is used instead.
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayWXSuccess(OrderPayWxBean orderPayWxBean) {
        hideLoading();
        // initWX runs before sendWXPay on each success. No navigation happens here; among the
        // shown methods, handleEvent is the only one that turns a BaseResp error code into the
        // result page.
        initWX();
        sendWXPay(orderPayWxBean);
    }

    @Override
    public void orderPayWXFail(String message) {
        // The message from the WeChat pay-info request is shown as given and the user stays on
        // this screen.
        hideLoading();
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void orderPayWXError(int errorCode) {
        // As with the other error callbacks, the code is dropped and a generic network message is
        // shown.
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }

}
