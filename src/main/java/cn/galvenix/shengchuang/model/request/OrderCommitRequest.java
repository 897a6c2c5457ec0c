/*
 * Describes the request that creates an order. The Post annotation gives the path, BaseRequest
 * takes the Context, and the fields carry the delivery contact and address, the totals, and one
 * ProductRequestBean per line. The class checks nothing, so keeping amount and productNum
 * consistent with productList falls to whoever fills it.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import cn.galvenix.shengchuang.model.bean.request.ProductRequestBean;

import com.tpa.client.tina.annotation.Post;

import java.util.List;

/**
 * Makes an order from cart lines; amount and productNum are the totals.
 */
@Post("/app/order/createOrder")
public class OrderCommitRequest extends BaseRequest {
    /**
     * Boxed, and left null when its setter is not called.
     */
    private Integer orderId;
    private String contact;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * As the order total, two lines with totalAmount 25.0 and 12.0 give 37.0. As a Double it may
     * carry rounding error from summing those values.
     */
    private Double amount;
    private Integer productNum;
    /**
     * Null until set, and kept by reference, so later edits to the list show up in the request.
     */
    private List<ProductRequestBean> productList;

    /**
     * Passes the Context to BaseRequest and nothing else.
     */
    public OrderCommitRequest(Context context) {
        super(context);
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Integer getProductNum() {
        return productNum;
    }

    public void setProductNum(Integer productNum) {
        this.productNum = productNum;
    }

    public List<ProductRequestBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductRequestBean> productList) {
        this.productList = productList;
    }
}
