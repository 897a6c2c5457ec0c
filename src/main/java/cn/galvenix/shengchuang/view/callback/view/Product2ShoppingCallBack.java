/*
 * Declares add-to-cart outcomes: success without data, a failure message, or an int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

/**
 * Description: 加入购物车
 */
public interface Product2ShoppingCallBack {
    void product2ShoppingSuccess();
    void product2ShoppingFail(String error);
    void product2ShoppingError(int code);
}
