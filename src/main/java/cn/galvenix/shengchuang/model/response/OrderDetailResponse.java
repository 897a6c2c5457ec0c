package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.order.Order;

/**
 * Response whose data field holds one Order, null if absent.
 */
public class OrderDetailResponse extends BaseResponse {
    private Order data;

    public Order getData() {
        return data;
    }

    public void setData(Order data) {
        this.data = data;
    }
}
