/*
 * Describes one product line of an order: the product and model chosen, the unit price, the
 * quantity and the line total. All fields are boxed and filled by setters.
 */
package cn.galvenix.shengchuang.model.bean.request;

/**
 * One line of OrderCommitRequest.productList.
 */
public class ProductRequestBean {
    private Integer productId;
    private String productName;
    private Integer modelId;
    private String productModel;
    /**
     * Unit price of the chosen model; the class keeps no link between modelPrice, productNum and
     * totalAmount.
     */
    private Double modelPrice;
    private Integer productNum;
    /**
     * Stored as given, not computed: for a price of 12.5 and a count of 2, the caller must set
     * 25.0 itself. As a Double it can carry binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private Double totalAmount;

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

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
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

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
