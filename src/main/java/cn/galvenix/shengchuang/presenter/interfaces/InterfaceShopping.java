package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

/**
 * Both shoppings and shoppingDel take the same int type.
 */
public interface InterfaceShopping {
    void shoppings(Context mContext, int type);
    void shoppingDel(Context mContext, int type, Integer cartId, Integer imgId, Integer productId, Integer skuId);
}
