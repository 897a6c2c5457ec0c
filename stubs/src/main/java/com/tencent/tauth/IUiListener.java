// Stand-in for the QQ Connect SDK (com.tencent.tauth), a sign-in service: the listener of a QQ
// login.
package com.tencent.tauth;

public interface IUiListener {
    /** response: the login's org.json.JSONObject (openid, access_token, expires_in). */
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
