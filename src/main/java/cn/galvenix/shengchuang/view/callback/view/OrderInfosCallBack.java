/*
 * Declares order-list outcomes: success with an OrderBean, a failure message, or an int error
 * code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.bean.OrderBean;

public interface OrderInfosCallBack {
    void orderInfosSuccess(OrderBean res);

    void orderInfosFail(String error);

    void orderInfosError(int code);
}
