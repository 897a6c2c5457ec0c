package cn.galvenix.shengchuang.presenter.interfaces;

/**
 * AccountActivity passes null for every field except avatar.
 */
public interface InterfaceUserInfoUpdate {
    void userInfoUpdate(String nickName, String gender, String birthday, String avatar, String sign);
}
