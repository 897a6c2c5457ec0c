/*
 * A response whose data field holds one BandPhoneBean, in addition to whatever BaseResponse
 * carries.
 */
package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.bean.BandPhoneBean;

public class BandPhoneResponse extends BaseResponse {
    private BandPhoneBean data;

    public BandPhoneBean getData() {
        return data;
    }

    public void setData(BandPhoneBean data) {
        this.data = data;
    }
}
