/*
 * Holds the login type and the third-party openId for one request, with plain accessors.
 */
package cn.galvenix.shengchuang.model.request;

/**
 * Body of /app/thirdLogin, sent by ElemtNetwork. loginType 1: WeChat, 2: QQ.
 */
public class LoginThiredRequest extends ElemtRequest {
    /**
     * An unset loginType is 0, which is neither 1 nor 2.
     */
    private int loginType;
    private String openId;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
