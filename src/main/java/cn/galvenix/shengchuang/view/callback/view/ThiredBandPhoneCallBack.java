/*
 * Declares outcomes of binding a phone: success with a BandPhoneBean, a failure message, or an int
 * error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.bean.BandPhoneBean;

public interface ThiredBandPhoneCallBack {
    void thiredBandPhoneSuccess(BandPhoneBean res);

    void thiredBandPhoneFail(String error);

    void thiredBandPhoneError(int code);
}
