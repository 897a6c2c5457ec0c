/*
 * Declares one call that takes a Context, an int category id and a page.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

public interface InterfaceProduct {
    void productInfo(Context mContext, int categoryId, int page);
}
