/*
 * Request body posted to the cart-add endpoint, naming a product, one of its models and a
 * quantity. Every field is a boxed Integer, so any field the caller never sets stays null instead
 * of becoming 0.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * Adds a product model to the cart.
 */
@Post("/app/shopcar/addShopCar")
public class Product2ShoppingRequest extends BaseRequest {
    private Integer shopCarId;
    private Integer productId;
    private Integer modelId;
    /**
     * productNum is the count to add; an Integer, so an unset count is null rather than 0.
     */
    private Integer productNum;

    public Product2ShoppingRequest(Context context) {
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
