/*
 * Fetches the app's initial data with one Tina request and forwards the outcome to the callback
 * given through setInitInfoCallBack, which must be set before the reply arrives. A successful
 * response hands its data to initInfoSuccess, an unsuccessful one its message to initInfoFail, and
 * a failed request its exception code to initInfoError.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.InitInfoRequest;
import cn.galvenix.shengchuang.model.response.InitInfoResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceInitInfo;
import cn.galvenix.shengchuang.view.callback.view.InitInfoCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class InitInfoPresenter implements InterfaceInitInfo{
    private String TAG = "SplashInfoPresenter";
    private InitInfoCallBack mInitInfoCallBack;

    public void setInitInfoCallBack(InitInfoCallBack callBack){
        this.mInitInfoCallBack = callBack;
    }

    @Override
    public void initInfo(Context context) {
        InitInfoRequest initInfoRequest = new InitInfoRequest(context);
        Tina.build().call(initInfoRequest).callBack(new TinaSingleCallBack<InitInfoResponse>() {
            @Override
            public void onSuccess(InitInfoResponse response) {
                Log.i(TAG, "请求初始化信息接口正常请求:" + response.toString());
                // Both a non-null response and isSuccess() are required before getData() is
                // forwarded.
                if (response != null && response.isSuccess()) {
                    mInitInfoCallBack.initInfoSuccess(response.getData());
                } else {
                    mInitInfoCallBack.initInfoFail(response.getMessage());
                }
            }
            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getCode());
                mInitInfoCallBack.initInfoError(e.getCode());
            }
        }).request();
    }
}
