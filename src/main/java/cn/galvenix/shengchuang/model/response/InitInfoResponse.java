package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.bean.InitPhoneBean;

/**
 * A response whose data holds one InitPhoneBean, which wraps the consumer telephone string.
 */
public class InitInfoResponse extends BaseResponse {

    private InitPhoneBean data;

    public InitPhoneBean getData() {
        return data;
    }

    public void setData(InitPhoneBean data) {
        this.data = data;
    }
}
