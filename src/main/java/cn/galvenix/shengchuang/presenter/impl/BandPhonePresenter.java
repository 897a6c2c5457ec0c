/*
 * Presenter for binding a phone number to a third-party login. It requests an SMS verification
 * code through Tina and sends the bind request through ElemtNetwork with an OkHttp callback. The
 * bind result depends on the Authorization response header, not on the body: a non-blank header
 * becomes the token in a BandPhoneBean, otherwise the body's message is shown. Bind results are
 * packed into Messages for postHandler, which calls the ThiredBandPhoneCallBack on the thread
 * whose looper it is bound to. Each callback must be set before its request is made.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.galvenix.shengchuang.model.bean.BandPhoneBean;
import cn.galvenix.shengchuang.model.request.ThiredBandPhoneRequest;
import cn.galvenix.shengchuang.model.request.VerifyCodeRequest;
import cn.galvenix.shengchuang.model.response.BandPhoneResponse;
import cn.galvenix.shengchuang.model.response.GerenalResponse;
import cn.galvenix.shengchuang.other.utils.ElemtNetwork;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceBandPhone;
import cn.galvenix.shengchuang.view.callback.view.ThiredBandPhoneCallBack;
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

public class BandPhonePresenter implements InterfaceBandPhone {

    private String TAG = "BandPhonePresenter";
    private Context mContext;
    private ThiredBandPhoneCallBack mThiredBandPhoneCallBack;
    private VerificationCodeCallBack mVerificationCodeCallBack;

    /**
     * Message.what codes read by postHandler; ERROR is also the value passed to
     * thiredBandPhoneError.
     */
    private final int SUCCESS = 0;
    private final int FAIL = 1;
    private final int ERROR = -1;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the presenter, and handleMessage runs on that thread.
     */
    Handler postHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle attainData = msg.getData();
            switch (msg.what) {
                case SUCCESS://成功返回数据
                    // onResponse sets only the token on this bean.
                    BandPhoneBean bandPhoneBean = (BandPhoneBean) attainData.getSerializable("bandPhoneBean");
                    mThiredBandPhoneCallBack.thiredBandPhoneSuccess(bandPhoneBean);
                    break;
                case FAIL:
                    String message = attainData.getString("message");
                    // A null or blank message, such as when the body has no message field, falls
                    // back to 登录失败.
                    if ((message == null) || ("".equals(message.trim()))) {
                        message = "登录失败";
                    }
                    mThiredBandPhoneCallBack.thiredBandPhoneFail(message);
                    break;

                case ERROR:
                    // No server code reaches this case, so the view always gets ERROR.
                    mThiredBandPhoneCallBack.thiredBandPhoneError(ERROR);
                    break;
                default:
                    break;
            }
        }
    };

    public BandPhonePresenter(Context context) {
        mContext = context;
    }

    public void setVerificationCodeCallBack(VerificationCodeCallBack verificationCodeCallBack) {
        mVerificationCodeCallBack = verificationCodeCallBack;
    }

    public void setThiredBandPhoneCallBack(ThiredBandPhoneCallBack thiredBandPhoneCallBack) {
        mThiredBandPhoneCallBack = thiredBandPhoneCallBack;
    }

    /**
     * Returns the whole body as UTF-8, and closes it. An unknown length of -1 is still read. On an
     * IOException, or for a body that is empty or not JSON, it returns a fixed JSON with code
     * 10000 and success true.
     */
    private String parseBody(Response response) {
        String str = "";
        try (ResponseBody body = response.body()) {
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            // Asks the source to buffer up to Integer.MAX_VALUE bytes, stopping at the end of the
            // body, so the buffer holds the full body before it is read.
            source.request(Integer.MAX_VALUE);
            Buffer buffer = source.buffer();
            // A content length of zero skips the read and leaves str empty, and the JSON check
            // below then replaces it with the fallback.
            if (contentLength != 0) {
                // Reading a clone leaves the bytes in the source buffer.
                str += buffer.clone().readString(Charset.forName("UTF-8"));
                //打印信息
                Log.e("服务器返回数据：", str);
            }
            if (!JSON.isValidObject(str)) throw new IOException("不是JSON: " + str);
        } catch (IOException e) {
            // The fallback has success set to true, but thiredBandPhone reads only its message. So
            // a parse failure with no Authorization header shows 解析异常.
            str = "{'code':'10000','message':'解析异常','success':true,'data':null}";
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void verificationCode(String mobile, int codeType) {

        // Unlike the bind request, this request goes through Tina, and its callback calls the view
        // directly without postHandler.
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setCodeType(codeType);
        request.setMobile(mobile);

        Tina.build().call(request).callBack(new TinaSingleCallBack<GerenalResponse>() {
            @Override
            public void onSuccess(GerenalResponse gerenalResponse) {
                Log.i(TAG, "请求验证码接口正常请求:" + gerenalResponse.toString());
                if (null != gerenalResponse && gerenalResponse.isSuccess()) {
                    mVerificationCodeCallBack.verificationCodeSuccess();
                } else {
                    mVerificationCodeCallBack.verificationCodeFail(gerenalResponse.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getCode());
                // The view gets the TinaException code, not its message.
                mVerificationCodeCallBack.verificationCodeError(e.getCode());
            }
        }).request();
    }

    @Override
    public void thiredBandPhone(int bindType, String mobile, String openId, String smscode) {
        ThiredBandPhoneRequest request = new ThiredBandPhoneRequest();
        request.setBindType(bindType);
        request.setMobile(mobile);
        request.setOpenId(openId);
        request.setSmscode(smscode);
        // Results from this callback go through postHandler instead of calling the view here.
        ElemtNetwork.httpPost("/app/bindLogin", request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every IOException maps to ERROR, and its message is not passed on.
                postHandler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String authorization = response.headers().get("Authorization");
                // The body is parsed before either branch is chosen; the FAIL branch still guards
                // against a null parse.
                BandPhoneResponse bindPhoneResponse = JSON.parseObject(parseBody(response), BandPhoneResponse.class);
                // A header that is only whitespace counts as missing. Any other value, untrimmed,
                // becomes the token.
                if ((authorization == null) || ("".equals(authorization.trim()))) {
                    String message = bindPhoneResponse == null ? null : bindPhoneResponse.getMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = FAIL;
                    postHandler.sendMessage(msg);
                } else {
                    BandPhoneBean bandPhoneBean = new BandPhoneBean();
                    bandPhoneBean.setToken(authorization);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bandPhoneBean", bandPhoneBean);
                    msg.setData(bundle);
                    msg.what = SUCCESS;
                    postHandler.sendMessage(msg);
                }
            }
        });
    }

}
