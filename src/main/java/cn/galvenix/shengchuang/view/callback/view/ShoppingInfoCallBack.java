/*
 * Declares cart-loading outcomes: success with a ShoppingBean, a failure message, or an int error
 * code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.home.ShoppingBean;

public interface ShoppingInfoCallBack {
    void shoppingInfoSuccess(ShoppingBean result);
    void shoppingInfoFail(String error);
    void shoppingInfoError(int code);
}
