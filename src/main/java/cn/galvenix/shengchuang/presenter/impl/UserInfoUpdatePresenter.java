/*
 * Edits the user profile (password, avatar, nickname) with one Tina request whose fields are
 * filled only from the arguments that are non-null and non-empty. The result goes to a
 * UserInfoUpdateCallBack set through the setter. If the response's success flag is true a bare
 * confirmation is sent; otherwise the response code and message are sent, and a transport failure
 * sends the Tina error message.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.UserInfoUpdateRequest;
import cn.galvenix.shengchuang.model.response.UserInfoUpdateResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceUserInfoUpdate;
import cn.galvenix.shengchuang.view.callback.view.UserInfoUpdateCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class UserInfoUpdatePresenter implements InterfaceUserInfoUpdate {

    private UserInfoUpdateCallBack mUserInfoUpdateCallBack;

    private String TAG = "UserInfoUpdatePresenter";

    /**
     * Taken at construction and used to build each update request.
     */
    private Context mContext;

    public UserInfoUpdatePresenter(Context context) {
        this.mContext = context;
    }

    public void setUserInfoUpdateCallBack(UserInfoUpdateCallBack userInfoUpdateCallBack) {
        this.mUserInfoUpdateCallBack = userInfoUpdateCallBack;
    }

    @Override
    public void userInfoUpdate(String token, String newPassword, String oldPassword, String avatar,String nickName) {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest(mContext);
        // Each argument is applied only when non-null and non-empty, so passing "" for a field
        // leaves that field as the request object holds it by default; for example, only avatar
        // can be changed by passing nulls or "" for the rest.
        if((token!=null) && (!"".equals(token))) {
            // The token goes into the request's headers map as Authorization only when present;
            // with no token, the header is left as the request sets it.
            request.headers.put("Authorization",token);
        }
        if((newPassword!=null) && (!"".equals(newPassword))){
            request.setNewPasswd(newPassword);
        }
        if((oldPassword!=null)&& (!"".equals(oldPassword))){
            request.setOldPasswd(oldPassword);
        }
        if((avatar!=null)&& (!"".equals(avatar))) {
            request.setAvatar(avatar);
        }
        if((nickName!=null)&& (!"".equals(nickName))) {
            request.setNickName(nickName);
        }
        Tina.build()
                .call(request)
                .callBack(new TinaSingleCallBack<UserInfoUpdateResponse>() {

                    @Override
                    public void onSuccess(UserInfoUpdateResponse responseInfo) {
                        // A null code becomes "", but unlike UserInfoPresenter the code is not
                        // trimmed, so surrounding spaces reach the fail callback.
                        String code = responseInfo.getCode()==null?"":responseInfo.getCode();
                        Log.i(TAG, "请求用户信息编辑接口正常请求:"+responseInfo.toString());
                        if((responseInfo!=null)&&responseInfo.isSuccess()){
                            mUserInfoUpdateCallBack.userInfoUpdateSuccess();
                        }else{
                            mUserInfoUpdateCallBack.userInfoUpdateFail(code,responseInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFail(TinaException ex) {
                        Log.i(TAG, "错误码："+ex.getErrorMsg());
                        // The error message is forwarded as it is, without the trim that
                        // UserInfoPresenter applies.
                        mUserInfoUpdateCallBack.userInfoUpdateError(ex.getErrorMsg());
                    }
                }).request();
    }
}
