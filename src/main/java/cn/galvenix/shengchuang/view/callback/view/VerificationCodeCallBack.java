/*
 * Declares verification-code outcomes: success without data, a failure message, or an int error
 * code.
 */
package cn.galvenix.shengchuang.view.callback.view;

public interface VerificationCodeCallBack {
    void verificationCodeSuccess();

    void verificationCodeFail(String error);

    void verificationCodeError(int code);
}
