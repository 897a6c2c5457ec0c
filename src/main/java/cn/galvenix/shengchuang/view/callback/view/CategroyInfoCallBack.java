/*
 * Declares category-loading outcomes: success with a list of CategroyInfo, a failure message, or
 * an int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.home.CategroyInfo;

import java.util.List;

public interface CategroyInfoCallBack {
    void categroyInfoSuccess(List<CategroyInfo> res);

    void categroyInfoFail(String error);

    void categroyInfoError(int code);
}
