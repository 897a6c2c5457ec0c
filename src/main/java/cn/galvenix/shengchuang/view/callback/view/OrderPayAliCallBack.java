/*
 * Declares outcomes of an OrderPayAliBean payment request: success with that bean, a failure
 * message, or an int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.bean.OrderPayAliBean;

public interface OrderPayAliCallBack {

    void orderPayAliSuccess(OrderPayAliBean res);

    void orderPayAliFail(String error);

    void orderPayAliError(int code);
}
