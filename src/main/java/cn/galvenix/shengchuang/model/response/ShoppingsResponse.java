package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.home.ShoppingBean;

/**
 * A response whose data holds one ShoppingBean object rather than a list, exposed by plain
 * accessors.
 */
public class ShoppingsResponse extends BaseResponse {

    private ShoppingBean data;

    public ShoppingBean getData() {
        return data;
    }

    public void setData(ShoppingBean data) {
        this.data = data;
    }
}
