/*
 * Drives the password-reset screen: one method asks the server to send an SMS code to a phone
 * number, the other submits the phone, the new password and that code. Each call builds a request
 * object, hands it to Tina and turns the outcome into one of three view callbacks: success, a
 * refusal carrying the server message, or a request error. The two callback fields are set through
 * the setters and must be in place before a reply arrives, because the handlers call them without
 * a null check.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.ForgetPasswordRequest;
import cn.galvenix.shengchuang.model.request.VerifyCodeRequest;
import cn.galvenix.shengchuang.model.response.ForgetPasswordResponse;
import cn.galvenix.shengchuang.model.response.GerenalResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceForget;
import cn.galvenix.shengchuang.view.callback.view.ForgetPasswordCallBack;
import cn.galvenix.shengchuang.view.callback.view.VerificationCodeCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class ForgetPresenter implements InterfaceForget{
    private String TAG = "ForgetPresenter";
    private ForgetPasswordCallBack mForgetPasswordCallBack;//忘记密码回调函数
    private VerificationCodeCallBack mVerificationCodeCallBack;//验证码请求回调函数
    /**
     * Used only to build the reset request; the code request is built without it.
     */
    private Context mContext;

    public ForgetPresenter(Context context) {
        this.mContext = context;
    }

    public void setForgetPasswordCallBack(ForgetPasswordCallBack value) {
        this.mForgetPasswordCallBack = value;
    }

    public void setVerificationCodeCallBack(VerificationCodeCallBack value) {
        this.mVerificationCodeCallBack = value;
    }

    @Override
    public void verificationCode(String phone, int codeType) {
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
        // codeType is forwarded unchanged, so its meaning is decided on the server side.
        verifyCodeRequest.setCodeType(codeType);
        verifyCodeRequest.setMobile(phone);
        Tina.build().call(verifyCodeRequest).callBack(new TinaSingleCallBack<GerenalResponse>() {
            @Override
            public void onSuccess(GerenalResponse response) {
                Log.i(TAG, "请求验证码接口正常请求" + ":" + response.toString());
                // Success needs a non-null response whose isSuccess() is true; any other reply
                // sends the server message to verificationCodeFail.
                if (response != null && response.isSuccess()) {
                    mVerificationCodeCallBack.verificationCodeSuccess();
                } else {
                    mVerificationCodeCallBack.verificationCodeFail(response.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getCode());
                // When the request itself fails, the exception's code, not its message, goes to
                // the view.
                mVerificationCodeCallBack.verificationCodeError(e.getCode());
            }
        }).request();
    }

    @Override
    public void doForgetPassword(String phone, String password, String code) {
        ForgetPasswordRequest request = new ForgetPasswordRequest(mContext);
        request.setMobile(phone);
        request.setPasswd(password);
        request.setSmscode(code);
        Tina.build().call(request).callBack(new TinaSingleCallBack<ForgetPasswordResponse>() {
            @Override
            public void onSuccess(ForgetPasswordResponse response) {
                // A missing code becomes an empty string and surrounding spaces are dropped, so
                // the view gets "" instead of null and "1001" for " 1001 ".
                String errorCode = response.getCode() == null ? "" : response.getCode().trim();
                Log.i(TAG, "请求重置密码接口正常请求" + ":" + response.toString());
                if (response != null && response.isSuccess()) {
                    mForgetPasswordCallBack.forgetPasswordSuccess();
                } else {
                    mForgetPasswordCallBack.forgetPasswordFail(errorCode, response.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getErrorMsg());
                // Unlike the code request, a failed reset passes the exception's message text,
                // trimmed, to the view.
                mForgetPasswordCallBack.forgetPasswordError(e.getErrorMsg().trim());
            }
        }).request();
    }
}
