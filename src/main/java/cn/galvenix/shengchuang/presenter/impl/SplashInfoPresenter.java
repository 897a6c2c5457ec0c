/*
 * Fetches the startup (splash) information with a Tina request that carries the caller's token as
 * its Authorization header, and reports the result to a SplashInfoCallBack, which must be set
 * first. A response whose success flag is true delivers its data. A response that is not
 * successful delivers its message, and a transport failure delivers the Tina error code.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.SplashInfoRequest;
import cn.galvenix.shengchuang.model.response.SplashInfoResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceSplashInfo;
import cn.galvenix.shengchuang.view.callback.view.SplashInfoCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class SplashInfoPresenter implements InterfaceSplashInfo {

    private SplashInfoCallBack mSplashInfoCallBack;

    private String TAG = "SplashInfoPresenter";

    public void setSplashInfoCallBack(SplashInfoCallBack splashInfoCallBack) {
        this.mSplashInfoCallBack = splashInfoCallBack;
    }

    @Override
    public void splashInfo(Context context, String token) {
        SplashInfoRequest request = new SplashInfoRequest(context);
        // The token is written straight into the request's headers map with no check for empty, so
        // whatever string the caller passes, null included, is what gets sent.
        request.headers.put("Authorization",token);
        Tina.build()
                .call(request)
                .callBack(new TinaSingleCallBack<SplashInfoResponse>() {

                    @Override
                    public void onSuccess(SplashInfoResponse responseInfo) {
                        Log.i(TAG, "请求启动信息接口正常请求:"+responseInfo.toString());
                        // The success flag alone picks the branch; the data goes to the view
                        // unchanged.
                        if((responseInfo!=null)&&responseInfo.isSuccess()){
                            mSplashInfoCallBack.splashInfoSuccess(responseInfo.getData());
                        }else{
                            mSplashInfoCallBack.splashInfoFail(responseInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFail(TinaException ex) {
                        Log.i(TAG, "错误码："+ex.getCode());
                        // The numeric Tina code is forwarded unchanged.
                        mSplashInfoCallBack.splashInfoError(ex.getCode());
                    }
                }).request();
    }
}
