package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.bean.OrderPayAliBean;

/**
 * A response whose data holds one OrderPayAliBean, which in turn wraps the Alipay parameter
 * string.
 */
public class OrderPayAliInfoResponse extends BaseResponse {

    private OrderPayAliBean data;

    public OrderPayAliBean getData() {
        return data;
    }

    public void setData(OrderPayAliBean data) {
        this.data = data;
    }
}
