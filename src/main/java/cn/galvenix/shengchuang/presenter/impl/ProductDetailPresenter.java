/*
 * Loads one product's details by id and adds a product to the shopping cart, each with its own
 * callback field set through its own setter. Both methods build a request, send it through a Tina
 * call chain and split the outcome the same way: a reply flagged successful goes to the success
 * method, any other reply passes its message, and a failed call passes the TinaException code. A
 * callback must be set before its request's reply arrives, because the handlers call it without a
 * null check.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.Product2ShoppingRequest;
import cn.galvenix.shengchuang.model.request.ProductDetailRequest;
import cn.galvenix.shengchuang.model.response.Product2ShoppingResponse;
import cn.galvenix.shengchuang.model.response.ProductDetailResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceProductDetail;
import cn.galvenix.shengchuang.view.callback.view.Product2ShoppingCallBack;
import cn.galvenix.shengchuang.view.callback.view.ProductDetailCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

/**
 * 产品详情
 */
public class ProductDetailPresenter implements InterfaceProductDetail {

    private String TAG = "ProductDetailPresenter";

    /**
     * Receives the product-detail outcome; used only by productDetailInfo.
     */
    private ProductDetailCallBack mProductDetailCallBack;
    public void setProductDetailCallBack(ProductDetailCallBack mProductDetailCallBack) {
        this.mProductDetailCallBack = mProductDetailCallBack;
    }

    /**
     * Receives the add-to-cart outcome; used only by product2Shopping.
     */
    private Product2ShoppingCallBack mProduct2ShoppingCallBack;
    public void setProduct2ShoppingCallBack(Product2ShoppingCallBack mProduct2ShoppingCallBack) {
        this.mProduct2ShoppingCallBack = mProduct2ShoppingCallBack;
    }

    /**
     * productId is a primitive int here, so it can't be null, unlike the boxed ids taken by
     * product2Shopping.
     */
    @Override
    public void productDetailInfo(Context context, int productId) {
        ProductDetailRequest mRequest = new ProductDetailRequest(context);
        mRequest.setProductId(productId);
        Tina.build().call(mRequest).callBack(new TinaSingleCallBack<ProductDetailResponse>() {
            @Override
            public void onSuccess(ProductDetailResponse result) {
                Log.i(TAG, "请求产品详情接口正常请求:" + result.toString());
                // A reply with isSuccess true passes getData() to productDetailSuccess; otherwise
                // productDetailFail gets the message.
                if (result != null&&result.isSuccess()) {
                    mProductDetailCallBack.productDetailSuccess(result.getData());
                }else {
                    mProductDetailCallBack.productDetailFail(result.getMessage());
                }
            }

            @Override
            public void onFail(TinaException exception) {
                Log.i(TAG, "错误码：" + exception.getCode());
                mProductDetailCallBack.productDetailError(exception.getCode());
            }

        }).request();
    }

    @Override
    public void product2Shopping(Context context, Integer modelId, Integer productId, Integer productNum, Integer shopCarId) {
        Product2ShoppingRequest mRequest = new Product2ShoppingRequest(context);
        mRequest.setModelId(modelId);
        mRequest.setProductId(productId);
        mRequest.setProductNum(productNum);
        mRequest.setShopCarId(shopCarId);
        Tina.build().call(mRequest).callBack(new TinaSingleCallBack<Product2ShoppingResponse>() {
            @Override
            public void onSuccess(Product2ShoppingResponse result) {
                Log.i(TAG, "请求添加产品到购物车接口正常请求:" + result.toString());
                // Success here carries no data: product2ShoppingSuccess takes no argument, so the
                // view learns only that the add worked.
                if (result != null&&result.isSuccess()) {
                    mProduct2ShoppingCallBack.product2ShoppingSuccess();
                }else {
                    mProduct2ShoppingCallBack.product2ShoppingFail(result.getMessage());
                }
            }

            @Override
            public void onFail(TinaException exception) {
                Log.i(TAG, "错误码：" + exception.getCode());
                // The call's error code goes to product2ShoppingError, separate from the
                // message-based fail path.
                mProduct2ShoppingCallBack.product2ShoppingError(exception.getCode());
            }

        }).request();
    }
}
