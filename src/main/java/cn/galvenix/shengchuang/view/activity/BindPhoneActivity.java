/*
 * Binds a phone number to a WeChat or QQ login identified by an openId that the caller passes in
 * the intent. initView2Data reads the login_type and openId extras and creates BandPhonePresenter
 * with this activity as both of its callbacks. Requesting a code validates the number, starts a
 * 60-second countdown on the code button and asks for a code of type VERIFY_CODE_TYPE_THIRD.
 * Submitting checks openId, login type, phone and code in that order, then calls thiredBandPhone.
 * On success, the returned BandPhoneBean goes back to the caller under the key bandPhoneBean.
 */
package cn.galvenix.shengchuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.bean.BandPhoneBean;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.presenter.impl.BandPhonePresenter;
import cn.galvenix.shengchuang.view.callback.view.ThiredBandPhoneCallBack;
import cn.galvenix.shengchuang.view.callback.view.VerificationCodeCallBack;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, VerificationCodeCallBack,ThiredBandPhoneCallBack {

    private EditText etBindPhone;

    private EditText etVerificationCode;

    private TextView tvVerificationCode;

    private BandPhonePresenter mBandPhonePresenter;

    /**
     * initView2Data overwrites this with the login_type extra, or with -1 when there are no
     * extras, so the initial 2 is not used once onCreate has run.
     */
    private int loginType = 2;

    /**
     * Supplied by the caller; when it is null or blank, submission stops at the first check.
     */
    private String openId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        initTitleView();
        initView();
        initView2Data();
    }

    private void initTitleView(){
        setTitleColor(this.getResources().getColor(R.color.colorTextWhite));
        ivRight.setImageAlpha(0);
        tvTitle.setText("绑定电话");
        tvTitle.setTextColor(this.getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }

    private void initView(){
        etBindPhone = this.findViewById(R.id.et_bind_phone);
        this.findViewById(R.id.iv_bind_phone_clear).setOnClickListener(this);
        etVerificationCode = this.findViewById(R.id.et_verification_code);
        tvVerificationCode = this.findViewById(R.id.tv_verification_code);
        this.findViewById(R.id.btn_bind_submit).setOnClickListener(this);
        tvVerificationCode.setOnClickListener(this);
    }

    private void initView2Data(){
        Bundle extras = this.getIntent().getExtras();
        loginType = extras != null ? extras.getInt("login_type",-1) : -1;
        openId = extras != null ? extras.getString("openId", null) : null;
        if( mBandPhonePresenter == null ){
            mBandPhonePresenter = new BandPhonePresenter(this);
            mBandPhonePresenter.setVerificationCodeCallBack(this);
            mBandPhonePresenter.setThiredBandPhoneCallBack(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.iv_bind_phone_clear:
                etBindPhone.setText("");
                break;
            case R.id.tv_verification_code:
                String phone = etBindPhone.getText().toString();
                // phoneValid comes from BaseActivity. When the number is invalid, no timer starts
                // and no request is sent.
                boolean isPhone = this.phoneValid(phone);
                if( !isPhone ){
                    return;
                }
                // The countdown starts before the request is sent. verificationCodeFail and
                // verificationCodeError do not stop it, and verificationCodeSuccess initializes
                // and starts it again.
                initCountDownTimer(60000,tvVerificationCode);
                verificationCountDownTimer.timerStart(true);
                this.showLoading();
                mBandPhonePresenter.verificationCode(phone,Const.VERIFY_CODE_TYPE_THIRD);
                break;
            case R.id.btn_bind_submit:
                if( openId == null || "".equals(openId.trim()) ){
                    Toast.makeText(mContext,"OpenId无效",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Map the login type to the bind type: 1 for WeChat, 2 for QQ
                int bindType = 0;
                // Any login type other than WeChat or QQ leaves bindType at 0, and it is rejected below.
                if( loginType == Const.LOGIN_TYPE_WX ){
                    bindType = 1;
                }else if( loginType == Const.LOGIN_TYPE_QQ ){
                    bindType = 2;
                }
                if( bindType != 1 && bindType != 2 ){
                    Toast.makeText(mContext,"非微信和QQ",Toast.LENGTH_SHORT).show();
                    return;
                }
                String bandPhone = etBindPhone.getText().toString();
                if( bandPhone == null || "".equals(bandPhone.trim()) ){
                    Toast.makeText(mContext,"手机号无效",Toast.LENGTH_SHORT).show();
                    return;
                }
                String verCode = etVerificationCode.getText().toString();
                if( verCode == null || "".equals(verCode.trim()) ){
                    Toast.makeText(mContext,"验证码无效",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Every failed check above shows a toast and returns before showLoading, so
                // loading appears only when a request is made, and each callback below hides it.
                this.showLoading();
                mBandPhonePresenter.thiredBandPhone(bindType,bandPhone,openId,verCode);
                break;
        }
    }

    @Override
    public void verificationCodeSuccess() {
        this.hideLoading();
        // Re-created with the same 60000 ms and started again once the server confirms the code
        // was sent.
        initCountDownTimer(60000,tvVerificationCode);
        verificationCountDownTimer.timerStart(true);
    }

    @Override
    public void verificationCodeFail(String msg) {
        this.hideLoading();
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void verificationCodeError(int code) {
        this.hideLoading();
        // The numeric code is dropped and a generic network-error toast is shown;
        // thiredBandPhoneError does the same.
        Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void thiredBandPhoneSuccess(BandPhoneBean bandPhoneBean) {
        this.hideLoading();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bandPhoneBean",bandPhoneBean);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The caller matches the request code to read the bean.
        this.setResult(Const.TYPE_ACTIVITY_BIND_PHONE,intent);
        finish();
    }

    @Override
    public void thiredBandPhoneFail(String msg) {
        this.hideLoading();
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void thiredBandPhoneError(int code) {
        this.hideLoading();
        Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
    }

}
