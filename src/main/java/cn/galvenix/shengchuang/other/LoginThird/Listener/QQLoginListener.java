package cn.galvenix.shengchuang.other.LoginThird.Listener;

import cn.galvenix.shengchuang.other.LoginThird.entity.QQUserInfo;

/**
 * QQ login result, told by TencentIUiListener.
 */
public interface QQLoginListener {

    void login2QQSuccessfully(QQUserInfo qqUserInfo);

    void login2QQFailed(String msg);
}
