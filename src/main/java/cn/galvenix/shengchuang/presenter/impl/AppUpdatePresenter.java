/*
 * Presenter that asks the server, through Tina, for update information for a given version code.
 * It passes the result to an AppUpdateInfoCallBack that must be set beforehand: the data on
 * success, the trimmed code and the message when the success flag is false, and the trimmed error
 * message on transport failure.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.AppUpdateInfoRequest;
import cn.galvenix.shengchuang.model.response.AppUpdateInfoResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceAppUpdate;
import cn.galvenix.shengchuang.view.callback.view.AppUpdateInfoCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class AppUpdatePresenter implements InterfaceAppUpdate {

    private String TAG = "AppUpdatePresenter";

    private Context mContext;
    private AppUpdateInfoCallBack mAppUpdateInfoCallBack;

    public AppUpdatePresenter(Context context) {
        mContext = context;
    }

    public void setAppUpdateInfoCallBack(AppUpdateInfoCallBack appUpdateInfoCallBack) {
        mAppUpdateInfoCallBack = appUpdateInfoCallBack;
    }

    @Override
    public void updateInfo(String verCode) {
        AppUpdateInfoRequest request = new AppUpdateInfoRequest(mContext);
        request.setVerCode(verCode);
        Tina.build().call(request).callBack(new TinaSingleCallBack<AppUpdateInfoResponse>() {
            @Override
            public void onSuccess(AppUpdateInfoResponse appUpdateInfoResponse) {
                // Maps a null code to an empty string and trims any other, so a code of " 10 "
                // reaches appUpdateInfoFail as "10".
                String code = appUpdateInfoResponse.getCode()==null?"":appUpdateInfoResponse.getCode().trim();
                Log.i(TAG, "请求app更新接口正常请求:" + appUpdateInfoResponse.toString());
                if (null != appUpdateInfoResponse && appUpdateInfoResponse.isSuccess()) {
                    mAppUpdateInfoCallBack.appUpdateInfoSuccess(appUpdateInfoResponse.getData());
                } else {
                    mAppUpdateInfoCallBack.appUpdateInfoFail(code, appUpdateInfoResponse.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getErrorMsg());
                // The view receives the trimmed message, while the log line above shows it
                // untrimmed.
                mAppUpdateInfoCallBack.appUpdateInfoError(e.getErrorMsg().trim());
            }
        }).request();
    }

}
