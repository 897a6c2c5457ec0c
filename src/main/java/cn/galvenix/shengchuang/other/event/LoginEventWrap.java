package cn.galvenix.shengchuang.other.event;

/**
 * Posted by LoginActivity after a login; MyFragment refreshes on it.
 */
public class LoginEventWrap {
    private boolean login;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
