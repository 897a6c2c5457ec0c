/*
 * Loads a fixed web page into a WebView. On destroy it clears the shared handler and ends the
 * whole process when the activity is finishing.
 */
package cn.galvenix.shengchuang.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import cn.galvenix.shengchuang.R;

public class TestActivity  extends Activity{
    private WebView webView;
    /**
     * Static, so one handler and its message queue are shared by every instance of this activity.
     */
    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        webView = findViewById(R.id.web);
        webView.loadUrl("https://www.baidu.com");

        // postAtTime takes an absolute SystemClock.uptimeMillis time, so 5000 means five seconds
        // after boot rather than five seconds from now; the runnable is empty.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {

            }
        },5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空所有消息event, 防止内存泄漏
        handler.removeCallbacksAndMessages(null);
        // Leaving this screen ends the process, not just the activity; a configuration change
        // only recreates it.
        if (isFinishing()) {
            System.exit(0);
        }
    }
}
