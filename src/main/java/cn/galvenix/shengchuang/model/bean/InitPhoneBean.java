/*
 * Holds one consumer telephone string, kept and returned unchanged by its getter and setter.
 */
package cn.galvenix.shengchuang.model.bean;

public class InitPhoneBean {

    private String consumerTel;

    public String getConsumerTel() {
        return consumerTel;
    }

    public void setConsumerTel(String consumerTel) {
        this.consumerTel = consumerTel;
    }
}
