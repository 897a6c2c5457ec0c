/*
 * Declares one call taking a token, the new password before the old one, an avatar and a nickname.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

public interface InterfaceUserInfoUpdate {
    void userInfoUpdate(String token, String newPassword, String oldPassword, String avatar, String nickName);
}
