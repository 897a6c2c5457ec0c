package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * One page of the products of a type; typeId 0 is every type. Pages start at 1.
 */
@Post("/app/product/getProductList")
public class ProductsRequest extends BaseRequest {
    private Integer typeId;
    private Integer pageNo;

    public ProductsRequest(Context context) {
        super(context);
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }
}
