/*
 * Declares one call that takes a Context and a token string.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

public interface InterfaceCityInfo {
    void cityInfo(Context context, String token);
}
