// Stand-in for the Tina HTTP client library: JSON requests POSTed over OkHttp, answered on the
// main thread.
package com.tpa.client.tina;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tpa.client.tina.annotation.Post;
import com.tpa.client.tina.callback.TinaSingleCallBack;
import com.tpa.client.tina.model.TinaBaseRequest;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Tina.build().call(request).callBack(callback).request(): POSTs the request's JSON to the host
 * plus its @Post path, with its headers, and parses the reply through the config's filter into
 * the callback's type argument.
 */
public class Tina {
    private static TinaConfig sConfig;

    private TinaBaseRequest mRequest;
    private TinaSingleCallBack mCallBack;

    public static void initConfig(TinaConfig config) {
        sConfig = config;
    }

    public static Tina build() {
        return new Tina();
    }

    public Tina call(TinaBaseRequest request) {
        mRequest = request;
        return this;
    }

    public Tina callBack(TinaSingleCallBack<?> callBack) {
        mCallBack = callBack;
        return this;
    }

    public String getHostUrl() {
        return sConfig.getHost();
    }

    public OkHttpClient getClient() {
        return sConfig.getOkhttpClient();
    }

    public void request() {
        final TinaConfig config = sConfig;
        final TinaSingleCallBack callBack = mCallBack;
        final Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String url = config.getHost() + mRequest.getClass().getAnnotation(Post.class).value();
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(mRequest.headers))
                .post(RequestBody.create(config.getMediaType(), JSON.toJSONString(mRequest)))
                .build();
        config.getOkhttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(config, callBack, null, e, type);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    deliver(config, callBack, r, null, type);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(TinaConfig config, final TinaSingleCallBack callBack, Response response, IOException failure, Type type) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            final Object result = config.filter(response, failure, type);
            main.post(() -> callBack.onSuccess(result));
        } catch (final TinaException e) {
            main.post(() -> callBack.onFail(e));
        }
    }
}
