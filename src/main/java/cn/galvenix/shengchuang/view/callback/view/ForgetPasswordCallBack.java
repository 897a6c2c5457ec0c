/*
 * Declares outcomes of a forgot-password request: success without data, a failure with code and
 * message strings, or an error string.
 */
package cn.galvenix.shengchuang.view.callback.view;

public interface ForgetPasswordCallBack {

    void forgetPasswordSuccess();

    void forgetPasswordFail(String code ,String error);

    void forgetPasswordError(String error);
}
