/*
 * Serializable holder for a single Alipay parameter string, which the getter and setter store and
 * return unchanged.
 */
package cn.galvenix.shengchuang.model.bean;

import java.io.Serializable;

public class OrderPayAliBean implements Serializable {

    private String alipayParams;

    public String getAlipayParams() {
        return alipayParams;
    }

    public void setAlipayParams(String alipayParams) {
        this.alipayParams = alipayParams;
    }
}
