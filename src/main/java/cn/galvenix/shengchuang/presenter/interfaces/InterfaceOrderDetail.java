/*
 * Declares one call that takes a Context and a boxed Integer order id.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

public interface InterfaceOrderDetail {
    void orderDetail(Context context, Integer orderId);
}
