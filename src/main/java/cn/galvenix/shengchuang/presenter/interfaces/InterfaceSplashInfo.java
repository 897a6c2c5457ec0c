package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

/**
 * The package name is the only argument besides the Context.
 */
public interface InterfaceSplashInfo {
    void splashInfo(Context mContext, String packageName);
}
