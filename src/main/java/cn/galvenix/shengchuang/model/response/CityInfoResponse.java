package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.city.CityInfo;

import java.util.List;

/**
 * Response whose data field is the region tree: a list of provinces.
 */
public class CityInfoResponse extends BaseResponse {
    private List<CityInfo> data;

    public List<CityInfo> getData() {
        return data;
    }

    public void setData(List<CityInfo> data) {
        this.data = data;
    }
}
