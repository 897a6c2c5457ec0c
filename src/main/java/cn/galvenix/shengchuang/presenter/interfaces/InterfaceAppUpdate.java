package cn.galvenix.shengchuang.presenter.interfaces;

/**
 * Takes the client IP as its only input.
 */
public interface InterfaceAppUpdate {
    void updateInfo(String clientIp);
}
