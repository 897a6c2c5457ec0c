/*
 * Request body for the product search, pairing a keyword with a page number. Both fields are
 * object types, so either one left unset stays null rather than becoming an empty string or 0.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * One page of the products matching keyword. Pages start at 1.
 */
@Post("/app/product/searchProduct")
public class SearchProductsRequest extends BaseRequest {
    private String keyword;
    private Integer pageNo;

    public SearchProductsRequest(Context context) {
        super(context);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }
}
