/*
 * Gathers the delivery address, contact and totals for one order in setter-filled fields. It has
 * no logic and checks no values.
 */
package cn.galvenix.shengchuang.model.bean.request;

/**
 * Address and totals of an order to commit; OrderCommitPresenter copies it into
 * OrderCommitRequest. orderId is never set, so a new order is made.
 */
public class AddressRequestBean {
    private String address;
    private String contact;
    private String mobile;
    private String province;
    private String city;
    private String area;
    /**
     * amount and productNum are boxed, so an unset total stays null rather than 0; unboxing it
     * into a primitive would then throw NullPointerException.
     */
    private Double amount;
    private Integer productNum;
    private Integer orderId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * Returns null for every instance, since neither a setter nor a constructor assigns the field.
     */
    public Integer getOrderId() {
        return orderId;
    }
}
