/*
 * Summarises one product for list rows: its id, name, thumbnail URL, and its label and model
 * lists, with plain accessors.
 */
package cn.galvenix.shengchuang.model.home;

import cn.galvenix.shengchuang.model.product.LabelInfo;
import cn.galvenix.shengchuang.model.product.ModelInfo;

import java.util.List;

/**
 * A product in lists: name, picture, labels and models (prices).
 */
public class ProductInfo {
    /**
     * A primitive int, so a missing id reads 0.
     */
    private int productId;
    private String productName;
    private String simpleImgUrl;
    private List<LabelInfo> labelList;
    /**
     * The class has no price field of its own, so any price shown for the product comes from this
     * list; e.g. models priced 9.9 and 19.9 give a range of 9.9 to 19.9.
     */
    private List<ModelInfo> modelList;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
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

    public List<LabelInfo> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelInfo> labelList) {
        this.labelList = labelList;
    }

    public List<ModelInfo> getModelList() {
        return modelList;
    }

    public void setModelList(List<ModelInfo> modelList) {
        this.modelList = modelList;
    }
}
