package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.bean.RegisterBean;

/**
 * A response whose data field holds one RegisterBean, added on top of the BaseResponse fields.
 */
public class RegisterResponse extends BaseResponse {

    private RegisterBean data;

    public RegisterBean getData() {
        return data;
    }

    public void setData(RegisterBean data) {
        this.data = data;
    }
}
