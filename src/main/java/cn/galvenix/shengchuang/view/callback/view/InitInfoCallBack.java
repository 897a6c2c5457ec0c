/*
 * Declares init-info outcomes: success with an InitPhoneBean, a failure message, or an int error
 * code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.bean.InitPhoneBean;

public interface InitInfoCallBack {
    void initInfoSuccess(InitPhoneBean res);

    void initInfoFail(String error);

    void initInfoError(int code);
}
