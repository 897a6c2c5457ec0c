/*
 * Declares a token-only call and an editing call that takes a Context, address parts, an Integer
 * id, a contact and a mobile.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

public interface InterfaceAddressManager {
    void userInfo(String token);
    void editorAddress(Context context, String address, Integer addressId, String province, String city, String area, String contact, String mobile);
}
