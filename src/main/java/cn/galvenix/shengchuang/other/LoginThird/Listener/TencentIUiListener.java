/*
 * Handles the result of the QQ login UI. A completed answer is checked for an openid and an access
 * token, stored on the shared Tencent instance, and then passed on as a QQUserInfo. Errors and
 * cancels become failure messages. Each path through the three callbacks calls the QQLoginListener
 * once.
 */
package cn.galvenix.shengchuang.other.LoginThird.Listener;

import android.app.Activity;
import android.text.TextUtils;

import cn.galvenix.shengchuang.other.LoginThird.entity.QQUserInfo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Turns the QQ login answer into a QQUserInfo, keeps the session on the Tencent instance and tells
 * the QQLoginListener. Answers arrive on the main thread.
 */
public class TencentIUiListener implements IUiListener {

    private Tencent mTencent;
    private QQLoginListener mQQLoginListener;

    public TencentIUiListener(Activity activity, Tencent tencent, QQLoginListener qqLoginListener) {
        this.mTencent = tencent;
        this.mQQLoginListener = qqLoginListener;
    }

    /**
     * response is the QQ JSON: openid, access_token, expires_in (seconds).
     */
    @Override
    public void onComplete(Object response) {
        // The cast assumes the SDK hands over a JSONObject. optString gives "" for a missing key,
        // and the empty checks below catch that.
        JSONObject json = (JSONObject) response;
        QQUserInfo qqUserInfo = new QQUserInfo();
        qqUserInfo.setOpenId(json.optString("openid"));
        qqUserInfo.setAccessToken(json.optString("access_token"));
        qqUserInfo.setExpiresIn(json.optString("expires_in"));
        if (TextUtils.isEmpty(qqUserInfo.getOpenId()) || TextUtils.isEmpty(qqUserInfo.getAccessToken())) {
            mQQLoginListener.login2QQFailed("QQ登录失败");
            return;
        }
        // The openid and token are set on mTencent only after both are found, so an incomplete
        // answer leaves mTencent as it was.
        mTencent.setOpenId(qqUserInfo.getOpenId());
        mTencent.setAccessToken(qqUserInfo.getAccessToken(), qqUserInfo.getExpiresIn());
        mQQLoginListener.login2QQSuccessfully(qqUserInfo);
    }

    @Override
    public void onError(UiError uiError) {
        mQQLoginListener.login2QQFailed("QQ登录失败：" + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        mQQLoginListener.login2QQFailed("QQ登录已取消");
    }
}
