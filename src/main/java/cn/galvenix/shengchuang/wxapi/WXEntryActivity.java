/*
 * Receives WeChat's reply to a login request and exchanges its authorization code for the user's
 * openid over HTTP. It reports the outcome to the listener held by BaseApplication. onCreate and
 * onNewIntent hand each intent to the SDK, which calls onReq or onResp. A granted login goes
 * through requestOpenId on an OkHttp worker thread. Each login outcome ends in loginResult, which
 * switches to the main thread, notifies the listener and finishes. Replies of other kinds close
 * the screen without notifying anyone.
 */
package cn.galvenix.shengchuang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.other.BaseApplication;
import cn.galvenix.shengchuang.other.LoginThird.Listener.WXLoginListener;
import cn.galvenix.shengchuang.other.LoginThird.entity.WXUserInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tpa.client.tina.Tina;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信回调
 * WeChat opens this screen with its answer to the SendAuth.Req sent by LoginActivity. The code of
 * a granted login is exchanged for the openid at WeChat's OAuth API (string resource wx_api_url),
 * and the result goes to the WXLoginListener kept on BaseApplication.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Created in onCreate and reused by onNewIntent when WeChat delivers another reply to the
     * running screen.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns on the SDK's signature check of the calling WeChat app.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // false: not an answer from WeChat, nothing calls back
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent matches the reply being handled.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that start from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (!(baseResp instanceof SendAuth.Resp)) {
            // Responses of other kinds close the screen without telling the login listener.
            finish();
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            //用code换取openid
            requestOpenId(((SendAuth.Resp) baseResp).code);
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            loginResult(null, "微信登录已取消");
        } else {
            loginResult(null, "微信登录失败");
        }
    }

    private void requestOpenId(String code) {
        // HttpUrl.Builder encodes each query value, so the code from WeChat is placed in the URL
        // as-is.
        HttpUrl url = HttpUrl.parse(getString(R.string.wx_api_url) + "/sns/oauth2/access_token").newBuilder()
                .addQueryParameter("appid", "YOUR_WX_APP_ID")
                .addQueryParameter("secret", "YOUR_WX_APP_SECRET")
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        // The shared Tina client sends the request asynchronously. Both callbacks run on an OkHttp
        // background thread, which is why loginResult posts to the UI thread.
        Tina.build().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and connection failures land here and are reported as a generic network
                // error.
                Log.i(TAG, "网络错误：" + e.getMessage());
                loginResult(null, "网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body once. A body that is not JSON leaves json null and falls
                // into the failure branch below.
                String body = response.body().string();
                JSONObject json = null;
                try {
                    json = JSON.parseObject(body);
                } catch (RuntimeException e) {
                    Log.i(TAG, "解析异常：" + body);
                }
                // An answer without openid is an error: {"errcode":..,"errmsg":..}
                if (json == null || json.getString("openid") == null || "".equals(json.getString("openid"))) {
                    loginResult(null, "微信登录失败");
                } else {
                    // Maps the fields of the reply onto WXUserInfo by property name.
                    loginResult(json.toJavaObject(WXUserInfo.class), null);
                }
            }
        });
    }

    /**
     * On the main thread: tells the listener (the login screen that sent the request) and closes.
     */
    private void loginResult(final WXUserInfo wxUserInfo, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read at delivery time, so one that was replaced or cleared while
                // the request was in flight is the one used.
                WXLoginListener listener = ((BaseApplication) getApplication()).getWxLoginListener();
                if (listener != null) {
                    if (wxUserInfo != null) {
                        listener.login2WXSuccessfully(wxUserInfo);
                    } else {
                        listener.login2WXFailed(msg);
                    }
                }
                // Finishes even when there is no listener, so the screen closes after each login
                // outcome.
                finish();
            }
        });
    }
}
