/*
 * Holds the list of order ids to pay together, sent to the path in the Post annotation, with the
 * Context passed to BaseRequest.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

import java.util.List;

/**
 * Alipay order string for the given orders.
 */
@Post("/app/order/getAliPayInfo")
public class OrderPayAliInfoRequest extends BaseRequest {
    /**
     * Null until set, and kept by reference, so later changes to the list show up here.
     */
    private List<Integer> orderIds;

    public OrderPayAliInfoRequest(Context context) {
        super(context);
    }

    public List<Integer> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<Integer> orderIds) {
        this.orderIds = orderIds;
    }
}
