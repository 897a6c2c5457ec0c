package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.home.BannerInfo;

import java.util.List;

/**
 * Response whose data field is a list of BannerInfo entries.
 */
public class BannerInfoResponse extends BaseResponse {
    private List<BannerInfo> data;

    public List<BannerInfo> getData() {
        return data;
    }

    public void setData(List<BannerInfo> data) {
        this.data = data;
    }
}
