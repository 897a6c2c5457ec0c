/*
 * Holds one bought product line: the name, thumbnail, model name, unit price and count, with plain
 * accessors. It is Serializable, so it can be written out together with its Order.
 */
package cn.galvenix.shengchuang.model.order;

import java.io.Serializable;

/**
 * A product line of an order.
 */
public class OrderProductInfo implements Serializable {
    private String productName;
    private String simpleImgUrl;
    private String modelName;
    /**
     * This is the unit price, not the line total: modelPrice 8.5 with productNum 4 gives 34.0,
     * which the class leaves to the reader. Both boxed fields may be null if never set.
     */
    private Double modelPrice;
    private Integer productNum;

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
}
