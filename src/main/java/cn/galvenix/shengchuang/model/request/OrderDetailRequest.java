package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * Asks for one order's detail, identified by the orderId value, which is set before the request is
 * sent.
 */
@Post("/app/order/getOrderDetail")
public class OrderDetailRequest extends BaseRequest {

    /**
     * Boxed Integer, so it stays null until setOrderId is called.
     */
    private Integer orderId;

    public OrderDetailRequest(Context context) {
        super(context);
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

}
