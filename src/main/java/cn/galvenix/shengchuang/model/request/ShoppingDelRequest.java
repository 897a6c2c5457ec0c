/*
 * Request body for removing a cart line. It has the same four fields as Product2ShoppingRequest,
 * all boxed Integers that stay null when unset, and the Context is handed to BaseRequest's
 * constructor.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * Removes a cart line.
 */
@Post("/app/shopcar/deleteShopCar")
public class ShoppingDelRequest extends BaseRequest {
    private Integer shopCarId;
    private Integer productId;
    private Integer modelId;
    private Integer productNum;

    public ShoppingDelRequest(Context context) {
        super(context);
    }

    public Integer getShopCarId() {
        return shopCarId;
    }

    public void setShopCarId(Integer shopCarId) {
        this.shopCarId = shopCarId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public Integer getProductNum() {
        return productNum;
    }

    public void setProductNum(Integer productNum) {
        this.productNum = productNum;
    }
}
