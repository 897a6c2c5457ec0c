package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

/**
 * userInfo(String token) has the same signature in InterfaceLogin and InterfaceUserInfo.
 */
public interface InterfaceAddressManager {
    void userInfo(String token);
    void editorAddress(Context context, String addressId, Integer isDefault, String name, String mobile, String province, String address, String detail);
}
