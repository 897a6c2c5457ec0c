package cn.galvenix.shengchuang.model.bean;

import java.io.Serializable;

/**
 * Token of a password or SMS-code login, taken from the Authorization response header;
 * it travels in a Bundle.
 */
public class LoginBean implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
