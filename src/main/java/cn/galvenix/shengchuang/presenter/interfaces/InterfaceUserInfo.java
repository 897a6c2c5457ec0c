/*
 * One call takes a token; the other takes an old password and a new password.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

public interface InterfaceUserInfo {
    void userInfo(String token);
    void updatePassword(String oldPassword, String newPassword);
}
