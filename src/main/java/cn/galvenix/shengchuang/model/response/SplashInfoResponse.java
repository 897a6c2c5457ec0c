package cn.galvenix.shengchuang.model.response;

import cn.galvenix.shengchuang.model.splash.SplashInfo;

import java.util.List;

/**
 * A response whose data is a list of SplashInfo; the setter stores the given list itself, and data
 * is null until then.
 */
public class SplashInfoResponse extends BaseResponse {

    private List<SplashInfo> data;

    public List<SplashInfo> getData() {
        return data;
    }

    public void setData(List<SplashInfo> data) {
        this.data = data;
    }
}
