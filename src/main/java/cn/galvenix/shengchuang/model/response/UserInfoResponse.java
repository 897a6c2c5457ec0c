package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.user.UserInfo;

/**
 * Response whose data field holds the user's profile.
 */
public class UserInfoResponse extends BaseResponse {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
