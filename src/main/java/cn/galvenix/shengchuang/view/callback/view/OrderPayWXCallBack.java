/*
 * Declares outcomes of an OrderPayWxBean payment request: success with that bean, a failure
 * message, or an int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.bean.OrderPayWxBean;

public interface OrderPayWXCallBack {
    void orderPayWXSuccess(OrderPayWxBean res);

    void orderPayWXFail(String error);

    void orderPayWXError(int code);
}
