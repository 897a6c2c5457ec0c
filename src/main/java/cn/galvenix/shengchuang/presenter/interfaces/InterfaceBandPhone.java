/*
 * Both calls take a mobile; the second also takes a bind type, an openId and an smscode.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

public interface InterfaceBandPhone {
    void verificationCode(String mobile, int type);
    void thiredBandPhone(int bindType, String mobile, String openId, String smscode);
}
