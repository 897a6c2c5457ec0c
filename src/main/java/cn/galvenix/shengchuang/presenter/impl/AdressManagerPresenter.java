/*
 * Presenter that sends address-edit and user-info requests through Tina and passes each outcome to
 * a view callback. A response whose success flag is true goes to the success method. A response
 * with a false flag goes to the fail method with the server message. A transport failure goes to
 * the error method. The callbacks are called without null checks, so the matching setter must run
 * before a request is made.
 */
package cn.galvenix.shengchuang.presenter.impl;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.model.request.EditorAddressRequest;
import cn.galvenix.shengchuang.model.request.UserInfoRequest;
import cn.galvenix.shengchuang.model.response.EditorAddressResponse;
import cn.galvenix.shengchuang.model.response.UserInfoResponse;
import cn.galvenix.shengchuang.presenter.interfaces.InterfaceAddressManager;
import cn.galvenix.shengchuang.view.callback.view.AddressManagerCallBack;
import cn.galvenix.shengchuang.view.callback.view.UserInfoCallBack;

import com.tpa.client.tina.Tina;
import com.tpa.client.tina.TinaException;
import com.tpa.client.tina.callback.TinaSingleCallBack;

public class AdressManagerPresenter implements InterfaceAddressManager {
    private String TAG = "LoginPresenter";

    private Context mContext;
    private UserInfoCallBack mUserInfoCallBack;
    private AddressManagerCallBack mAddressManagerCallBack;

    public AdressManagerPresenter(Context context) {
        mContext = context;
    }

    public void setUserInfoCallBack(UserInfoCallBack userInfoCallBack) {
        mUserInfoCallBack = userInfoCallBack;
    }

    public void setAddressManagerCallBack(AddressManagerCallBack addressManagerCallBack) {
        mAddressManagerCallBack = addressManagerCallBack;
    }

    @Override
    public void editorAddress(Context context, String address, Integer addressId, String province, String city,
            String area, String contact, String mobile) {
        // Builds the request with the context passed in, not with mContext from the constructor.
        EditorAddressRequest request = new EditorAddressRequest(context);
        request.setAddress(address);
        request.setAddressId(addressId);
        request.setProvince(province);
        request.setCity(city);
        request.setArea(area);
        request.setContact(contact);
        request.setMobile(mobile);
        Tina.build().call(request).callBack(new TinaSingleCallBack<EditorAddressResponse>() {
            @Override
            public void onSuccess(EditorAddressResponse editorAddressResponse) {
                Log.i(TAG, "请求修改地址接口正常请求:" + editorAddressResponse.toString());
                if (null != editorAddressResponse && editorAddressResponse.isSuccess()) {
                    mAddressManagerCallBack.editorSuccess();
                } else {
                    mAddressManagerCallBack.editorFail(editorAddressResponse.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getCode());
                // Passes the numeric code from the TinaException, whereas userInfo passes the
                // error message.
                mAddressManagerCallBack.editorError(e.getCode());
            }
        }).request();
    }

    @Override
    public void userInfo(String token) {
        // The token argument is not read; the request is built from mContext alone.
        UserInfoRequest request = new UserInfoRequest(mContext);
        Tina.build().call(request).callBack(new TinaSingleCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                // A null code becomes an empty string, so userInfoFail never receives null as the
                // code.
                String code = userInfoResponse.getCode() == null ? "" : userInfoResponse.getCode();
                Log.i(TAG, "请求用户接口正常请求:" + userInfoResponse.toString());
                if (null != userInfoResponse && userInfoResponse.isSuccess()) {
                    mUserInfoCallBack.userInfoSuccess(userInfoResponse.getData());
                } else {
                    mUserInfoCallBack.userInfoFail(code, userInfoResponse.getMessage());
                }
            }

            @Override
            public void onFail(TinaException e) {
                Log.i(TAG, "错误码：" + e.getErrorMsg());
                mUserInfoCallBack.userInfoError(e.getErrorMsg());
            }
        }).request();
    }
}
