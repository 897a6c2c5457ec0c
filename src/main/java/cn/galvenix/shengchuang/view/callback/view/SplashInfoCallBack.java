/*
 * Declares splash-loading outcomes: success with a list of SplashInfo, an int error code, or a
 * failure message.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.splash.SplashInfo;

import java.util.List;

public interface SplashInfoCallBack {
    void splashInfoSuccess(List<SplashInfo> result);
    void splashInfoError(int code);
    void splashInfoFail(String error);
}
