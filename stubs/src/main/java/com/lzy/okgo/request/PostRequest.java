// Stand-in for the OkGo library (com.lzy.okgo): a POST, sent as multipart/form-data with the
// files given by params, each as the part named by its key.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request.Builder request = new Request.Builder();
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public PostRequest(String url) {
        request.url(url);
    }

    public PostRequest<T> tag(Object tag) {
        request.tag(tag);
        return this;
    }

    public PostRequest<T> headers(String name, String value) {
        request.header(name, value);
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        // Every file part goes as application/octet-stream in this stub, whatever the file's name;
        // OkGo itself picks the part's media type from the file name's extension.
        body.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    /** Sends the request; callback answers on the main thread. */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request.post(body.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(new Response<T>(null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    T converted = callback.convertResponse(response);
                    answer(new Response<>(converted, null), response.isSuccessful());
                } catch (IOException e) {
                    answer(new Response<T>(null, e), false);
                } finally {
                    response.close();
                }
            }

            private void answer(final Response<T> response, final boolean success) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    }
                });
            }
        });
    }
}
