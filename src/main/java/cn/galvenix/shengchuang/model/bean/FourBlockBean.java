/*
 * Pairs one product type's id and name with its list of products. Each field has only a getter and
 * a setter, so the object is filled from outside and read back unchanged.
 */
package cn.galvenix.shengchuang.model.bean;

import cn.galvenix.shengchuang.model.home.ProductInfo;

import java.util.List;

/**
 * One product block of the home page: a product type and its products.
 */
public class FourBlockBean {
    private int typeId;
    private String typeName;
    /**
     * Null until setProductList runs; the given list is kept by reference, not copied.
     */
    private List<ProductInfo> productList;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<ProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfo> productList) {
        this.productList = productList;
    }
}
