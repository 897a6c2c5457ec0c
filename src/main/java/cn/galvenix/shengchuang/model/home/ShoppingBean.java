package cn.galvenix.shengchuang.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the cart (ShoppingsResponse); also carries the chosen lines to
 * OrderConfirmActivity. code "401"/"403": the login has expired.
 */
public class ShoppingBean implements Serializable {
    private String code;
    private int page;
    private int totalPage;
    private List<ShoppingInfo> list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    public List<ShoppingInfo> getList() {
        return list;
    }

    public void setList(List<ShoppingInfo> list) {
        this.list = list;
    }
}
