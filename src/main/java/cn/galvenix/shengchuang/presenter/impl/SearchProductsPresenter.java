/*
 * Runs a paged product keyword search through a Tina request and reports the result to a
 * ProductsCallBack, which must be set first. A response whose success flag is true delivers its
 * data. A response that is not successful delivers its message as a failure, and a transport
 * failure delivers the Tina error code.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.SearchProductsRequest;
import cn.galvenix.shengchuang.model.response.ProductsResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceSearchProduct;
import cn.galvenix.shengchuang.view.callback.view.ProductsCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class SearchProductsPresenter implements InterfaceSearchProduct {

    private ProductsCallBack mProductsCallBack;

    private String TAG = "SearchProductsPresenter";

    public void setProductsCallBack(ProductsCallBack productsCallBack) {
        this.mProductsCallBack = productsCallBack;
    }

    @Override
    public void searchProduct(Context context, String keyword,int pageNo) {
        // The request is built from the caller's Context, and each call sends only the keyword and
        // the one page number given.
        SearchProductsRequest request = new SearchProductsRequest(context);
        request.setKeyword(keyword);
        request.setPageNo(pageNo);
        Tina.build()
                .call(request)
                .callBack(new TinaSingleCallBack<ProductsResponse>() {

                    @Override
                    public void onSuccess(ProductsResponse responseInfo) {
                        Log.i(TAG, "请求产品搜索接口正常请求:"+responseInfo.toString());
                        // Only the success flag is checked; the data list is passed as the
                        // response returned it, without a check for empty.
                        if((responseInfo!=null)&&responseInfo.isSuccess()){
                            mProductsCallBack.productsSuccess(responseInfo.getData());
                        }else{
                            mProductsCallBack.productsFail(responseInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFail(TinaException ex) {
                        Log.i(TAG, "错误码：" + ex.getCode());
                        // The error path passes the numeric Tina code, unlike the message string
                        // used on the fail path.
                        mProductsCallBack.productsError(ex.getCode());
                    }
                }).request();
    }
}
