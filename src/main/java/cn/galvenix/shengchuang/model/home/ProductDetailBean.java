/*
 * Gathers what a product detail view reads: id and names, the description, the 3D model archive
 * address, and three lists for pictures, labels and models. Every field is set and read through
 * plain accessors with no checks.
 */
package cn.galvenix.shengchuang.model.home;

import cn.galvenix.shengchuang.model.product.LabelInfo;
import cn.galvenix.shengchuang.model.product.ModelInfo;
import cn.galvenix.shengchuang.model.product.ProductImgeInfo;

import java.util.List;

/**
 * Product detail. context is the HTML description, dynamicImgUrl the zip of the 3D model.
 */
public class ProductDetailBean {
    /**
     * A boxed Integer here, while ProductInfo uses int, so an absent id is null here, and unboxing
     * it would throw NullPointerException.
     */
    private Integer productId;
    private String productName;
    private String typeName;
    /**
     * Kept as raw text; the class neither parses nor escapes it.
     */
    private String context;
    /**
     * Only a URL string; this class does not fetch or unpack anything.
     */
    private String dynamicImgUrl;
    /**
     * Each of the three lists is null until its setter runs and is kept by reference, so changes
     * made through a getter's result show up in this object.
     */
    private List<ProductImgeInfo> imgList;
    private List<LabelInfo> labelList;
    private List<ModelInfo> modelList;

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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDynamicImgUrl() {
        return dynamicImgUrl;
    }

    public void setDynamicImgUrl(String dynamicImgUrl) {
        this.dynamicImgUrl = dynamicImgUrl;
    }

    public List<ProductImgeInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<ProductImgeInfo> imgList) {
        this.imgList = imgList;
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
