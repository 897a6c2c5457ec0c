/*
 * Loads the current user's profile and changes the password through Tina requests, building each
 * request from the Context given to the constructor. Each operation has its own callback, which
 * must be set before its call. If the response's success flag is true the profile data or a
 * confirmation is delivered; otherwise a trimmed code (empty when the server sent none) and the
 * server's message are delivered. A transport failure delivers the trimmed Tina error message text
 * instead of a numeric code, unlike the other presenters shown.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.UpdatePasswordRequest;
import cn.galvenix.shengchuang.model.request.UserInfoRequest;
import cn.galvenix.shengchuang.model.response.UpdatePasswordResponse;
import cn.galvenix.shengchuang.model.response.UserInfoResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceUserInfo;
import cn.galvenix.shengchuang.view.callback.view.UpdatePasswordCallBack;
import cn.galvenix.shengchuang.view.callback.view.UserInfoCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class UserInfoPresenter implements InterfaceUserInfo {

    private UserInfoCallBack mUserInfoCallBack;
    private UpdatePasswordCallBack mUpdatePasswordCallBack;

    private String TAG = "UserInfoPresenter";

    /**
     * Kept from construction and passed to every request built here, so it must stay usable for as
     * long as the presenter issues calls.
     */
    private Context mContext;

    public UserInfoPresenter(Context context) {
        this.mContext = context;
    }

    public void setUserInfoCallBack(UserInfoCallBack userInfoCallBack) {
        this.mUserInfoCallBack = userInfoCallBack;
    }

    public void setUpdatePasswordCallBack(UpdatePasswordCallBack updatePasswordCallBack){
        this.mUpdatePasswordCallBack = updatePasswordCallBack;
    }

    @Override
    public void userInfo(String token) {
        // The request is built from mContext alone, and nothing from the token argument is added
        // to it.
        UserInfoRequest request = new UserInfoRequest(mContext);
        Tina.build()
                .call(request)
                .callBack(new TinaSingleCallBack<UserInfoResponse>() {

                    @Override
                    public void onSuccess(UserInfoResponse responseInfo) {
                        // The code is normalised before branching: a null code becomes "", and "
                        // 401 " would become "401", so the fail callback never receives null or
                        // padding.
                        String code = responseInfo.getCode()==null?"":responseInfo.getCode().trim();
                        Log.i(TAG, "请求用户接口正常请求:" + responseInfo.toString());
                        if ((responseInfo != null) && responseInfo.isSuccess()) {
                            mUserInfoCallBack.userInfoSuccess(responseInfo.getData());
                        } else {
                            mUserInfoCallBack.userInfoFail(code,responseInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFail(TinaException ex) {
                        Log.i(TAG, "错误码：" + ex.getErrorMsg());
                        // This error path passes the error message text, trimmed, rather than the
                        // numeric code.
                        mUserInfoCallBack.userInfoError(ex.getErrorMsg().trim());
                    }
                }).request();
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword) {
        // Both passwords are set as given, with no check for empty, unlike
        // UserInfoUpdatePresenter, which skips blank values.
        UpdatePasswordRequest request = new UpdatePasswordRequest(mContext);
        request.setOldPasswd(oldPassword);
        request.setNewPasswd(newPassword);
        Tina.build()
                .call(request)
                .callBack(new TinaSingleCallBack<UpdatePasswordResponse>() {

                    @Override
                    public void onSuccess(UpdatePasswordResponse responseInfo) {
                        // The code gets the same null-to-empty and trim treatment as in userInfo,
                        // so both fail callbacks receive comparable codes.
                        String code = responseInfo.getCode()==null?"":responseInfo.getCode().trim();
                        Log.i(TAG, "请求用户密码修改接口正常请求:"+responseInfo.toString());
                        if((responseInfo!=null)&&responseInfo.isSuccess()){
                            mUpdatePasswordCallBack.updatePasswordSuccess();
                        }else{
                            mUpdatePasswordCallBack.updatePasswordFail(code,responseInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFail(TinaException ex) {
                        Log.i(TAG, "错误码："+ex.getErrorMsg());
                        // The trimmed error message text is forwarded in place of a code.
                        mUpdatePasswordCallBack.updatePasswordError(ex.getErrorMsg().trim());
                    }
                }).request();
    }
}
