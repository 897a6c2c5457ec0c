/*
 * Names one product variant and its price, with plain accessors.
 */
package cn.galvenix.shengchuang.model.product;

/**
 * A model (variant) of a product with its price.
 */
public class ModelInfo {
    private Integer modelId;
    private String modelName;
    /**
     * A primitive double, unlike the boxed modelId, so a missing price reads 0.0. Binary floating
     * point also means sums such as 0.1 + 0.2 are not exact.
     */
    private double modelPrice;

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

    public double getModelPrice() {
        return modelPrice;
    }

    public void setModelPrice(double modelPrice) {
        this.modelPrice = modelPrice;
    }
}
