/*
 * Fetches WeChat or Alipay payment info for a list of order ids, with the same two request flows
 * as the payment methods in OrderCommitPresenter but without order commit. Each flow reports to
 * its own callback field, set through its setter before the request's reply arrives. A reply
 * flagged successful passes its data, any other reply its message, and a failed call the
 * TinaException code.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.OrderPayAliInfoRequest;
import cn.galvenix.shengchuang.model.request.OrderPayWxInfoRequest;
import cn.galvenix.shengchuang.model.response.OrderPayAliInfoResponse;
import cn.galvenix.shengchuang.model.response.OrderPayWxInfoResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceOrderPay;
import cn.galvenix.shengchuang.view.callback.view.OrderPayAliCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderPayWXCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

import java.util.List;

/**
 * 去支付
 */
public class OrderPayPresenter implements InterfaceOrderPay {

    private String TAG = "OrderCommitPresenter";

    /**
     * Receives the WeChat payment-info outcome; used only by payOrderWXInfo.
     */
    private OrderPayWXCallBack mOrderPayWXCallBack;
    public void setOrderPayWXCallBack(OrderPayWXCallBack mOrderPayWXCallBack) {
        this.mOrderPayWXCallBack = mOrderPayWXCallBack;
    }

    /**
     * Receives the Alipay payment-info outcome; used only by payOrderAliInfo.
     */
    private OrderPayAliCallBack mOrderPayAliCallBack;
    public void setOrderPayAliCallBack(OrderPayAliCallBack mOrderPayAliCallBack) {
        this.mOrderPayAliCallBack = mOrderPayAliCallBack;
    }

    /**
     * Builds an OrderPayWxInfoRequest from the order ids and sends it; the result arrives only
     * through mOrderPayWXCallBack.
     */
    @Override
    public void payOrderWXInfo(Context context, List<Integer> mOrderIds) {
        OrderPayWxInfoRequest mRequest = new OrderPayWxInfoRequest(context);
        mRequest.setOrderIds(mOrderIds);
        // The chain sends nothing until request() at its end is called.
        Tina.build().call(mRequest).callBack(new TinaSingleCallBack<OrderPayWxInfoResponse>() {
            @Override
            public void onSuccess(OrderPayWxInfoResponse result) {
                Log.i(TAG, "获取微信订单信息接口正常请求:" + result.toString());
                // A reply with isSuccess true passes getData() to orderPayWXSuccess; a reply with
                // isSuccess false passes its message to orderPayWXFail.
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
                // The success branch passes the Alipay reply's data, the other branch its message.
                if (result != null&&result.isSuccess()) {
                    mOrderPayAliCallBack.orderPayAliSuccess(result.getData());
                }else {
                    mOrderPayAliCallBack.orderPayAliFail(result.getMessage());
                }
            }

            @Override
            public void onFail(TinaException exception) {
                Log.i(TAG, "错误码：" + exception.getCode());
                // A failed call reports only the exception code to orderPayAliError.
                mOrderPayAliCallBack.orderPayAliError(exception.getCode());
            }

        }).request();
    }
}
