// Stand-in for the QQ Connect SDK (com.tencent.tauth), a sign-in service: a failed request.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
