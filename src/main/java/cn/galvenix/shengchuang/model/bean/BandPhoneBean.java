package cn.galvenix.shengchuang.model.bean;

import java.io.Serializable;

/**
 * Token of binding a phone to a third-party account, taken from the Authorization response header;
 * it travels in a Bundle.
 */
public class BandPhoneBean implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
