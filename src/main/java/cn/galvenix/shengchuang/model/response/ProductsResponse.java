package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.home.ProductBean;

/**
 * Response whose data field holds one page of products.
 */
public class ProductsResponse extends BaseResponse {
    private ProductBean data;

    public ProductBean getData() {
        return data;
    }

    public void setData(ProductBean data) {
        this.data = data;
    }
}
