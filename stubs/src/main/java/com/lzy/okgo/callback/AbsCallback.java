// Stand-in for the OkGo library (com.lzy.okgo): what a request answers, on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.IOException;

public abstract class AbsCallback<T> {
    /** Turns the OkHttp response into the body handed to onSuccess; runs on OkHttp's thread. */
    public abstract T convertResponse(okhttp3.Response response) throws IOException;

    /** A 2xx answer. */
    public abstract void onSuccess(Response<T> response);

    /** No answer, or one that is not 2xx. */
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }
}
