/*
 * Request body for the profile update, which can carry a password change, an avatar and a nickname
 * in one call. A caller changing only the nickname sets just that field and leaves the other three
 * null.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * Updates the profile; only the fields set are sent (nulls are left out of the JSON).
 */
@Post("/app/user/updateUserInfo")
public class UserInfoUpdateRequest extends BaseRequest {
    /**
     * The two password fields belong together; setting only one of them leaves the other null in
     * the request.
     */
    private String newPasswd;
    private String oldPasswd;
    private String avatar;
    private String nickName;

    public UserInfoUpdateRequest(Context context) {
        super(context);
    }

    public String getNewPasswd() {
        return newPasswd;
    }

    public void setNewPasswd(String newPasswd) {
        this.newPasswd = newPasswd;
    }

    public String getOldPasswd() {
        return oldPasswd;
    }

    public void setOldPasswd(String oldPasswd) {
        this.oldPasswd = oldPasswd;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
