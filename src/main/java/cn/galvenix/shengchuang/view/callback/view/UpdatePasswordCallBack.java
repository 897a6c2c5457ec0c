/*
 * Declares password-update outcomes: success without data, a failure with code and message
 * strings, or an error string.
 */
package cn.galvenix.shengchuang.view.callback.view;

public interface UpdatePasswordCallBack {

    void updatePasswordSuccess();

    void updatePasswordFail(String code , String error);

    void updatePasswordError(String error);
}
