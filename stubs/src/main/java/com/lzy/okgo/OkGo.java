// Stand-in for the OkGo library (com.lzy.okgo): HTTP requests over OkHttp, here the one multipart
// POST the app makes. Needs no init.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
