package cn.galvenix.shengchuang.presenter.interfaces;

/**
 * Takes the client version code as its only input.
 */
public interface InterfaceAppUpdate {
    void updateInfo(String verCode);
}
