/*
 * Declares user-info update outcomes: success without data, a failure with code and message
 * strings, or an error string.
 */
package cn.galvenix.shengchuang.view.callback.view;

public interface UserInfoUpdateCallBack {

    void userInfoUpdateSuccess();

    void userInfoUpdateFail(String code ,String error);

    void userInfoUpdateError(String error);
}
