package cn.galvenix.shengchuang.model.bean;

/**
 * Payload of OrderCommitResponse: the id of the order just made.
 */
public class OrderCommitBean {
    private Integer orderId;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }
}
