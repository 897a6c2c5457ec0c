/*
 * One call takes an int product id. The other takes modelId, productId, productNum and shopCarId
 * as boxed Integers, so any of them may be null.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

public interface InterfaceProductDetail {
    void productDetailInfo(Context mContext, int productId);
    void product2Shopping(Context mContext, Integer modelId, Integer productId, Integer productNum, Integer shopCarId);
}
