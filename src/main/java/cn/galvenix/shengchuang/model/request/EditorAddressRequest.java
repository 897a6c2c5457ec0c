/*
 * Describes a request that saves one delivery address. The Post annotation gives its path, the
 * base class receives the Context, and the setter-filled fields hold the contact and address
 * values sent.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * Saves a delivery address; a null addressId adds a new one.
 */
@Post("/app/address/editAddress")
public class EditorAddressRequest extends BaseRequest {
    /**
     * Boxed so it can be left null; a primitive int would default to 0 and could not express
     * absence.
     */
    private Integer addressId;
    private String contact;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String address;

    /**
     * Passes the Context to BaseRequest unchanged and sets no field, so every value stays null
     * until its setter runs.
     */
    public EditorAddressRequest(Context context) {
        super(context);
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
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
}
