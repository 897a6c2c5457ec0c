/*
 * Fetches one order's details and reports to an OrderDetailCallBack set through
 * setOrderDetailCallBack, which must happen before the reply arrives. A reply flagged successful
 * passes its data, any other reply its message, and a failed call the TinaException code.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.OrderDetailRequest;
import cn.galvenix.shengchuang.model.response.OrderDetailResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceOrderDetail;
import cn.galvenix.shengchuang.view.callback.view.OrderDetailCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

/**
 * 订单详情
 */
public class OrderDetailPresenter implements InterfaceOrderDetail {

    private String TAG = "OrderDetailPresenter";
    private OrderDetailCallBack mOrderDetailCallBack;

    public void setOrderDetailCallBack(OrderDetailCallBack mOrderDetailCallBack) {
        this.mOrderDetailCallBack = mOrderDetailCallBack;
    }

    /**
     * This fetches one order by id. orderId is a boxed Integer passed to the request unchecked.
     */
    @Override
    public void orderDetail(Context context, Integer orderId) {
        OrderDetailRequest mRequest = new OrderDetailRequest(context);
        mRequest.setOrderId(orderId);
        // The request is only sent by the trailing request() call; the handler below runs when the
        // reply or the failure comes back.
        Tina.build().call(mRequest).callBack(new TinaSingleCallBack<OrderDetailResponse>() {
            @Override
            public void onSuccess(OrderDetailResponse result) {
                Log.i(TAG, "获取订单详情接口正常请求:" + result.toString());
                // isSuccess decides the branch; a reply with isSuccess false reaches
                // orderDetailFail with the server's message.
                if (result != null&&result.isSuccess()) {
                    mOrderDetailCallBack.orderDetailSuccess(result.getData());
                }else {
                    mOrderDetailCallBack.orderDetailFail(result.getMessage());
                }
            }

            @Override
            public void onFail(TinaException exception) {
                Log.i(TAG, "错误码：" + exception.getCode());
                // The error code goes to a separate method from the message-based failure, so the
                // view can treat a failed call differently from a rejected lookup.
                mOrderDetailCallBack.orderDetailError(exception.getCode());
            }

        }).request();
    }
}
