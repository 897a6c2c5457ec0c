package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

/**
 * The token is the only argument besides the Context.
 */
public interface InterfaceSplashInfo {
    void splashInfo(Context mContext, String token);
}
