package cn.galvenix.shengchuang.other.LoginThird.Listener;

import cn.galvenix.shengchuang.other.LoginThird.entity.WXUserInfo;

/**
 * WeChat login result, told by wxapi.WXEntryActivity to the listener kept on BaseApplication.
 */
public interface WXLoginListener {

    void login2WXSuccessfully(WXUserInfo wxUserInfo);

    void login2WXFailed(String msg);
}
