package cn.galvenix.shengchuang.model.bean;

import java.io.Serializable;

/**
 * Token of a third-party login, taken from the Authorization response header;
 * it travels in a Bundle.
 */
public class LoginThiredBean implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
