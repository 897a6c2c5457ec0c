/*
 * Declares registration outcomes: success with a RegisterBean, a failure message, or an int error
 * code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.bean.RegisterBean;

public interface RegisterCallBack {

    void registerSuccess(RegisterBean res);

    void registerFail(String error);

    void registerError(int code);
}
