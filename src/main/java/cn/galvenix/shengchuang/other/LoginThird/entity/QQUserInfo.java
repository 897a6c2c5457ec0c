package cn.galvenix.shengchuang.other.LoginThird.entity;

/**
 * The QQ account of a QQ login.
 */
public class QQUserInfo {

    private String openId;
    private String accessToken;
    /**
     * Seconds the access token stays valid, as QQ gives it.
     */
    private String expiresIn;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
