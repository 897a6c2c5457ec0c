/*
 * Describes one paged query of orders, sent to the path in the Post annotation. It carries an
 * optional order id, a status filter and a page number.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * One page of the orders; status null is every order, else Order's status values.
 */
@Post("/app/order/getOrderList")
public class OrderInfosRequest extends BaseRequest {
    private Integer orderId;
    private String status;
    /**
     * Boxed, so an unset page stays null instead of 0. Values are sent as set, with no bounds
     * check here.
     */
    private Integer pageNo;

    public OrderInfosRequest(Context context) {
        super(context);
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }
}
