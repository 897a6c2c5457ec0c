package cn.galvenix.shengchuang.other.utils;

import com.tpa.client.tina.Tina;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with the app's OkHttpClient. The listener is called on OkHttp's worker thread,
 * not the main thread: post UI work through a Handler.
 */
public class DownloadManager {

    public interface OnDownloadListener {
        /** The whole file is written and closed. */
        void onSuccess(File file);

        /** 0..100, only when the server gives the length. */
        void onProgress(int percent);

        void onFail();
    }

    /**
     * Saves url as saveDir/fileName (the folder is made if needed).
     */
    public static void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        Tina.build().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveDir, fileName);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    new File(saveDir).mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int percent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // Only whole-percent steps are reported.
                            if (total > 0 && done * 100 / total != percent) {
                                percent = (int) (done * 100 / total);
                                listener.onProgress(percent);
                            }
                        }
                    }
                } catch (IOException e) {
                    listener.onFail();
                    return;
                }
                listener.onSuccess(file);
            }
        });
    }
}
