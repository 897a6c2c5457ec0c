/*
 * Request body for the cart list, carrying only a page number, which stays null until setPageNo is
 * called.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * One page of the cart. Pages start at 1.
 */
@Post("/app/shopcar/getShopCarList")
public class ShoppingRequest extends BaseRequest {
    private Integer pageNo;

    public ShoppingRequest(Context context) {
        super(context);
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }
}
