/*
 * Loads the paged shopping-cart list and deletes single cart entries through Tina requests. Each
 * operation reports to its own callback, and both callbacks must be set before use. Both follow
 * one pattern: if the response's success flag is true the data or a confirmation is passed on,
 * otherwise the server message is passed on, and a transport failure passes the Tina error code.
 * The delete call also carries the caller's list position through the request to its result.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.ShoppingDelRequest;
import cn.galvenix.shengchuang.model.request.ShoppingRequest;
import cn.galvenix.shengchuang.model.response.ShoppingDelResponse;
import cn.galvenix.shengchuang.model.response.ShoppingsResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceShopping;
import cn.galvenix.shengchuang.view.callback.view.ShoppingDelCallBack;
import cn.galvenix.shengchuang.view.callback.view.ShoppingInfoCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class ShoppingPresenter implements InterfaceShopping {

    /**
     * Receives the results of shoppings; it is separate from the delete callback, so a screen can
     * listen to one without the other.
     */
    private ShoppingInfoCallBack mShoppingInfoCallBack;
    private ShoppingDelCallBack mShoppingDelCallBack;

    private String TAG = "ShoppingPresenter";

    public void setShoppingInfoCallBack(ShoppingInfoCallBack shoppingInfoCallBack) {
        this.mShoppingInfoCallBack = shoppingInfoCallBack;
    }

    public void setShoppingDelCallBack(ShoppingDelCallBack shoppingDelCallBack) {
        this.mShoppingDelCallBack = shoppingDelCallBack;
    }

    @Override
    public void shoppings(Context context, int pageNo) {
        // Only the page number is set here, so the request's other content comes from how it is
        // built from the Context.
        ShoppingRequest request =new ShoppingRequest(context);
        request.setPageNo(pageNo);
        Tina.build()
                .call(request)
                .callBack(new TinaSingleCallBack<ShoppingsResponse>() {

                    @Override
                    public void onSuccess(ShoppingsResponse responseInfo) {
                        Log.i(TAG, "购物车商品列表接口正常请求:" + responseInfo.toString());
                        if((responseInfo!=null)&&responseInfo.isSuccess()){
                            mShoppingInfoCallBack.shoppingInfoSuccess(responseInfo.getData());
                        }else{
                            mShoppingInfoCallBack.shoppingInfoFail(responseInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFail(TinaException ex) {
                        Log.i(TAG, "错误码：" + ex.getCode());
                        mShoppingInfoCallBack.shoppingInfoError(ex.getCode());
                    }
                }).request();
    }

    @Override
    public void shoppingDel(Context context, final int position, Integer productId, Integer modelId, Integer productNum, Integer shopCarId) {
        ShoppingDelRequest request = new ShoppingDelRequest(context);
        // The four identifiers are copied as given, boxed Integers included, with no check for
        // null.
        request.setProductId(productId);
        request.setModelId(modelId);
        request.setProductNum(productNum);
        request.setShopCarId(shopCarId);
        Tina.build()
                .call(request)
                .callBack(new TinaSingleCallBack<ShoppingDelResponse>() {

                    @Override
                    public void onSuccess(ShoppingDelResponse responseInfo) {
                        Log.i(TAG, "删除购物车中指定商品接口正常请求:"+responseInfo.toString());
                        if((responseInfo!=null)&&responseInfo.isSuccess()){
                            // On success the view gets back the same position it passed in, so it
                            // can remove that row without searching the list, for example position
                            // 2 leads to shoppingDelSuccess(2).
                            mShoppingDelCallBack.shoppingDelSuccess(position);
                        }else{
                            mShoppingDelCallBack.shoppingDelFail(responseInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFail(TinaException ex) {
                        Log.i(TAG, "错误码：" + ex.getCode());
                        // A transport failure passes the Tina error code rather than a message.
                        mShoppingDelCallBack.shoppingDelError(ex.getCode());
                    }
                }).request();
    }
}
