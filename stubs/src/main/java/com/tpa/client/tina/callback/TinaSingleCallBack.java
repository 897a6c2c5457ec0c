// Stand-in for the Tina HTTP client library: the answer of one request.
package com.tpa.client.tina.callback;

import com.tpa.client.tina.TinaException;

/**
 * T, the type argument of the (anonymous) subclass, is the type the reply is parsed into. Both
 * methods are called on the main thread.
 */
public abstract class TinaSingleCallBack<T> {
    public abstract void onSuccess(T response);

    public abstract void onFail(TinaException exception);
}
