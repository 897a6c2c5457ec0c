/*
 * Posts an ElemtRequest, serialized to JSON with fastjson, to a path under the host URL from
 * Tina.build(). The request is built on a new thread and then handed to OkHttp's enqueue. The
 * callback therefore runs on an OkHttp worker thread, not on the caller's thread.
 */
package cn.galvenix.shengchuang.other.utils;

import cn.galvenix.shengchuang.model.request.ElemtRequest;

import com.alibaba.fastjson.JSON;
import com.tpa.client.tina.Tina;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ElemtNetwork {

    public static void httpPost(final String url, final ElemtRequest requestBody, final Callback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // url is appended to the host exactly as given, so the slashes on the two sides
                // must line up.
                String fullUrl = Tina.build().getHostUrl()+url;
                String json =  JSON.toJSONString(requestBody);
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                OkHttpClient client =  Tina.build().getClient();
                RequestBody body = RequestBody.create(mediaType, json);
                Request request = new Request.Builder()
                                .url(fullUrl)
                                .post(body)
                                .build();
                // enqueue returns at once, and the response or failure reaches callback later.
                client.newCall(request).enqueue(callback);
            }
        }).start();
    }

}
