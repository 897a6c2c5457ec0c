/*
 * Holds the mobile number, new password and SMS code for one reset request, sent to the path given
 * in the Post annotation.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * Sets a new password with an SMS code.
 */
@Post("/app/user/forgetPassword")
public class ForgetPasswordRequest extends BaseRequest {
    private String mobile;
    private String passwd;
    private String smscode;

    /**
     * Passes the Context to BaseRequest only; the three fields stay null until their setters run.
     */
    public ForgetPasswordRequest(Context context) {
        super(context);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
