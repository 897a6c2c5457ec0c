/*
 * Loads the three data sets the home screen shows: banner slides, categories and the four-block
 * product list. Each public method fires one Tina request of its own and routes the result to its
 * own view callback, so the three requests share no state beyond the callback fields and may be
 * started in any order. A request ends in one of three calls on its callback: success with the
 * response data, fail with the server message when the reply is not successful, or error with the
 * exception's code when the request itself fails. The matching setter must run before the request
 * completes.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.BannerRequest;
import cn.galvenix.shengchuang.model.request.CategroyRequest;
import cn.galvenix.shengchuang.model.request.FourBlockRequest;
import cn.galvenix.shengchuang.model.response.BannerInfoResponse;
import cn.galvenix.shengchuang.model.response.CategroyInfoResponse;
import cn.galvenix.shengchuang.model.response.FourBlockInfoResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceHome;
import cn.galvenix.shengchuang.view.callback.view.BannerInfoCallBack;
import cn.galvenix.shengchuang.view.callback.view.CategroyInfoCallBack;
import cn.galvenix.shengchuang.view.callback.view.ProductInfoCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class HomePresenter implements InterfaceHome{
    private String TAG = "HomePresenter";
    /**
     * Each callback field is read by one request method only; fourBlockInfo reports through
     * mProductInfoCallBack.
     */
    private BannerInfoCallBack mBannerInfoCallBack;
    private CategroyInfoCallBack mCategroyInfoCallBack;
    private ProductInfoCallBack mProductInfoCallBack;

    public void setBannerInfoCallBack(BannerInfoCallBack mBannerInfoCallBack) {
        this.mBannerInfoCallBack = mBannerInfoCallBack;
    }

    public void setCategroyInfoCallBack(CategroyInfoCallBack mCategroyInfoCallBack) {
        this.mCategroyInfoCallBack = mCategroyInfoCallBack;
    }

    public void setProductInfoCallBack(ProductInfoCallBack mProductInfoCallBack) {
        this.mProductInfoCallBack = mProductInfoCallBack;
    }

    @Override
    public void bannerInfo(Context context, final String token) {

        // The request is built from the caller's Context and sent through Tina with a callback
        // typed to the banner response.
        BannerRequest request = new BannerRequest(context);
        Tina.build().call(request).callBack(new TinaSingleCallBack<BannerInfoResponse>() {

            @Override
            public void onSuccess(BannerInfoResponse response) {
                Log.i(TAG, "请求Banner(幻灯片)接口正常请求:" + response.toString());
                // Only a non-null response whose isSuccess() is true has its getData() passed on;
                // otherwise the server message goes to bannerInfoFail.
                if (response != null && response.isSuccess()) {
                    mBannerInfoCallBack.bannerInfoSuccess(response.getData());
                } else {
                    mBannerInfoCallBack.bannerInfoFail(response.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getCode());
                // A request that fails outright reports the exception's code rather than a
                // message.
                mBannerInfoCallBack.bannerInfoError(e.getCode());
            }

        }).request();
    }

    @Override
    public void categoryInfo(Context context, String token) {
        CategroyRequest categroyRequest = new CategroyRequest(context);
        Tina.build().call(categroyRequest).callBack(new TinaSingleCallBack<CategroyInfoResponse>() {

            @Override
            public void onSuccess(CategroyInfoResponse response) {
                Log.i(TAG, "请求分类接口正常请求" + ":" + response.toString());

                // Same rule as for the banner: the data on success, the server message in every
                // other reply.
                if (response != null && response.isSuccess()) {
                    mCategroyInfoCallBack.categroyInfoSuccess(response.getData());
                } else {
                    mCategroyInfoCallBack.categroyInfoFail(response.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getCode());
                mCategroyInfoCallBack.categroyInfoError(e.getCode());
            }
        }).request();
    }

    @Override
    public void fourBlockInfo(Context context, String token) {
        // Although the request and response are block-typed, results are reported through the
        // product callback.
        FourBlockRequest fourBlockRequest = new FourBlockRequest(context);
        Tina.build().call(fourBlockRequest).callBack(new TinaSingleCallBack<FourBlockInfoResponse>() {
            @Override
            public void onSuccess(FourBlockInfoResponse response) {
                Log.i(TAG, "请求4等分产品接口正常请求:" + response.toString());
                if (response != null && response.isSuccess()) {
                    mProductInfoCallBack.productInfoSuccess(response.getData());
                } else {
                    mProductInfoCallBack.productInfoFail(response.getMessage());
                }

            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getCode());
                // This code comes from the TinaException, not from any code in a server reply.
                mProductInfoCallBack.productInfoError(e.getCode());
            }
        }).request();
    }
}
