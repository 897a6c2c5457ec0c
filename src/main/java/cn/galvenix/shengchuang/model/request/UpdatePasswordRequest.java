/*
 * Request body for the password change, sending the current password together with the new one.
 * The Context is handed to BaseRequest's constructor.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * Changes the signed-in user's password.
 */
@Post("/app/user/updatePassword")
public class UpdatePasswordRequest extends BaseRequest {
    private String oldPasswd;
    private String newPasswd;

    public UpdatePasswordRequest(Context context) {
        super(context);
    }

    public String getOldPasswd() {
        return oldPasswd;
    }

    public void setOldPasswd(String oldPasswd) {
        this.oldPasswd = oldPasswd;
    }

    public String getNewPasswd() {
        return newPasswd;
    }

    public void setNewPasswd(String newPasswd) {
        this.newPasswd = newPasswd;
    }
}
