/*
 * Declares product-detail outcomes: success with a ProductDetailBean, a failure message, or an int
 * error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.home.ProductDetailBean;

/**
 * Description: 产品介绍
 */
public interface ProductDetailCallBack {
    void productDetailSuccess(ProductDetailBean result);
    void productDetailFail(String error);
    void productDetailError(int code);
}
