/*
 * Runs phone-number registration: four fields feed a RegisterPresenter, whose answers come back
 * through the VerificationCodeCallBack and RegisterCallBack methods this activity implements.
 * Tapping the code link checks the phone number and asks the presenter for a register-type code;
 * on success a 60-second countdown starts on that link. The submit button is enabled only while
 * all four fields are non-empty, recomputed on every edit, and a submit runs local checks before
 * calling register. Each request shows loading, and every callback hides it again. A successful
 * registration saves the returned token, opens LoginActivity and closes this screen.
 */
package cn.galvenix.shengchuang.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.bean.RegisterBean;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.presenter.impl.RegisterPresenter;
import cn.galvenix.shengchuang.view.callback.view.RegisterCallBack;
import cn.galvenix.shengchuang.view.callback.view.VerificationCodeCallBack;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, VerificationCodeCallBack, RegisterCallBack, TextWatcher {
    private EditText etPasswordPhone,etPasswordPwd,etPasswordPwdConfirm,etVerificationCode;
    private TextView tvVerificationCode,tvVerificationNotify;
    private Button btnRegisterSubmit;

    private RegisterPresenter mRegisterPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitleView();
        initView();
        // The presenter must exist before any click reaches verifyCode or verifyRegister, because
        // both call it without a null check.
        initView2Data();

    }
    private void initTitleView(){
        setTitleColor(getResources().getColor(R.color.colorTextWhite));

        // Alpha 0 makes the right title icon fully transparent, so it is hidden but keeps its
        // layout space.
        ivRight.setImageAlpha(0);
        tvTitle.setText("");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }
    private void initView() {
        findViewById(R.id.iv_password_phone_clear).setOnClickListener(this);
        etPasswordPhone =  findViewById(R.id.et_password_phone);
        etPasswordPwd = findViewById(R.id.et_password);
        etPasswordPwdConfirm =findViewById(R.id.et_password_confirm);
        etVerificationCode = findViewById(R.id.et_verification_code);

        tvVerificationCode = findViewById(R.id.tv_verification_code);
        tvVerificationCode.setOnClickListener(this);
        tvVerificationNotify = findViewById(R.id.tv_verification_notify);

        btnRegisterSubmit =  findViewById(R.id.btn_register_submit);
        btnRegisterSubmit.setOnClickListener(this);

        findViewById(R.id.tv_wx_login).setOnClickListener(this);
        findViewById(R.id.tv_qq_login).setOnClickListener(this);

        // All four fields share this activity as TextWatcher, so any edit re-evaluates the submit
        // button in onTextChanged.
        etPasswordPhone.addTextChangedListener(this);
        etPasswordPwd.addTextChangedListener(this);
        etPasswordPwdConfirm.addTextChangedListener(this);
        etVerificationCode.addTextChangedListener(this);
    }
    private void initView2Data(){
        if (mRegisterPresenter==null){
            mRegisterPresenter = new RegisterPresenter();
            mRegisterPresenter.setVerificationCodeCallBack(this);
            mRegisterPresenter.setRegisterCallBack(this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.iv_password_phone_clear:
                etPasswordPhone.setText("");
                break;
            case R.id.tv_wx_login:
                Toast.makeText(mContext,"项目开发中，敬请期待...",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_qq_login:
                Toast.makeText(mContext,"项目开发中，敬请期待...",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_verification_code:
                //判断是否是手机号
                String phone = etPasswordPhone.getText().toString();
                // A number rejected by phoneValid stops here, and verifyCode repeats its own empty
                // and 11-character check before requesting.
                if (!phoneValid(phone))return;
                verifyCode();
                break;
            case R.id.btn_register_submit:
                verifyRegister();
                break;
        }
    }
    /**
     * Checks run in this order and stop at the first failure, whose message goes to
     * tvVerificationNotify (shown again on each submit), so only one problem is shown at a time.
     */
    private void verifyRegister(){
        tvVerificationNotify.setVisibility(View.VISIBLE);
        String phone =  etPasswordPhone.getText().toString();
        String pwd =  etPasswordPwd.getText().toString();
        String pwdConfirm =  etPasswordPwdConfirm.getText().toString();
        String verificationCode =  etVerificationCode.getText().toString();
        if (phone==null||"".equals(phone.trim())){
            tvVerificationNotify.setText("手机号为空");
            return;
        }
        // Only the length is checked: 11 characters pass, while 10 or 12 fail.
        if (phone.length()!=11){
            tvVerificationNotify.setText("手机号不合法");
            return;
        }
        if (pwd==null||"".equals(pwd.trim())){
            tvVerificationNotify.setText("密码为空");
            return;
        }
        if (pwdConfirm==null||"".equals(pwdConfirm.trim())){
            tvVerificationNotify.setText("确认密码为空");
            return;
        }
        // Lengths count untrimmed characters: "abc12" (5) fails, and "abc123" (6) passes.
        if (pwd.length()<6||pwdConfirm.length()<6){
            tvVerificationNotify.setText("密码必须是6位以上");
            return;
        }
        // A mismatch is reported only once both passwords meet the length rule.
        if (!pwd.equals(pwdConfirm)){
            tvVerificationNotify.setText("两次密码不一致");
            return;
        }
        if (verificationCode==null||"".equals(verificationCode.trim())){
            tvVerificationNotify.setText("验证码为空");
            return;
        }

        // The message line is hidden once every check has passed, until the next submit.
        tvVerificationNotify.setVisibility(View.INVISIBLE);
        showLoading();
        // The result arrives in registerSuccess, registerFail or registerError, each of which
        // hides the loading shown above.
        mRegisterPresenter.register(phone,pwd,verificationCode);

    }

    private void verifyCode(){
        String phone =  etPasswordPhone.getText().toString();
        // This is the same phone rule as verifyRegister, but a failure goes to a toast instead of
        // the notify line.
        if (phone==null||"".equals(phone.trim())||phone.length()!=11){
            Toast.makeText(mContext,"您输入的手机号有误...",Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        mRegisterPresenter.verificationCode(phone,Const.VERIFY_CODE_TYPE_REGISTER);
    }

    @Override
    public void registerSuccess(RegisterBean info) {
        hideLoading();
        // A null bean leaves the user on this screen with loading hidden and no message.
        if (info==null)return;

        // Only the token from the response is stored, and the first argument is passed as null.
        saveUserInfo(null,info.getToken());

        jumpPage(LoginActivity.class,Const.TYPE_ACTIVITY_REGISTER,Const.TYPE_ACTIVITY_LOGIN);
        // finish() removes the registration form from the back stack, so going back from login
        // does not return here.
        finish();
    }
    @Override
    public void registerFail(String msg) {
        hideLoading();
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerError(int errorCode) {
        hideLoading();
        Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
    }


    @Override//获取验证码
    public void verificationCodeSuccess() {
        hideLoading();
        // Passes 60*1000L = 60000 ms and the code link to initCountDownTimer, then starts the
        // verificationCountDownTimer it prepares.
        initCountDownTimer(60*1000L,tvVerificationCode);
        verificationCountDownTimer.timerStart(true);//开启计时器
    }
    @Override
    public void verificationCodeFail(String msg) {
        hideLoading();
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }
    @Override
    public void verificationCodeError(int errorCode) {
        hideLoading();
        Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone =  etPasswordPhone.getText().toString();
        String pwd =  etPasswordPwd.getText().toString();
        String pwdConfirm =  etPasswordPwdConfirm.getText().toString();
        String verificationCode =  etVerificationCode.getText().toString();
        // Raw text is compared, so whitespace-only input still enables the button, and the trimmed
        // checks in verifyRegister catch it on submit.
        if (!"".equals(phone)&&!"".equals(pwd)&&!"".equals(pwdConfirm)&&!"".equals(verificationCode)){
            btnRegisterSubmit.setEnabled(true);
            btnRegisterSubmit.setBackground(getResources().getDrawable(R.drawable.shape_gray_frame_blue_normal_corner));
        }else{
            btnRegisterSubmit.setEnabled(false);
            btnRegisterSubmit.setBackground(getResources().getDrawable(R.drawable.shape_gray_frame_gray_normal_corner));
        }
    }

    /**
     * Both of these are empty, because all button logic runs in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
