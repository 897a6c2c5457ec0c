/*
 * Handles sign-in: password or SMS login, third-party login by open ID, SMS code requests and
 * fetching the user profile. The two login methods post through ElemtNetwork with OkHttp
 * callbacks. They read the token from the Authorization response header and the rest from the
 * parsed body, then pack the outcome into a Message for postHandler, so the view callbacks run on
 * the thread whose Looper the handler bound to when the presenter was created. The code and
 * profile requests use Tina and call their view callbacks directly. Each callback field must be
 * set through its setter before the matching request finishes.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.galvenix.shengchuang.model.bean.LoginBean;
import cn.galvenix.shengchuang.model.bean.LoginThiredBean;
import cn.galvenix.shengchuang.model.request.LoginRequest;
import cn.galvenix.shengchuang.model.request.LoginThiredRequest;
import cn.galvenix.shengchuang.model.request.UserInfoRequest;
import cn.galvenix.shengchuang.model.request.VerifyCodeRequest;
import cn.galvenix.shengchuang.model.response.GerenalResponse;
import cn.galvenix.shengchuang.model.response.LoginResponse;
import cn.galvenix.shengchuang.model.response.LoginThiredResponse;
import cn.galvenix.shengchuang.model.response.UserInfoResponse;
import cn.galvenix.shengchuang.other.utils.ElemtNetwork;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceLogin;
import cn.galvenix.shengchuang.view.callback.view.LoginCallBack;
import cn.galvenix.shengchuang.view.callback.view.LoginThiredCallBack;
import cn.galvenix.shengchuang.view.callback.view.UserInfoCallBack;
import cn.galvenix.shengchuang.view.callback.view.VerificationCodeCallBack;

import com.alibaba.fastjson.JSON;
import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoginPresenter implements InterfaceLogin {
    private String TAG = "LoginPresenter";
    /**
     * Either code in a third-party reply sends the flow to phone binding before the token header
     * is looked at.
     */
    private static final String WX_BAND_PHONE = "100018";//未绑定手机错误码(微信登录)
    private static final String QQ_BAND_PHONE = "100019";//未绑定手机错误码(QQ登录)
    private LoginCallBack mLoginCallback;
    private UserInfoCallBack mUserInfoCallBack;
    private LoginThiredCallBack mLoginThiredCallBack;
    private VerificationCodeCallBack mVerificationCodeCallBack;
    private Context mContext;

    /**
     * Values for Message.what shared by the login callbacks and postHandler; the two negative ones
     * are also the codes handed to loginError.
     */
    private final int SUCCESS = 0;//登录成功
    private final int FAIL = 1;//登录失败
    private final int THIRED_SUCCESS = 2;//第三方登录成功
    private final int THIRED_FAIL = 3;//第三方登录失败
    private final int THIRED_BIND_PHONE = 4;//第三方未绑定电话
    private final int THIRED_ERROR = -2;//第三方登录异常
    private final int ERROR = -1;//登录异常

    /**
     * mContext is used only to build the user-info request.
     */
    public LoginPresenter(Context context) {
        this.mContext = context;
    }

    public void setLoginCallback(LoginCallBack mLoginCallback) {
        this.mLoginCallback = mLoginCallback;
    }

    public void setUserInfoCallBack(UserInfoCallBack mUserInfoCallBack) {
        this.mUserInfoCallBack = mUserInfoCallBack;
    }

    public void setLoginThiredCallBack(LoginThiredCallBack mLoginThiredCallBack) {
        this.mLoginThiredCallBack = mLoginThiredCallBack;
    }

    public void setVerificationCodeCallBack(VerificationCodeCallBack callBack) {
        this.mVerificationCodeCallBack = callBack;
    }

    /**
     * 解析的服务器返回信息
     */
    private String parseBody(Response response) {
        // A declared length of 0 reads nothing; an unknown length (-1) still reads the body. An
        // empty or non-JSON body gets the same fixed answer as a read failure. The body is closed.
        String result = "";
        try (ResponseBody body = response.body()) {
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            // request() keeps reading until the buffer holds that many bytes or the source is
            // exhausted, returning false rather than throwing in the latter case, so a normal body
            // ends up fully buffered.
            source.request(Integer.MAX_VALUE);//okhttp 最大能接受的信息
            Buffer buffer = source.buffer();
            result = "";
            if (contentLength != 0) {
                // Reading from a clone leaves the buffered bytes in place; the text is decoded as
                // UTF-8 whatever charset the response declares.
                result += buffer.clone().readString(Charset.forName("UTF-8"));//服务器返回信息
                Log.e("服务器返回数据：", result);
            }
            if (!JSON.isValidObject(result)) throw new IOException("不是JSON: " + result);
        } catch (IOException e) {
            e.printStackTrace();
            //异常返回code为10000,message为解析异常
            result = "{'code':'10000','message':'解析异常','success':true,'data':null}";
        }
        return result;
    }

    @Override
    public void login(int type, String username, String password, String code) {
        // All four arguments are copied onto the request as given, with no check on which ones the
        // chosen type needs.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setLoginType(type);
        loginRequest.setMobile(username);
        loginRequest.setPasswd(password);
        loginRequest.setSmscode(code);
        ElemtNetwork.httpPost("/app/login", loginRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure carries no detail; postHandler turns ERROR into
                // loginError(-1).
                postHandler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The outcome is decided by the Authorization header, not by the body: a missing
                // or blank header means failure, and any other value is kept untrimmed as the
                // token.
                String authorization = response.headers().get("Authorization");
                // The body is parsed on both branches, but only the failure branch reads it, to
                // take the server message.
                LoginResponse loginResponse = JSON.parseObject(parseBody(response), LoginResponse.class);
                if (authorization == null || "".equals(authorization.trim())) {
                    String message = loginResponse.getMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    Message msg = new Message();
                    msg.setData(bundle);
                    // A blank message is replaced with the default text in postHandler, not here.
                    msg.what = FAIL;
                    postHandler.sendMessage(msg);
                } else {
                    LoginBean loginBean = new LoginBean();
                    loginBean.setToken(authorization);

                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    // Only the token is carried; the parsed body is not passed to the view on
                    // success.
                    bundle.putSerializable("loginBean", loginBean);
                    msg.setData(bundle);

                    msg.what = SUCCESS;
                    postHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void loginThired(int type, final String openID) {
        LoginThiredRequest loginThiredRequest = new LoginThiredRequest();
        loginThiredRequest.setLoginType(type);
        loginThiredRequest.setOpenId(openID);
        ElemtNetwork.httpPost("/app/thirdLogin", loginThiredRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postHandler.sendEmptyMessage(THIRED_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String authorization = response.headers().get("Authorization");
                LoginThiredResponse loginThiredResponse = JSON.parseObject(parseBody(response), LoginThiredResponse.class);
                String code = loginThiredResponse.getCode();
                // Order matters: a bind-phone code wins even when the header holds a token, so
                // code "100019" with a header present still ends in loginBindPhone.
                if (WX_BAND_PHONE.equals(code) || QQ_BAND_PHONE.equals(code)) {//未绑定手机
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    // The open ID captured from the call, not anything from the reply, is what
                    // reaches loginBindPhone.
                    bundle.putSerializable("openID", openID);
                    msg.setData(bundle);
                    msg.what = THIRED_BIND_PHONE;
                    postHandler.sendMessage(msg);
                } else if (authorization == null || "".equals(authorization.trim())) {
                    String message = loginThiredResponse.getMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = THIRED_FAIL;
                    postHandler.sendMessage(msg);
                } else {
                    LoginThiredBean loginThiredBean = new LoginThiredBean();
                    loginThiredBean.setToken(authorization);

                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginThiredBean", loginThiredBean);
                    msg.setData(bundle);

                    msg.what = THIRED_SUCCESS;
                    postHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void verificationCode(String phone, int codeType) {
        // Same SMS-code request and outcome mapping as in ForgetPresenter, reported to this
        // presenter's own verification callback.
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
        verifyCodeRequest.setCodeType(codeType);
        verifyCodeRequest.setMobile(phone);
        Tina.build().call(verifyCodeRequest).callBack(new TinaSingleCallBack<GerenalResponse>() {
            @Override
            public void onSuccess(GerenalResponse response) {
                Log.i(TAG, "请求验证码接口正常请求" + ":" + response.toString());
                if (response != null && response.isSuccess()) {
                    mVerificationCodeCallBack.verificationCodeSuccess();
                } else {
                    mVerificationCodeCallBack.verificationCodeFail(response.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getCode());
                mVerificationCodeCallBack.verificationCodeError(e.getCode());
            }
        }).request();
    }

    @Override
    public void userInfo(String token) {
        UserInfoRequest userInfoRequest = new UserInfoRequest(mContext);
        Tina.build().call(userInfoRequest).callBack(new TinaSingleCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // Unlike the reset flow, the code is not trimmed here; a null code still becomes
                // an empty string before it reaches userInfoFail.
                String errorCode = response.getCode() == null ? "" : response.getCode();
                Log.i(TAG, "请求用户接口正常请求" + ":" + response.toString());
                if (response != null && response.isSuccess()) {
                    mUserInfoCallBack.userInfoSuccess(response.getData());
                } else {
                    mUserInfoCallBack.userInfoFail(errorCode, response.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getErrorMsg());
                // A failed request passes the exception's message, untrimmed, to userInfoError.
                mUserInfoCallBack.userInfoError(e.getErrorMsg());
            }

        }).request();
    }

    /**
     * Created without a Looper argument, the handler binds to the Looper of the thread that
     * constructs the presenter, which must have one; every login result posted from the OkHttp
     * callbacks is delivered there.
     */
    Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Default text for a failure whose server message is null or blank.
            String message = "登录失败";
            String openID = "";
            // what values not listed below are ignored.
            switch (msg.what) {
                case SUCCESS:
                    LoginBean loginBean = (LoginBean) data.getSerializable("loginBean");
                    mLoginCallback.loginSuccess(loginBean);
                    break;
                case FAIL:
                    String information = data.getString("message");
                    // A message of "  " trims to empty, so the view receives "登录失败" instead.
                    if (information == null || "".equals(information.trim())) {
                        information = message;
                    }
                    mLoginCallback.loginFail(information);
                    break;
                case THIRED_SUCCESS:
                    LoginThiredBean loginThiredBean = (LoginThiredBean) data.getSerializable("loginThiredBean");
                    mLoginThiredCallBack.loginSuccess(loginThiredBean);
                    break;
                case THIRED_FAIL:
                    String thiredMessage = data.getString("message");
                    if (thiredMessage == null || "".equals(thiredMessage.trim())) {
                        thiredMessage = message;
                    }
                    mLoginThiredCallBack.loginFail(thiredMessage);
                    break;
                case THIRED_BIND_PHONE:
                    openID = data.getString("openID");
                    mLoginThiredCallBack.loginBindPhone(openID);
                    break;
                case THIRED_ERROR:
                    // The view receives the constant itself as its error code: -2 here and -1 for
                    // ERROR.
                    mLoginThiredCallBack.loginError(THIRED_ERROR);
                    break;
                case ERROR:
                    mLoginCallback.loginError(ERROR);
                    break;
            }
        }
    };
}
