package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.bean.OrderPayWxBean;

/**
 * A response whose data field holds one OrderPayWxBean, stored and returned unchanged by the
 * getter and setter.
 */
public class OrderPayWxInfoResponse extends BaseResponse {

    private OrderPayWxBean data;

    public OrderPayWxBean getData() {
        return data;
    }

    public void setData(OrderPayWxBean data) {
        this.data = data;
    }
}
