package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.home.ProductDetailBean;

/**
 * A response whose data holds one ProductDetailBean, kept by reference and null until the setter
 * is called.
 */
public class ProductDetailResponse extends BaseResponse {

    private ProductDetailBean data;

    public ProductDetailBean getData() {
        return data;
    }

    public void setData(ProductDetailBean data) {
        this.data = data;
    }
}
