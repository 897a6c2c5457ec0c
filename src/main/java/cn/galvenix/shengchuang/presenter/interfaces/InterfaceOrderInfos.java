package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

/**
 * The page number is a boxed Integer, so callers can pass null.
 */
public interface InterfaceOrderInfos {
    void orderInfos(Context context, String status, Integer pageNo);
}
