/*
 * Shows the current user's avatar, nickname, bound mobile and first address, all read from
 * getUserInfo(), and opens the editing screens when their rows are tapped. Picking a photo caches
 * the bitmap to a file and uploads it with an OkGo multipart post. If the server returns a usable
 * URL, that URL is written into the local user info and sent on through UserInfoUpdatePresenter,
 * whose callbacks end the loading state. onActivityResult redraws the nickname and the address
 * when those screens return. The logout dialog calls singleLogout and then closes the activity.
 */
package cn.galvenix.shengchuang.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.response.FileInfoResponse;
import cn.galvenix.shengchuang.model.user.OrderAddress;
import cn.galvenix.shengchuang.model.user.UserInfo;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.utils.FileUtils;
import cn.galvenix.shengchuang.presenter.impl.UserInfoUpdatePresenter;
import cn.galvenix.shengchuang.view.callback.view.PhotoSelectCallBack;
import cn.galvenix.shengchuang.view.callback.view.UserInfoUpdateCallBack;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tpa.client.tina.Tina;

import java.io.File;
import java.util.List;

/**
 * 账户信息更新
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener, PhotoSelectCallBack, UserInfoUpdateCallBack {
    private ImageView ivAvatar;
    private TextView tvNickName;
    private TextView tvBindPhone;
    private TextView tvBindPhoneDo;
    private TextView tvAcceptAddress;
    /**
     * Created once in initData2View during onCreate; photoSelected dereferences it without a
     * check, so it must exist before any upload succeeds.
     */
    private UserInfoUpdatePresenter mUserInfoUpdatePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // initView must run before initData2View, because the latter writes into the view fields
        // that initView looks up.
        initTitleView();
        initView();
        initData2View();
    }

    private void initTitleView() {
        setTitleColor(getResources().getColor(R.color.colorTextWhite));
        // Alpha 0 makes the inherited right-hand icon fully transparent without removing it from
        // the layout.
        ivRight.setImageAlpha(0);
        tvTitle.setText("账户信息");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        // Back clicks go to this activity's onClick switch.
        btnBack.setOnClickListener(this);
    }

    private void initView() {
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickName = findViewById(R.id.tv_nick);
        tvBindPhone = findViewById(R.id.tv_bind_phone);
        tvBindPhoneDo = findViewById(R.id.tv_bing_phone_do);
        tvAcceptAddress = findViewById(R.id.tv_accept_address);
        findViewById(R.id.tv_update_password);

        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.layout_nick).setOnClickListener(this);
        findViewById(R.id.layout_bind_phone).setOnClickListener(this);
        findViewById(R.id.layout_accept_address).setOnClickListener(this);
        findViewById(R.id.layout_update_password).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
    }

    private void initData2View() {
        UserInfo userInfo = getUserInfo();
        // getUserInfo() must be non-null here, because its fields are read without a check.
        String avatar = userInfo.getAvatar();
        String nickName = userInfo.getNickName();
        String mobile = userInfo.getMobile();
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<Bitmap>(new CircleCrop());
        // CircleCrop shapes the avatar into a circle, and ic_avatar is shown while loading and if
        // loading fails.
        Glide.with(mContext)
                .load(avatar)
                .apply(RequestOptions.bitmapTransform(multiTransformation).error(R.drawable.ic_avatar))
                .placeholder(R.drawable.ic_avatar)
                .error(R.drawable.ic_avatar)
                .into(ivAvatar);
        tvNickName.setText(nickName);
        // Only a non-blank mobile replaces the layout's default text and hides the bind action.
        // For example, "  " trims to "" and leaves both views unchanged. INVISIBLE keeps the
        // view's space in the layout.
        if (!(mobile == null || "".equals(mobile.trim()))) {
            tvBindPhone.setText(mobile);
            tvBindPhoneDo.setText("");
            tvBindPhoneDo.setVisibility(View.INVISIBLE);
        }
        setAddress(userInfo);
        // The null guard keeps one presenter per activity. Registering this activity as the
        // callback routes results to userInfoUpdateSuccess, userInfoUpdateFail and
        // userInfoUpdateError.
        if (mUserInfoUpdatePresenter == null) {
            mUserInfoUpdatePresenter = new UserInfoUpdatePresenter(this);
            mUserInfoUpdatePresenter.setUserInfoUpdateCallBack(this);
        }
    }

    /**
     * A null or empty list gives "未设置". Otherwise only the first address is used, and its parts
     * are joined with single spaces: province "A", city "B", area "C" and address "D" give "A B C
     * D".
     */
    private void setAddress(UserInfo userInfo) {
        List<OrderAddress> addressList = userInfo.getAddressList();
        String acceptAddress;
        if (addressList == null || addressList.size() == 0) {
            acceptAddress = "未设置";
        } else {
            OrderAddress orderAddress = addressList.get(0);
            acceptAddress = orderAddress.getProvince() + " " + orderAddress.getCity() + " " + orderAddress.getArea() + " " + orderAddress.getAddress();
        }
        tvAcceptAddress.setText(acceptAddress);
    }

    /**
     * The dialog is kept in the field so both button listeners can dismiss it. Confirm dismisses
     * it, logs out and finishes the activity; cancel only dismisses it.
     */
    private void showLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您是否确定退出？");
        builder.setTitle("提醒");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                singleLogout();
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        // The field is assigned before show(), so the listeners find it set when a button is
        // pressed.
        alertDialog = builder.create();
        alertDialog.show();
    }

    private AlertDialog alertDialog = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                showLogout();
                break;
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.layout_avatar:
                // This activity registers as the receiver before the dialog opens, so the chosen
                // bitmap arrives in photoSelected.
                setPhotoSelectCallBack(this);
                showPhotoSelectDialog();
                break;
            // The request code used here selects the nickname branch in onActivityResult, which
            // shows the returned name.
            case R.id.layout_nick:
                // Both request codes are matched in onActivityResult.
                jumpPage(NickUpdateActivity.class, Const.TYPE_ACTIVITY_ACCOUNT, Const.TYPE_ACTIVITY_NICK, Const.REQUEST_EDITOR_USER_INFO, null);
                break;
            case R.id.layout_bind_phone:
                // The binding screen opens only when no non-blank mobile is stored; otherwise the
                // tap does nothing.
                String mobile = getUserInfo().getMobile();
                if (mobile == null || "".equals(mobile.trim())) {
                    jumpPage(BindPhoneActivity.class, Const.TYPE_ACTIVITY_ACCOUNT, Const.TYPE_ACTIVITY_BIND_PHONE);
                }
                break;
            case R.id.layout_accept_address:
                // When this screen returns, the address line is rebuilt from getUserInfo().
                jumpPage(AddressManagerActivity.class, Const.TYPE_ACTIVITY_ACCOUNT, Const.TYPE_ACTIVITY_ADDRESS, Const.REQUEST_ADDRESS_MANAGER_INFO, null);
                break;
            case R.id.layout_update_password:
                // No request code is passed, so onActivityResult handles nothing from this screen.
                jumpPage(PasswordUpdateActivity.class, Const.TYPE_ACTIVITY_ACCOUNT, Const.TYPE_ACTIVITY_UPDATE_PASSWORD);
                break;
        }
    }

    @Override
    public void photoSelected(Bitmap bitmap) {
        // 创建目标图片文件
        File cacheFile = FileUtils.cacheBitmap2SD(bitmap, getUserInfo().getNickName());
        // The picked bitmap is shown right away, before the upload finishes.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<Bitmap>(new CircleCrop());
        Glide.with(mContext)
                .load(bitmap)
                .apply(RequestOptions.bitmapTransform(multiTransformation).error(R.drawable.ic_avatar))
                .into(ivAvatar);

        // The upload failure branch and onError end the loading state; on success it stays until a
        // presenter callback hides it.
        showLoading();
        // The request goes to the server of the host setting, tagged with this activity and
        // authorised with the current token.
        OkGo.<String>post(Tina.build().getHostUrl() + "/app/file/uploadFile")
                .tag(this)
                .headers("Authorization", getToken())
                .params("file", cacheFile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed with fastjson. The URL is accepted only when success
                        // is true and data is not null, "" or the text "null"; for example, data
                        // "null" leads to the failure toast.
                        String responseStr = response.body();
                        Log.d(TAG, "response:" + responseStr);
                        FileInfoResponse fileInfoResponse = JSON.parseObject(responseStr, FileInfoResponse.class);
                        boolean success = fileInfoResponse.isSuccess();
                        String imgUrl = fileInfoResponse.getData();
                        if (success && imgUrl != null && !"".equals(imgUrl) && !"null".equals(imgUrl)) {
                            Log.i(TAG, "头像文件已经上传到服务器，准备修改本地头像数据和同步头像地址到服务器...");
                            // The local avatar is updated first. The presenter then receives only
                            // the avatar, with every other field null.
                            getUserInfo().setAvatar(imgUrl);
                            mUserInfoUpdatePresenter.userInfoUpdate(null, null, null, imgUrl, null);
                        } else {
                            Toast.makeText(mContext, "头像上传失败！", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures end up here and do not reach the presenter.
                        super.onError(response);
                        Toast.makeText(mContext, "请求服务器失败！", Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so both branches also run after a cancel. The nickname
        // changes only when the extras carry a non-empty NICK_NAME.
        switch (requestCode) {
            case Const.REQUEST_EDITOR_USER_INFO:
                if (data != null && data.getExtras() != null) {
                    String nick_name = data.getExtras().getString(Const.NICK_NAME);
                    if (nick_name != null && !"".equals(nick_name)) {
                        tvNickName.setText(nick_name);
                    }
                }
                break;
            case Const.REQUEST_ADDRESS_MANAGER_INFO:
                UserInfo userInfo = getUserInfo();
                // A null user info ends the method early, and the address text is left as it was.
                if (userInfo == null) {
                    return;
                }
                setAddress(userInfo);
                break;
        }
    }

    @Override
    public void userInfoUpdateSuccess() {
        hideLoading();
        Toast.makeText(mContext, "头像上传成功！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void userInfoUpdateFail(String code, String msg) {
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void userInfoUpdateError(String error) {
        hideLoading();
        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
    }
}
