/*
 * Declares outcomes of a LoginThiredBean login, a failure message, a request to bind a phone
 * carrying a session id string, or an int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.bean.LoginThiredBean;

public interface LoginThiredCallBack {

    void loginSuccess(LoginThiredBean res);

    void loginFail(String error);

    void loginBindPhone(String sessionId);

    void loginError(int code);
}
