/*
 * Declares a single call whose only argument is a Context.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

public interface InterfaceInitInfo {
    void initInfo(Context context);
}
