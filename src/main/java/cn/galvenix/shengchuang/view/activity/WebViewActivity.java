/*
 * Shows a web page whose url and title come from the intent extras, with JavaScript on and link
 * navigation kept inside the WebView. onCreate sets up the title bar and view, reads the extras,
 * then loads the page. The back key steps through the WebView's history before closing the screen.
 * Page start and page finish show and hide the base class's loading indicator.
 */
package cn.galvenix.shengchuang.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvenix.shengchuang.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebview;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initTitleView();
        initView();
        init2Data();
        loadUrl(url);
    }

    private void initTitleView() {
        setTitleColor(getResources().getColor(R.color.colorTextWhite));
        ivRight.setImageAlpha(0);
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }

    private void initView() {
        mWebview = findViewById(R.id.web_view);
    }

    private void init2Data() {
        // Without an intent or extras, url stays null and the title text is left as it was.
        if (getIntent() == null) {
            return;
        }
        if (getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        // Missing extras default to an empty url and the title 网页.
        url = bundle.getString("url", "");
        title = bundle.getString("title", "网页");
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            finish();
        }
    }

    private void loadUrl(String url) {
        //支持Javascript
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.loadUrl(url);
//设置不用系统浏览器打开,直接显示在当前Webview
        mWebview.setWebViewClient(new MyWebViewClient());
        mWebview.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in the page history while there is any; only at the first page does the
        // activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }

    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Loads the link in this same view and returns true, so the system does not open it
            // elsewhere.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start shows the loading indicator and each page finish hides it.
            showLoading();
        }

        @Override

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }

    }


}
