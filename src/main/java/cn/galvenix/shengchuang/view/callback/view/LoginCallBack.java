/*
 * Declares login outcomes: success with a LoginBean, a failure message, or an int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.bean.LoginBean;

public interface LoginCallBack {
    void loginSuccess(LoginBean res);

    void loginFail(String error);

    void loginError(int code);
}
