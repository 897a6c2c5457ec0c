/*
 * A response whose data is a list of FourBlockBean, stored by reference by the setter and null
 * until it is assigned.
 */
package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.bean.FourBlockBean;

import java.util.List;

public class FourBlockInfoResponse extends BaseResponse {

    private List<FourBlockBean> data;

    public List<FourBlockBean> getData() {
        return data;
    }

    public void setData(List<FourBlockBean> data) {
        this.data = data;
    }
}
