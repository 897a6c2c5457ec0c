/*
 * Body of the phone-binding call after a third-party login, holding the mobile number, its SMS
 * code and the third-party openId. It is built without a Context.
 */
package cn.galvenix.shengchuang.model.request;

/**
 * Body of /app/bindLogin, sent by ElemtNetwork: binds a phone to a third-party openId.
 * bindType 1: WeChat, 2: QQ.
 */
public class ThiredBandPhoneRequest extends ElemtRequest {
    /**
     * bindType is a primitive int, so an unset value is 0, which is neither WeChat (1) nor QQ (2).
     */
    private int bindType;
    private String mobile;
    private String openId;
    private String smscode;

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
