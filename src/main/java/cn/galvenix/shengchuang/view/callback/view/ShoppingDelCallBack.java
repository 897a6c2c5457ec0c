/*
 * Declares cart-delete outcomes: success with an int count, a failure message, or an int error
 * code.
 */
package cn.galvenix.shengchuang.view.callback.view;

public interface ShoppingDelCallBack {
    void shoppingDelSuccess(int countNumber);
    void shoppingDelFail(String error);
    void shoppingDelError(int code);
}
