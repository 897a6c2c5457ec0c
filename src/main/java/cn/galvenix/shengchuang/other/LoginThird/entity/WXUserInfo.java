package cn.galvenix.shengchuang.other.LoginThird.entity;

/**
 * The WeChat OAuth answer (sns/oauth2/access_token); of its JSON keys the app reads openid.
 */
public class WXUserInfo {

    private String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
