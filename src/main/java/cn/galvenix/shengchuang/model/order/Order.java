/*
 * Represents one order: its ids, status and pay type codes, the total, the delivery contact and
 * address, four time strings and its product lines. It holds no logic, so nothing ties the status
 * to which time strings are filled. It is Serializable, so an order and its lines can be written
 * out whole.
 */
package cn.galvenix.shengchuang.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * An order. status "1" to pay, "2" to ship, "3" shipped, "4" done, "5" cancelled;
 * payType "1" Alipay, "2" WeChat.
 */
public class Order implements Serializable {
    private Integer orderId;
    private String orderNo;
    /**
     * A string code: compare it with equals, since == on strings tests identity. An unknown or
     * null code matches none of the listed values.
     */
    private String status;
    private String payType;
    /**
     * A primitive double, unlike the boxed Double prices on product lines, so an absent total
     * reads 0.0 and cannot be told apart from a real total of zero.
     */
    private double amount;
    private String contact;
    private String mobile;
    /**
     * province, city and area are three separate strings; the class offers no combined form.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * The time values are unparsed strings, so ordering or comparing them needs parsing into dates
     * first. Any that were never set stay null.
     */
    private String createTime;
    private String payTime;
    private String shipTime;
    private String finishTime;
    /**
     * Null until set, and kept by reference.
     */
    private List<OrderProductInfo> productList;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getShipTime() {
        return shipTime;
    }

    public void setShipTime(String shipTime) {
        this.shipTime = shipTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public List<OrderProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<OrderProductInfo> productList) {
        this.productList = productList;
    }
}
