/*
 * Presenter that requests city data through Tina using the caller's context and passes the result
 * to a CityInfoCallBack: the data when the response succeeds, the server message when it does not,
 * and the TinaException code on transport failure. The callback must be set before cityInfo is
 * called.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.CityInfoRequest;
import cn.galvenix.shengchuang.model.response.CityInfoResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceCityInfo;
import cn.galvenix.shengchuang.view.callback.view.CityInfoCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class CityInfoPresenter implements InterfaceCityInfo {

    private String TAG = "CityInfoPresenter";

    /**
     * Set only by setCityInfoCallBack. No context is kept; each cityInfo call brings its own.
     */
    private CityInfoCallBack mCityInfoCallBack;

    public void setCityInfoCallBack(CityInfoCallBack cityInfoCallBack) {
        mCityInfoCallBack = cityInfoCallBack;
    }

    @Override
    public void cityInfo(Context context,String token) {
        CityInfoRequest request = new CityInfoRequest(context);
        Tina.build().call(request).callBack(new TinaSingleCallBack<CityInfoResponse>() {
            @Override
            public void onSuccess(CityInfoResponse cityInfoResponse) {
                Log.i(TAG, "请求城市接口正常请求:" + cityInfoResponse.toString());
                if (null != cityInfoResponse && cityInfoResponse.isSuccess()) {
                    mCityInfoCallBack.cityInfoSuccess(cityInfoResponse.getData());
                } else {
                    mCityInfoCallBack.cityInfoFail(cityInfoResponse.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getCode());
                mCityInfoCallBack.scityInfoError(e.getCode());
            }
        }).request();
    }
}
