/*
 * Declares four calls: a code by mobile and type, login, loginThired by openId, and userInfo by
 * token.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

public interface InterfaceLogin {
    void verificationCode(String mobile, int type);
    void login(int type, String mobile, String password, String code);
    void loginThired(int type, String openId);
    void userInfo(String token);
}
