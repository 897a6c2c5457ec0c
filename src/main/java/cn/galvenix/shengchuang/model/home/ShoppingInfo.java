/*
 * Describes one cart line: the cart entry id, the product, the chosen model and its price, the
 * quantity and a sale status string. It holds no logic and, being Serializable, can be written out
 * whole.
 */
package cn.galvenix.shengchuang.model.home;

import java.io.Serializable;

/**
 * A cart line. status "1": on sale, "0": off the shelf.
 */
public class ShoppingInfo implements Serializable {
    /**
     * Identifies the cart entry itself, while productId and modelId identify what the entry holds.
     */
    private Integer shopCarId;
    private Integer productId;
    private String productName;
    private String simpleImgUrl;
    private Integer modelId;
    private String modelName;
    /**
     * The line total is not stored: a model price of 12.5 with productNum 3 gives 37.5, which
     * whoever reads the line must compute.
     */
    private Double modelPrice;
    private Integer productNum;
    /**
     * A string code, so checks must use equals with "1" or "0" rather than ==, and a null status
     * matches neither.
     */
    private String status;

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSimpleImgUrl() {
        return simpleImgUrl;
    }

    public void setSimpleImgUrl(String simpleImgUrl) {
        this.simpleImgUrl = simpleImgUrl;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public Double getModelPrice() {
        return modelPrice;
    }

    public void setModelPrice(Double modelPrice) {
        this.modelPrice = modelPrice;
    }

    public Integer getProductNum() {
        return productNum;
    }

    public void setProductNum(Integer productNum) {
        this.productNum = productNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
