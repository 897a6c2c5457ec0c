package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

/**
 * shoppings takes the page number; shoppingDel takes the row position, which comes back on success.
 */
public interface InterfaceShopping {
    void shoppings(Context mContext, int pageNo);
    void shoppingDel(Context mContext, int position, Integer productId, Integer modelId, Integer productNum, Integer shopCarId);
}
