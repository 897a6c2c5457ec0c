/*
 * Sends three order requests and routes each reply to a view callback: committing an order from an
 * address bean plus a product list, and fetching WeChat or Alipay payment info for a list of order
 * ids. Each request is built, handed to a Tina call chain, and answered in an anonymous
 * TinaSingleCallBack. Every handler splits outcomes the same way: a reply whose isSuccess is true
 * passes its data, any other reply passes its message, and a TinaException passes its code. Each
 * callback field has its own setter and must be set before the matching request's reply arrives,
 * because the handlers call it without a null check.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.bean.request.AddressRequestBean;
import cn.galvenix.shengchuang.model.bean.request.ProductRequestBean;
import cn.galvenix.shengchuang.model.request.OrderCommitRequest;
import cn.galvenix.shengchuang.model.request.OrderPayAliInfoRequest;
import cn.galvenix.shengchuang.model.request.OrderPayWxInfoRequest;
import cn.galvenix.shengchuang.model.response.OrderCommitResponse;
import cn.galvenix.shengchuang.model.response.OrderPayAliInfoResponse;
import cn.galvenix.shengchuang.model.response.OrderPayWxInfoResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceOrderCommit;
import cn.galvenix.shengchuang.view.callback.view.OrderCommitCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderPayAliCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderPayWXCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

import java.util.List;

/**
 * 创建订单
 */
public class OrderCommitPresenter implements InterfaceOrderCommit {

    private String TAG = "OrderCommitPresenter";
    /**
     * Receives the commit outcome through one of three methods: orderCommitSuccess,
     * orderCommitFail or orderCommitError.
     */
    private OrderCommitCallBack mOrderCommitCallBack;

    public void setOrderCommitCallBack(OrderCommitCallBack mOrderCommitCallBack) {
        this.mOrderCommitCallBack = mOrderCommitCallBack;
    }

    private OrderPayWXCallBack mOrderPayWXCallBack;
    public void setOrderPayWXCallBack(OrderPayWXCallBack mOrderPayWXCallBack) {
        this.mOrderPayWXCallBack = mOrderPayWXCallBack;
    }

    private OrderPayAliCallBack mOrderPayAliCallBack;
    public void setOrderPayAliCallBack(OrderPayAliCallBack mOrderPayAliCallBack) {
        this.mOrderPayAliCallBack = mOrderPayAliCallBack;
    }

    /**
     * Builds an OrderCommitRequest, fills it and sends it; the result comes back only through
     * mOrderCommitCallBack, not as a return value.
     */
    @Override
    public void commitOrder(Context context, AddressRequestBean mAddressRequestBean, List<ProductRequestBean> mProductList) {
        OrderCommitRequest mRequest = new OrderCommitRequest(context);
        // Amount, order id and product count are read from the address bean along with the address
        // fields, not computed from mProductList.
        mRequest.setAddress(mAddressRequestBean.getAddress());
        mRequest.setAmount(mAddressRequestBean.getAmount());
        mRequest.setArea(mAddressRequestBean.getArea());
        mRequest.setCity(mAddressRequestBean.getCity());
        mRequest.setContact(mAddressRequestBean.getContact());
        mRequest.setMobile(mAddressRequestBean.getMobile());
        mRequest.setOrderId(mAddressRequestBean.getOrderId());
        mRequest.setProductNum(mAddressRequestBean.getProductNum());
        mRequest.setProvince(mAddressRequestBean.getProvince());
        // The product list goes into the request as the caller passed it; its items are not
        // checked here.
        mRequest.setProductList(mProductList);
        // The chain is build, call with the request, attach the handler, then request() to send;
        // without the final request() nothing is sent.
        Tina.build().call(mRequest).callBack(new TinaSingleCallBack<OrderCommitResponse>() {
            @Override
            public void onSuccess(OrderCommitResponse result) {
                Log.i(TAG, "提交订单接口正常请求:" + result.toString());
                // Only a reply flagged successful reaches orderCommitSuccess with getData(); a
                // reply with isSuccess false goes to orderCommitFail with the server's message.
                if (result != null&&result.isSuccess()) {
                    mOrderCommitCallBack.orderCommitSuccess(result.getData());
                }else {
                    mOrderCommitCallBack.orderCommitFail(result.getMessage());
                }
            }

            @Override
            public void onFail(TinaException exception) {
                Log.i(TAG, "错误码：" + exception.getCode());
                // A failed call reports the TinaException code, kept apart from the message-based
                // fail path so the view can tell a failed call from a rejected order.
                mOrderCommitCallBack.orderCommitError(exception.getCode());
            }

        }).request();
    }

    /**
     * Asks for WeChat payment info for the given order ids and reports to mOrderPayWXCallBack,
     * which must be set beforehand through setOrderPayWXCallBack.
     */
    @Override
    public void payOrderWXInfo(Context context, List<Integer> mOrderIds) {
        OrderPayWxInfoRequest mRequest = new OrderPayWxInfoRequest(context);
        mRequest.setOrderIds(mOrderIds);
        Tina.build().call(mRequest).callBack(new TinaSingleCallBack<OrderPayWxInfoResponse>() {
            @Override
            public void onSuccess(OrderPayWxInfoResponse result) {
                Log.i(TAG, "获取微信订单信息接口正常请求:" + result.toString());
                // Success passes getData() to orderPayWXSuccess; any reply with isSuccess false
                // goes to orderPayWXFail with its message.
                if (result != null&&result.isSuccess()) {
                    mOrderPayWXCallBack.orderPayWXSuccess(result.getData());
                }else {
                    mOrderPayWXCallBack.orderPayWXFail(result.getMessage());
                }
            }

            @Override
            public void onFail(TinaException exception) {
                Log.i(TAG, "错误码：" + exception.getCode());
                mOrderPayWXCallBack.orderPayWXError(exception.getCode());
            }

        }).request();
    }

    /**
     * Same flow as payOrderWXInfo with the Alipay request and response types, reporting to
     * mOrderPayAliCallBack.
     */
    @Override
    public void payOrderAliInfo(Context context, List<Integer> mOrderIds) {
        OrderPayAliInfoRequest mRequest = new OrderPayAliInfoRequest(context);
        mRequest.setOrderIds(mOrderIds);
        Tina.build().call(mRequest).callBack(new TinaSingleCallBack<OrderPayAliInfoResponse>() {
            @Override
            public void onSuccess(OrderPayAliInfoResponse result) {
                Log.i(TAG, "获取支付宝订单信息接口正常请求:" + result.toString());
                if (result != null&&result.isSuccess()) {
                    mOrderPayAliCallBack.orderPayAliSuccess(result.getData());
                }else {
                    mOrderPayAliCallBack.orderPayAliFail(result.getMessage());
                }
            }

            @Override
            public void onFail(TinaException exception) {
                Log.i(TAG, "错误码：" + exception.getCode());
                // The call's error code goes to orderPayAliError rather than orderPayAliFail,
                // matching the split used by the other handlers.
                mOrderPayAliCallBack.orderPayAliError(exception.getCode());
            }

        }).request();
    }
}
