/*
 * Declares order-detail outcomes: success with an Order, a failure message, or an int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.order.Order;

public interface OrderDetailCallBack {
    void orderDetailSuccess(Order res);

    void orderDetailFail(String error);

    void orderDetailError(int code);
}
