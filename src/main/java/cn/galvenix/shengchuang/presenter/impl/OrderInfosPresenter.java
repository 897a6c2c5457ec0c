/*
 * Fetches one page of orders filtered by a status string and reports to an OrderInfosCallBack set
 * through setOrderInfosCallBack. A reply flagged successful passes its data, any other reply its
 * message, and a failed call the TinaException code.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.OrderInfosRequest;
import cn.galvenix.shengchuang.model.response.OrderInfosResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceOrderInfos;
import cn.galvenix.shengchuang.view.callback.view.OrderInfosCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

/**
 * 获取订单列表
 */
public class OrderInfosPresenter implements InterfaceOrderInfos {

    private String TAG = "OrderInfosPresenter";
    private OrderInfosCallBack mOrderInfosCallBack;

    public void setOrderInfosCallBack(OrderInfosCallBack mOrderInfosCallBack) {
        this.mOrderInfosCallBack = mOrderInfosCallBack;
    }

    @Override
    public void orderInfos(Context context, String status, Integer pageno) {
        OrderInfosRequest mRequest = new OrderInfosRequest(context);
        // Order id is set to null explicitly, so only status and page number are filled for this
        // list query.
        mRequest.setOrderId(null);
        mRequest.setStatus(status);
        mRequest.setPageNo(pageno);
        Tina.build().call(mRequest).callBack(new TinaSingleCallBack<OrderInfosResponse>() {
            @Override
            public void onSuccess(OrderInfosResponse result) {
                Log.i(TAG, "获取订单列表接口正常请求:" + result.toString());
                // Only a reply with isSuccess true reaches orderInfosSuccess; all others go to
                // orderInfosFail with their message.
                if (result != null&&result.isSuccess()) {
                    mOrderInfosCallBack.orderInfosSuccess(result.getData());
                }else {
                    mOrderInfosCallBack.orderInfosFail(result.getMessage());
                }
            }

            @Override
            public void onFail(TinaException exception) {
                Log.i(TAG, "错误码：" + exception.getCode());
                // The call's error code goes to orderInfosError, separate from the message-based
                // fail path.
                mOrderInfosCallBack.orderInfosError(exception.getCode());
            }

        }).request();
    }
}
