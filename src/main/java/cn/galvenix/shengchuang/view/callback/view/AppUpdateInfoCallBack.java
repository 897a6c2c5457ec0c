/*
 * Declares update-info outcomes: a success string, a failure with code and message strings, or an
 * error string.
 */
package cn.galvenix.shengchuang.view.callback.view;

public interface AppUpdateInfoCallBack {

    void appUpdateInfoSuccess(String res);

    void appUpdateInfoFail(String code , String error);

    void appUpdateInfoError(String error);
}
