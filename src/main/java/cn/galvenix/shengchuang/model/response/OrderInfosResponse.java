package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.bean.OrderBean;

/**
 * Response whose data field holds one page of orders.
 */
public class OrderInfosResponse extends BaseResponse {
    private OrderBean data;

    public OrderBean getData() {
        return data;
    }

    public void setData(OrderBean data) {
        this.data = data;
    }
}
