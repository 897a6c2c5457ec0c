/*
 * Body of the registration call, holding the phone number, the password and the SMS code. Unlike
 * the Tina requests it takes no Context and has no @Post path of its own.
 */
package cn.galvenix.shengchuang.model.request;

/**
 * Body of /app/user/register, sent by ElemtNetwork.
 */
public class RegisterRequest extends ElemtRequest {
    private String mobile;
    private String passwd;
    private String smscode;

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
