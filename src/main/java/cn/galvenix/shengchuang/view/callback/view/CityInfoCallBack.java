/*
 * Declares city-loading outcomes: success with a list of CityInfo, an int error code, or a failure
 * message.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.city.CityInfo;

import java.util.List;

public interface CityInfoCallBack {
    void cityInfoSuccess(List<CityInfo> result);
    void scityInfoError(int code);
    void cityInfoFail(String error);
}
