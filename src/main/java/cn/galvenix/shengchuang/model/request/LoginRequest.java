/*
 * Holds one login attempt's type, mobile number and credential. Unlike the annotated requests, it
 * extends ElemtRequest and carries no path of its own.
 */
package cn.galvenix.shengchuang.model.request;

/**
 * Body of /app/login, sent by ElemtNetwork. loginType 1: SMS code (smscode), 2: password
 * (passwd).
 */
public class LoginRequest extends ElemtRequest {
    /**
     * A primitive int, so an unset type is 0, which matches neither 1 nor 2. Whichever of passwd
     * and smscode goes unused simply stays null.
     */
    private int loginType;
    private String mobile;
    private String passwd;
    private String smscode;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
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
