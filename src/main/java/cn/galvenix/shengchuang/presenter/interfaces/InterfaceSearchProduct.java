package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

/**
 * The search key is a String named skuId, passed with a page number.
 */
public interface InterfaceSearchProduct {
    void searchProduct(Context mContext, String skuId, int page);
}
