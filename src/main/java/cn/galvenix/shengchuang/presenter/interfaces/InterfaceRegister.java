/*
 * Both calls take a mobile, followed either by a type or by a password and a code.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

public interface InterfaceRegister {
    void verificationCode(String mobile, int type);
    void register(String mobile, String password, String code);
}
