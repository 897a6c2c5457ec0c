/*
 * Holds one page of orders with its page number and page count. No checks are made, so page and
 * totalPage are stored exactly as received.
 */
package cn.galvenix.shengchuang.model.bean;

import cn.galvenix.shengchuang.model.order.Order;

import java.util.List;

/**
 * One page of the order list (OrderInfosResponse).
 */
public class OrderBean {
    private int page;
    private int totalPage;
    /**
     * Null until setList runs; the list is kept by reference, not copied.
     */
    private List<Order> list;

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

    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }
}
