/*
 * Handles account registration and SMS verification-code requests, and reports each outcome to the
 * view callbacks, which must be set through the two setters before the matching call. register
 * posts the form through ElemtNetwork's OkHttp call. The OkHttp callbacks do not call the view
 * themselves: they pack the result into a Message and send it to postHandler, which then calls
 * RegisterCallBack. A registration succeeds only when the response carries a non-blank
 * Authorization header, whose value becomes the token; otherwise the message from the parsed body
 * is reported. verificationCode uses a Tina request instead, and its callbacks call
 * VerificationCodeCallBack directly.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.galvenix.shengchuang.model.bean.RegisterBean;
import cn.galvenix.shengchuang.model.request.RegisterRequest;
import cn.galvenix.shengchuang.model.request.VerifyCodeRequest;
import cn.galvenix.shengchuang.model.response.GerenalResponse;
import cn.galvenix.shengchuang.model.response.RegisterResponse;
import cn.galvenix.shengchuang.other.utils.ElemtNetwork;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceRegister;
import cn.galvenix.shengchuang.view.callback.view.RegisterCallBack;
import cn.galvenix.shengchuang.view.callback.view.VerificationCodeCallBack;

import com.alibaba.fastjson.JSON;
import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 注册内容处理类
 */
public class RegisterPresenter implements InterfaceRegister {

    /**
     * Receives the register results; postHandler calls it with no null check, so it has to be set
     * before register is called.
     */
    private RegisterCallBack mRegisterCallBack;
    private VerificationCodeCallBack mVerificationCodeCallBack;

    private String TAG = "RegisterPresenter";

    public void setRegisterCallBack(RegisterCallBack registerCallBack) {
        this.mRegisterCallBack = registerCallBack;
    }

    public void setVerificationCodeCallBack(VerificationCodeCallBack verificationCodeCallBack) {
        this.mVerificationCodeCallBack = verificationCodeCallBack;
    }

    /**
     * Returns the whole response body as UTF-8 text, and closes it. A read failure, or a body that
     * is empty or not JSON, returns a fixed JSON string whose message field is set, so the
     * caller's parse still yields a message. An unknown length (-1) is still read.
     */
    private String parseBody(Response response) {
        // Starts empty, so a zero-length body leaves it empty; the JSON check below then rejects
        // it, which routes it to the fallback.
        String gerenalResult = "";
        try (ResponseBody body = response.body()) {
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            source.request(Integer.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            String bodyString = "";
            if (contentLength != 0) {
                // Reading from a clone leaves the buffered bytes in place; the body itself is
                // closed by the try-with-resources.
                bodyString = bodyString + buffer.clone().readString(Charset.forName("UTF-8"));
                Log.e("服务器返回数据：", bodyString);
                gerenalResult = bodyString;
            }
            // Throwing here sends an empty body and non-JSON text into the same catch as a read
            // failure, so all three get the same fallback.
            if (!JSON.isValidObject(gerenalResult)) throw new IOException("不是JSON: " + gerenalResult);

        } catch (IOException e) {
            e.printStackTrace();
            // The fallback's success flag is true, but register never reads it: register decides
            // by the Authorization header and takes only message from the body.
            gerenalResult = "{'code':'10000','message':'解析异常','success':true,'data':null}";
        }
        return gerenalResult;
    }

    /**
     * Values for Message.what, shared by the network callback that sends them and postHandler that
     * dispatches them; ERROR is also the number passed to registerError.
     */
    private final int SUCCESS = 0;
    private final int FAIL = 1;
    private final int ERROR = -1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * that thread must have one, and every RegisterCallBack call runs on it.
     */
    Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case SUCCESS:
                    RegisterBean registerBean = (RegisterBean) data.getSerializable("registerBean");
                    mRegisterCallBack.registerSuccess(registerBean);
                    break;
                case FAIL:
                    String failMessage = data.getString("message");
                    // A null, empty or whitespace-only server message is replaced by a fixed
                    // default text, so a body whose message is "  " still shows readable failure
                    // text.
                    if ((failMessage == null) || "".equals(failMessage.trim())) {
                        failMessage = "登录失败";
                    }
                    mRegisterCallBack.registerFail(failMessage);
                    break;
                case ERROR:
                    mRegisterCallBack.registerError(ERROR);
                    break;
            }
        }
    };

    @Override
    public void register(String mobile, String passwd, String smsCode) {
        RegisterRequest request = new RegisterRequest();
        request.setMobile(mobile);
        request.setPasswd(passwd);
        request.setSmscode(smsCode);

        ElemtNetwork.httpPost("/app/user/register", request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure carries no body or message, so only the ERROR code is sent.
                postHandler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String authorization = response.headers().get("Authorization");
                // The body is parsed before the header check, so it is read and closed on every
                // response, the successful ones included.
                RegisterResponse registerResponse = JSON.parseObject(parseBody(response), RegisterResponse.class);
                // Only the header decides success: a body whose success flag is false still counts
                // as registered if Authorization is non-blank.
                if ((authorization != null) && !"".equals(authorization.trim())) {
                    RegisterBean registerBean = new RegisterBean();
                    registerBean.setToken(authorization);
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("registerBean", registerBean);
                    message.setData(bundle);
                    message.what = SUCCESS;
                    postHandler.sendMessage(message);
                } else {
                    String failMessage = registerResponse.getMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", failMessage);
                    Message message = new Message();
                    message.setData(bundle);
                    message.what = FAIL;
                    postHandler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void verificationCode(String mobile, int codeType) {
        VerifyCodeRequest request =new VerifyCodeRequest();
        request.setCodeType(codeType);
        request.setMobile(mobile);
        Tina.build()
                .call(request)
                .callBack(new TinaSingleCallBack<GerenalResponse>() {

                    @Override
                    public void onSuccess(GerenalResponse responseInfo) {
                        Log.i(TAG, "请求验证码接口正常请求:" + responseInfo.toString());
                        // A response with success false goes to verificationCodeFail with the
                        // server's message, while a transport failure goes to onFail below.
                        if((responseInfo!=null)&&responseInfo.isSuccess()){
                            mVerificationCodeCallBack.verificationCodeSuccess();
                        }else{
                            mVerificationCodeCallBack.verificationCodeFail(responseInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFail(TinaException ex) {
                        Log.i(TAG, "错误码：" + ex.getCode());
                        // The Tina error code is passed on unchanged for the view to interpret.
                        mVerificationCodeCallBack.verificationCodeError(ex.getCode());
                    }
                }).request();
    }
}
