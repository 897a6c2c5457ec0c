package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

/**
 * The search keyword is passed with a page number.
 */
public interface InterfaceSearchProduct {
    void searchProduct(Context mContext, String keyword, int pageNo);
}
