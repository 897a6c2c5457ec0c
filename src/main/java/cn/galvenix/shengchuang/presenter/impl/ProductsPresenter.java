/*
 * Fetches one page of products for a product type and reports to a ProductsCallBack set through
 * setProductsCallBack before the reply arrives. A reply flagged successful passes its data, any
 * other reply its message, and a failed call the TinaException code.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.ProductsRequest;
import cn.galvenix.shengchuang.model.response.ProductsResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceProduct;
import cn.galvenix.shengchuang.view.callback.view.ProductsCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

/**
 * 产品列表
 */
public class ProductsPresenter implements InterfaceProduct {

    private String TAG = "ProductsPresenter";

    private ProductsCallBack mProductsCallBack;
    public void setProductsCallBack(ProductsCallBack mProductsCallBack) {
        this.mProductsCallBack = mProductsCallBack;
    }

    @Override
    public void productInfo(Context context, int typeId, int pageNo) {
        ProductsRequest mRequest = new ProductsRequest(context);
        mRequest.setTypeId(typeId);
        mRequest.setPageNo(pageNo);
        Tina.build().call(mRequest).callBack(new TinaSingleCallBack<ProductsResponse>() {
            @Override
            public void onSuccess(ProductsResponse result) {
                Log.i(TAG, "请求产品列表接口正常请求:" + result.toString());
                // Only a reply with isSuccess true reaches productsSuccess; others go to
                // productsFail with their message.
                if (result != null&&result.isSuccess()) {
                    mProductsCallBack.productsSuccess(result.getData());
                }else {
                    mProductsCallBack.productsFail(result.getMessage());
                }
            }

            @Override
            public void onFail(TinaException exception) {
                Log.i(TAG, "错误码：" + exception.getCode());
                // The call's error code goes to productsError, kept apart from the message-based
                // failure.
                mProductsCallBack.productsError(exception.getCode());
            }

        }).request();
    }
}
