/*
 * Lets a user reset a forgotten password with a phone number and an SMS code. Tapping the code
 * text checks the phone, starts a 60-second countdown and asks ForgetPresenter to send a code. The
 * submit button checks the whole form and passes phone, new password and code to the same
 * presenter. Results come back through the two callback interfaces, which this activity registers
 * on the presenter in initView2Data: they hide the loading indicator, show a toast, or close the
 * screen on success.
 */
package cn.galvenix.shengchuang.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.presenter.impl.ForgetPresenter;
import cn.galvenix.shengchuang.view.callback.view.ForgetPasswordCallBack;
import cn.galvenix.shengchuang.view.callback.view.VerificationCodeCallBack;

public class ForgetActivity extends BaseActivity implements View.OnClickListener, VerificationCodeCallBack, ForgetPasswordCallBack {
    private LinearLayout layoutVerification;
    private EditText etVerificationPhone;
    private EditText etVerificationCode;
    private TextView tvVerificationCode;

    private LinearLayout layoutPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;

    /**
     * Created once in initView2Data, with this activity set as both its verification-code callback
     * and its reset callback.
     */
    private ForgetPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initTitleView();
        initView();
        initView2Data();
    }

    private void initTitleView() {
        // Hides the right-hand icon by making it fully transparent, so the title bar shows only
        // the back button and the title. The back button's clicks go to onClick's ibtn_back case.
        setTitleColor(getResources().getColor(R.color.colorTextWhite));
        ivRight.setImageAlpha(0);
        tvTitle.setText("忘记密码");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }

    private void initView() {
        layoutVerification = findViewById(R.id.layout_verification);
        etVerificationPhone = findViewById(R.id.et_verification_phone);
        findViewById(R.id.iv_verification_phone_clear).setOnClickListener(this);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvVerificationCode = findViewById(R.id.tv_verification_code);

        layoutPassword = findViewById(R.id.layout_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        tvVerificationCode.setOnClickListener(this);
    }

    private void initView2Data() {
        getIntent().getExtras();

        if (mPresenter == null) {
            mPresenter = new ForgetPresenter(this);
            mPresenter.setVerificationCodeCallBack(this);
            mPresenter.setForgetPasswordCallBack(this);
        }
    }

    /**
     * Checks the fields in a fixed order: phone, code, new password, confirmation, then whether
     * the two passwords match. The first failure shows its toast and returns, so at most one
     * message appears and the presenter is called only when every check passes.
     */
    private void requestRestPassword() {
        String phone = etVerificationPhone.getText().toString();
        if (phone == null || "".equals(phone.trim())) {
            Toast.makeText(mContext, "手机号无效", Toast.LENGTH_SHORT).show();
            return;
        }

        String verificationCode = etVerificationCode.getText().toString();
        if (verificationCode == null || "".equals(verificationCode.trim())) {
            Toast.makeText(mContext, "验证码无效", Toast.LENGTH_SHORT).show();
            return;
        }

        String newPassword = etNewPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        if (newPassword == null || "".equals(newPassword.trim())) {
            Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        } else if (newPassword.length() < 6) {
            Toast.makeText(mContext, "密码不能小于六位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (confirmPassword == null || "".equals(confirmPassword.trim())) {
            Toast.makeText(mContext, "请再次输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The comparison is exact and untrimmed, so "abcdef" and "abcdef " count as different.
        if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        mPresenter.doForgetPassword(phone, newPassword, verificationCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                requestRestPassword();
                break;
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.iv_verification_phone_clear:
                etVerificationPhone.setText("");
                break;
            case R.id.tv_verification_code:
                // Nothing happens unless phoneValid accepts the number. The 60 * 1000 ms (60 s)
                // countdown on tvVerificationCode starts before the request is sent, and
                // verificationCodeSuccess starts a new one once the code has been sent.
                String phone = etVerificationPhone.getText().toString();

                if (!phoneValid(phone)) {
                    return;
                }

                initCountDownTimer(60 * 1000L, tvVerificationCode);
                verificationCountDownTimer.timerStart(true);

                showLoading();
                mPresenter.verificationCode(phone, Const.VERIFY_CODE_TYPE_FORGET);
                break;
        }
    }

    @Override
    public void verificationCodeSuccess() {
        hideLoading();
        initCountDownTimer(60 * 1000L, tvVerificationCode);
        verificationCountDownTimer.timerStart(true);
    }

    @Override
    public void verificationCodeFail(String errorMsg) {
        hideLoading();
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void verificationCodeError(int errorCode) {
        hideLoading();
        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void forgetPasswordSuccess() {
        finish();
    }

    @Override
    public void forgetPasswordFail(String errorCode, String errorMsg) {
        hideLoading();
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void forgetPasswordError(String errorMsg) {
        hideLoading();
        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
    }
}
