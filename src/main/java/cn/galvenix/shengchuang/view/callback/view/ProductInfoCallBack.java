/*
 * Declares product-info outcomes: success with a list of FourBlockBean, a failure message, or an
 * int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.bean.FourBlockBean;

import java.util.List;

public interface ProductInfoCallBack {
    void productInfoSuccess(List<FourBlockBean> res);

    void productInfoFail(String error);

    void productInfoError(int code);
}
