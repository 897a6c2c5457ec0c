/*
 * A response whose data is a list of CategroyInfo; the setter keeps the given list, and data stays
 * null until it is set.
 */
package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.home.CategroyInfo;

import java.util.List;

public class CategroyInfoResponse extends BaseResponse {

    private List<CategroyInfo> data;

    public List<CategroyInfo> getData() {
        return data;
    }

    public void setData(List<CategroyInfo> data) {
        this.data = data;
    }
}
