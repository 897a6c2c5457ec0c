/*
 * Declares product-list outcomes: success with a ProductBean, a failure message, or an int error
 * code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.home.ProductBean;

public interface ProductsCallBack {
    void productsSuccess(ProductBean result);
    void productsFail(String error);
    void productsError(int code);
}
