/*
 * Request body posted to the WeChat pay-info endpoint. The Context is handed to BaseRequest's
 * constructor, and the caller sets the list of order ids before sending.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

import java.util.List;

/**
 * WeChat payment parameters for the given orders.
 */
@Post("/app/order/getWxPayInfo")
public class OrderPayWxInfoRequest extends BaseRequest {
    private List<Integer> orderIds;

    public OrderPayWxInfoRequest(Context context) {
        super(context);
    }

    public List<Integer> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<Integer> orderIds) {
        this.orderIds = orderIds;
    }
}
