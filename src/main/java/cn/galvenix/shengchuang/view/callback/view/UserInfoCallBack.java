/*
 * Declares user-info outcomes: success with a UserInfo, a failure with code and message strings,
 * or an error string.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.user.UserInfo;

public interface UserInfoCallBack {

    void userInfoSuccess(UserInfo res);

    void userInfoFail(String code , String error);

    void userInfoError(String error);
}
