/*
 * Declares banner-loading outcomes: success with a list of BannerInfo, a failure message, or an
 * int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.home.BannerInfo;

import java.util.List;

public interface BannerInfoCallBack {
    void bannerInfoSuccess(List<BannerInfo> result);
    void bannerInfoFail(String error);
    void bannerInfoError(int code);
}
