/*
 * Holds one page of products with its page number and page count. The fields are stored as set,
 * with no range check between page and totalPage.
 */
package cn.galvenix.shengchuang.model.home;

import java.util.List;

/**
 * One page of products (ProductsResponse).
 */
public class ProductBean {
    private int page;
    private int totalPage;
    /**
     * Null until setList is called; the given list is kept by reference.
     */
    private List<ProductInfo> list;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ProductInfo> getList() {
        return list;
    }

    public void setList(List<ProductInfo> list) {
        this.list = list;
    }
}
