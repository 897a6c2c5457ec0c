package cn.galvenix.shengchuang.other.config;

import android.content.Context;

import cn.galvenix.shengchuang.R;

import com.alibaba.fastjson.JSON;
import com.tpa.client.tina.TinaConfig;
import com.tpa.client.tina.TinaException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Tina's settings: one shared OkHttpClient (ElemtNetwork uses it too), JSON bodies, and the server
 * address from the string resource host_url (no trailing slash; paths start with "/").
 */
public class ElemtConfig implements TinaConfig {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /** Code of a reply that can't be read, as in the presenters' own fallback JSON. */
    private static final int PARSE_ERROR = 10000;

    private final String host;

    public ElemtConfig(Context context) {
        host = context.getString(R.string.host_url);
    }

    @Override
    public OkHttpClient getOkhttpClient() {
        return CLIENT;
    }

    @Override
    public MediaType getMediaType() {
        return JSON_TYPE;
    }

    @Override
    public String getHost() {
        return host;
    }

    /**
     * No network: code -1 (StatusCode.STATUS_NOT_NETWORK); HTTP error: the HTTP status; body that
     * is not the expected JSON: PARSE_ERROR.
     */
    @Override
    public Object filter(Response response, IOException failure, Type type) throws TinaException {
        if (failure != null) {
            throw new TinaException(-1, "网络连接失败");
        }
        if (!response.isSuccessful()) {
            throw new TinaException(response.code(), "服务器错误(" + response.code() + ")");
        }
        Object result;
        try {
            result = JSON.parseObject(response.body().string(), type);
        } catch (IOException | RuntimeException e) {
            throw new TinaException(PARSE_ERROR, "解析异常");
        }
        if (result == null) {
            throw new TinaException(PARSE_ERROR, "解析异常");
        }
        return result;
    }
}
