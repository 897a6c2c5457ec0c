/*
 * Profile of the signed-in user, read from UserInfoResponse.data. It holds the display fields and
 * the list of saved delivery addresses.
 */
package cn.galvenix.shengchuang.model.user;

import java.util.List;

/**
 * The signed-in user's profile; BaseApplication keeps it in the "user_info" preferences.
 */
public class UserInfo {
    private String nickName;
    private String mobile;
    private String avatar;
    private String email;
    /**
     * sex is a primitive int, so a profile that lacks it reads as 0.
     */
    private int sex;
    /**
     * addressList stays null when it is never set, so callers must check it before looping.
     */
    private List<OrderAddress> addressList;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public List<OrderAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<OrderAddress> addressList) {
        this.addressList = addressList;
    }
}
