package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.bean.OrderCommitBean;

/**
 * A response whose data field holds one OrderCommitBean, read and written through plain accessors
 * and null until set.
 */
public class OrderCommitResponse extends BaseResponse {

    private OrderCommitBean data;

    public OrderCommitBean getData() {
        return data;
    }

    public void setData(OrderCommitBean data) {
        this.data = data;
    }
}
