/*
 * Signs a user in by phone and password, by phone and SMS code, or through WeChat or QQ, and sends
 * every path to the same end: a token is stored, the profile is fetched with it, and the activity
 * then either finishes or opens HomeActivity. Clicks read the visible form and call
 * LoginPresenter, whose answers come back through the callback methods this class implements. SDK
 * answers arrive through the WeChat and QQ listener methods and feed a second presenter call,
 * which either returns a token or leads to BindPhoneActivity, whose result re-enters in
 * onActivityResult. The tag on the mode-switch view and currentLoginType share the state of which
 * login method is active. initView2Data must run before any click reaches the presenter.
 */
package cn.galvenix.shengchuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.bean.BandPhoneBean;
import cn.galvenix.shengchuang.model.bean.LoginBean;
import cn.galvenix.shengchuang.model.bean.LoginThiredBean;
import cn.galvenix.shengchuang.model.user.UserInfo;
import cn.galvenix.shengchuang.other.LoginThird.Listener.QQLoginListener;
import cn.galvenix.shengchuang.other.LoginThird.Listener.TencentIUiListener;
import cn.galvenix.shengchuang.other.LoginThird.Listener.WXLoginListener;
import cn.galvenix.shengchuang.other.LoginThird.entity.QQUserInfo;
import cn.galvenix.shengchuang.other.LoginThird.entity.WXUserInfo;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.event.LoginEventWrap;
import cn.galvenix.shengchuang.presenter.impl.LoginPresenter;
import cn.galvenix.shengchuang.view.callback.view.LoginCallBack;
import cn.galvenix.shengchuang.view.callback.view.LoginThiredCallBack;
import cn.galvenix.shengchuang.view.callback.view.UserInfoCallBack;
import cn.galvenix.shengchuang.view.callback.view.VerificationCodeCallBack;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        WXLoginListener, QQLoginListener,
        LoginCallBack, LoginThiredCallBack, VerificationCodeCallBack,
        UserInfoCallBack {

    /**
     * 密码登录
     */
    private LinearLayout layoutPasswordPhone;

    /**
     * 密码登录
     */
    private View layoutPasswordPhoneLine;

    /**
     * 密码登录
     */
    private LinearLayout layoutPasswordPwd;

    /**
     * 密码登录
     */
    private View layoutPasswordPwdLine;

    /**
     * 验证码登录
     */
    private LinearLayout layoutVerificationPhone;

    /**
     * 验证码登录
     */
    private View layoutVerificationPhoneLine;

    /**
     * 验证码登录
     */
    private LinearLayout layoutVerificationCode;

    /**
     * 验证码登录
     */
    private View layoutVerificationCodeLine;

    /**
     * 登录方式：
     */
    private TextView tvLoginType;

    /**
     * 切换登录方式
     */
    private TextView tvLoginTypeChange;

    /**
     * 密码登录手机号
     */
    private EditText etPasswordPhone;

    /**
     * 密码登录密码
     */
    private EditText etPasswordPwd;

    /**
     * 验证码登录
     */
    private EditText etVerificationPhone;

    /**
     * 验证码登录
     */
    private EditText etVerificationCode;

    /**
     * 登录
     */
    private Button btnLoginSubmit;

    /**
     * 忘记密码
     */
    private TextView tvLoginTypeForget;

    /**
     * 获取验证码
     */
    private TextView tvVerificationCode;

    /**
     * Built once in initView2Data with all four callback interfaces pointed at this activity, so
     * every presenter result lands in the callback methods at the end of the class.
     */
    private LoginPresenter mLoginPresenter;

    //登录类型：3微信。4QQ
    //2：账号和密码。1：验证码。
    private int currentLoginType = Const.LOGIN_TYPE_PWD;

    //QQ登录回调监听
    private TencentIUiListener mTencentIUiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initTitleView();

        initView();

        // The presenter is created last; no click can arrive before onCreate returns, so every
        // click that uses it finds it set.
        initView2Data();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with this request code go to the Tencent SDK together with mTencentIUiListener.
        // That field is only assigned in loginThird2QQ, so this branch relies on a QQ login having
        // been started from this activity.
        if (requestCode == 11101) {
            //QQ登录回调监听
            Tencent.onActivityResultData(requestCode, resultCode, data, mTencentIUiListener);
        } else if (requestCode == Const.TYPE_ACTIVITY_BIND_PHONE) {
            // This request code matches the jumpPage call in loginBindPhone. A bound account comes back as
            // a serialized BandPhoneBean under "bandPhoneBean"; with no intent, no extras or no
            // bean, nothing is done.
            if (data == null) return;

            Bundle bundle = data.getExtras();
            if (bundle == null) return;

            Object bandPhoneBean = bundle.getSerializable("bandPhoneBean");
            if (bandPhoneBean == null) return;

            // The cast expects the extra to be a BandPhoneBean. The token then takes the same
            // store-then-fetch path as loginSuccess, ending in userInfoSuccess.
            String token = ((BandPhoneBean) bandPhoneBean).getToken();

            //保存数据
            saveUserInfo(null, token);

            //请求用户信息
            mLoginPresenter.userInfo(token);
        }

        // super runs for every request code, after either handled branch, so the base class still
        // sees results this method has already dealt with.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posted on every destroy, whether or not a login finished, so EventBus subscribers get
        // setLogin(true) even when the user only pressed back.
        LoginEventWrap loginEventWrap = new LoginEventWrap();
        loginEventWrap.setLogin(true);
        EventBus.getDefault().post(loginEventWrap);
    }

    /**
     * 初始化导航条
     */
    private void initTitleView() {

        setTitleColor(getResources().getColor(R.color.colorTextWhite));

        // The right image is made transparent and then hidden, leaving the text 注册 as the only
        // right-side action; onClick matches it by id and opens RegisterActivity.
        ivRight.setImageAlpha(0);
        tvRight.setText("注册");
        tvTitle.setText("登录");

        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        tvRight.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isLoadDivider(false);
        titleDividerLine.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        isShowBack(true);

        // Both title controls share onClick with the form views, which tells them apart by view
        // id.
        btnBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    private void initView() {

        tvLoginTypeChange = findViewById(R.id.tv_login_type_change);
        tvLoginTypeChange.setOnClickListener(this);
        // The tag records which form is shown: true for the password form, false for the code
        // form. onClick flips it on each switch and reads it on submit.
        tvLoginTypeChange.setTag(true);

        layoutPasswordPhone = findViewById(R.id.layout_password_phone);
        layoutPasswordPhoneLine = findViewById(R.id.layout_password_phone_line);
        layoutPasswordPwd = findViewById(R.id.layout_password_pwd);
        layoutPasswordPwdLine = findViewById(R.id.layout_password_pwd_line);
        layoutVerificationPhone = findViewById(R.id.layout_verification_phone);
        layoutVerificationPhoneLine = findViewById(R.id.layout_verification_phone_line);
        layoutVerificationCode = findViewById(R.id.layout_verification_code);
        layoutVerificationCodeLine = findViewById(R.id.layout_verification_code_line);

        tvLoginType = findViewById(R.id.tv_login_type);

        findViewById(R.id.iv_password_phone_clear).setOnClickListener(this);
        findViewById(R.id.iv_verification_phone_clear).setOnClickListener(this);

        etPasswordPhone = findViewById(R.id.et_password_phone);
        etVerificationPhone = findViewById(R.id.et_verification_phone);

        tvVerificationCode = findViewById(R.id.tv_verification_code);
        tvVerificationCode.setOnClickListener(this);

        etPasswordPwd = findViewById(R.id.et_password);
        etVerificationCode = findViewById(R.id.et_verification_code);

        btnLoginSubmit = findViewById(R.id.btn_login_submit);
        btnLoginSubmit.setOnClickListener(this);

        findViewById(R.id.tv_wx_login).setOnClickListener(this);
        findViewById(R.id.tv_qq_login).setOnClickListener(this);

        tvLoginTypeForget = findViewById(R.id.tv_login_type_forget);
        tvLoginTypeForget.setOnClickListener(this);

        // Both phone fields are prefilled with the stored mobile. The watchers are added only
        // afterwards, so this prefill does not fire them and the submit button keeps its layout
        // state.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            String mobile = userInfo.getMobile();

            etPasswordPhone.setText(mobile);
            etVerificationPhone.setText(mobile);
        }

        //验证
        etPasswordPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blue and enabled only at exactly 11 phone characters and a password of at least 6.
                int phoneLength = s.toString().length();
                int pwdLength = etPasswordPwd.getText().toString().length();

                // Example: an 11-character phone with a 6-character password enables the button.
                // Typing a 12th character disables it again, because the phone check is equality,
                // not a minimum.
                if (phoneLength == 11 && pwdLength >= 6) {
                    btnLoginSubmit.setEnabled(true);
                    btnLoginSubmit.setBackgroundResource(R.drawable.shape_gray_frame_blue_normal_corner);
                } else {
                    btnLoginSubmit.setEnabled(false);
                    btnLoginSubmit.setBackgroundResource(R.drawable.shape_gray_frame_gray_normal_corner);
                }
            }
        });

        // All four watchers write the same submit button, so its state reflects whichever field,
        // in either form, was edited last.
        etPasswordPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone watcher.
                int pwdLength = s.toString().length();
                int phoneLength = etPasswordPhone.getText().toString().length();

                if (phoneLength == 11 && pwdLength >= 6) {
                    btnLoginSubmit.setEnabled(true);
                    btnLoginSubmit.setBackgroundResource(R.drawable.shape_gray_frame_blue_normal_corner);
                } else {
                    btnLoginSubmit.setEnabled(false);
                    btnLoginSubmit.setBackgroundResource(R.drawable.shape_gray_frame_gray_normal_corner);
                }

            }
        });

        //验证
        etVerificationPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Code mode: an 11-character phone and a code of at least 4.
                int phoneLength = s.toString().length();
                int codeLength = etVerificationCode.getText().toString().length();

                // Example: an 11-character phone and a 4-character code enable the button;
                // deleting one code character back to 3 disables it.
                if (phoneLength == 11 && codeLength >= 4) {
                    btnLoginSubmit.setEnabled(true);
                    btnLoginSubmit.setBackgroundResource(R.drawable.shape_gray_frame_blue_normal_corner);
                } else {
                    btnLoginSubmit.setEnabled(false);
                    btnLoginSubmit.setBackgroundResource(R.drawable.shape_gray_frame_gray_normal_corner);
                }
            }
        });

        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as above.
                int codeLength = s.toString().length();
                int phoneLength = etVerificationPhone.getText().toString().length();

                if (phoneLength == 11 && codeLength >= 4) {
                    btnLoginSubmit.setEnabled(true);
                    btnLoginSubmit.setBackgroundResource(R.drawable.shape_gray_frame_blue_normal_corner);
                } else {
                    btnLoginSubmit.setEnabled(false);
                    btnLoginSubmit.setBackgroundResource(R.drawable.shape_gray_frame_gray_normal_corner);
                }
            }
        });
    }

    private void initView2Data() {

        // The null check keeps a second call from replacing the presenter and its callback wiring.
        if (mLoginPresenter == null) {
            mLoginPresenter = new LoginPresenter(LoginActivity.this);
            mLoginPresenter.setLoginCallback(this);
            mLoginPresenter.setLoginThiredCallBack(this);
            mLoginPresenter.setVerificationCodeCallBack(this);
            mLoginPresenter.setUserInfoCallBack(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_right:
                jumpPage(RegisterActivity.class, Const.TYPE_ACTIVITY_LOGIN, Const.TYPE_ACTIVITY_REGISTER);
                break;
            case R.id.btn_login_submit:
                // The tag tells which form is shown; currentLoginType follows it here, since a
                // WeChat or QQ tap that did not finish leaves it at 3 or 4.
                if (tvLoginTypeChange.getTag() != null) {
                    // The cast unboxes the Boolean set in initView and flipped on each switch; the
                    // null check above skips the submit if the tag was never set.
                    boolean isLoginPwd = (boolean) tvLoginTypeChange.getTag();

                    if (isLoginPwd) {
                        String loginPhone = etPasswordPhone.getText().toString();
                        String loginPwd = etPasswordPwd.getText().toString();

                    } else {
                        String verificationPhone = etVerificationPhone.getText().toString();
                        String verificationCode = etVerificationCode.getText().toString();
                    }

                    currentLoginType = isLoginPwd ? Const.LOGIN_TYPE_PWD : Const.LOGIN_TYPE_CODE;
                    // loginVerify reads the fields of the chosen form again and checks them
                    // itself, so a submit with bad input ends in a toast, not a request.
                    loginVerify();
                }
                break;
            case R.id.iv_password_phone_clear:
                // Setting empty text fires that field's watcher, which disables the submit button
                // because the phone length is then 0.
                etPasswordPhone.setText("");
                break;
            case R.id.iv_verification_phone_clear:
                etVerificationPhone.setText("");
                break;
            case R.id.tv_login_type_forget:
                jumpPage(ForgetActivity.class, Const.TYPE_ACTIVITY_LOGIN, Const.TYPE_ACTIVITY_FORGET);
                break;
            case R.id.tv_login_type_change:
                // The tag holds the mode before this switch, so true means the password form is
                // showing and the code form is about to replace it.
                boolean isLoginPwd = (boolean) v.getTag();

                if (isLoginPwd) {
                    layoutPasswordPhone.setVisibility(View.GONE);
                    layoutPasswordPhoneLine.setVisibility(View.GONE);
                    layoutPasswordPwd.setVisibility(View.GONE);
                    layoutPasswordPwdLine.setVisibility(View.GONE);
                    layoutVerificationPhone.setVisibility(View.VISIBLE);
                    layoutVerificationPhoneLine.setVisibility(View.VISIBLE);
                    layoutVerificationCode.setVisibility(View.VISIBLE);
                    layoutVerificationCodeLine.setVisibility(View.VISIBLE);

                    tvLoginTypeChange.setText("账号和密码登录");
                    tvLoginType.setText("验证码登录");
                    // INVISIBLE keeps the forget-password view's space in the layout, unlike GONE,
                    // so the views around it do not move when the form changes.
                    tvLoginTypeForget.setVisibility(View.INVISIBLE);

                    currentLoginType = Const.LOGIN_TYPE_CODE;
                } else {
                    layoutPasswordPhone.setVisibility(View.VISIBLE);
                    layoutPasswordPhoneLine.setVisibility(View.VISIBLE);
                    layoutPasswordPwd.setVisibility(View.VISIBLE);
                    layoutPasswordPwdLine.setVisibility(View.VISIBLE);
                    layoutVerificationPhone.setVisibility(View.GONE);
                    layoutVerificationPhoneLine.setVisibility(View.GONE);
                    layoutVerificationCode.setVisibility(View.GONE);
                    layoutVerificationCodeLine.setVisibility(View.GONE);

                    tvLoginTypeChange.setText("验证码登录");
                    tvLoginType.setText("账号和密码登录");
                    tvLoginTypeForget.setVisibility(View.VISIBLE);

                    currentLoginType = Const.LOGIN_TYPE_PWD;
                }

                // The tag is flipped only after the views are swapped, so it always names the form
                // now shown; the submit click reads it to pick the validation branch.
                v.setTag(!isLoginPwd);

                break;
            case R.id.tv_verification_code:
                String phone = etVerificationPhone.getText().toString();

                // The return leaves onClick when phoneValid rejects the number. verifyCode then
                // checks the length again before it shows the loading view and asks for a code.
                if (!phoneValid(phone)) return;

                verifyCode();
                break;
            case R.id.tv_wx_login:
                // 3 and 4 are stored so loginBindPhone and loginJump pass the platform on;
                // a later submit of the shown form sets 2 or 1 again.
                currentLoginType = Const.LOGIN_TYPE_WX;
                initWX();
                loginThird2WX();
                break;
            case R.id.tv_qq_login:
                currentLoginType = Const.LOGIN_TYPE_QQ;
                initQQLogin();
                loginThird2QQ();
                break;
        }
    }

    //*************************************************************************
    //登录

    /**
     * 登录验证
     */
    private void loginVerify() {

        // Only types 2 and 1 are handled; the submit click sets the one of the shown form.
        // Password rules: a phone of exactly 11 characters, a non-blank password and at
        // least 6 characters. A whitespace-only password fails the blank check.
        if (currentLoginType == Const.LOGIN_TYPE_PWD) {
            String phone = etPasswordPhone.getText().toString();
            String pwd = etPasswordPwd.getText().toString();

            // Example: a 10-character phone stops here with a toast; the presenter is not called
            // and no loading view is shown.
            if (phone == null || "".equals(phone.trim()) || phone.length() != 11) {
                Toast.makeText(mContext, "您输入的手机号有误...", Toast.LENGTH_SHORT).show();
                return;
            }

            if (pwd == null || "".equals(pwd.trim())) {
                Toast.makeText(mContext, "请输入正确的密码", Toast.LENGTH_SHORT).show();
                return;
            }

            if (pwd.length() < 6) {
                Toast.makeText(mContext, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                return;
            }

            //显示loading
            showLoading();
            //请求登录数据
            mLoginPresenter.login(Const.LOGIN_TYPE_PWD, phone, pwd, null);
        } else if (currentLoginType == Const.LOGIN_TYPE_CODE) {
            // The code branch only checks that the code is not blank. The 4-character minimum is
            // applied only by the watchers that enable the button.
            String phone = etVerificationPhone.getText().toString();
            String code = etVerificationCode.getText().toString();

            // The nested if-else has the same effect as the early returns in the password branch:
            // any failed check shows one toast and sends nothing.
            if (phone == null || "".equals(phone.trim()) || phone.length() != 11) {
                Toast.makeText(mContext, "您输入的手机号有误...", Toast.LENGTH_SHORT).show();
            } else {
                if (code == null || "".equals(code.trim())) {
                    Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                } else {
                    //显示loading
                    showLoading();
                    //请求验证码登录数据
                    mLoginPresenter.login(Const.LOGIN_TYPE_CODE, phone, null, code);
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    private void verifyCode() {
        // The loading view shown below is hidden by whichever of the three verification-code
        // callbacks the presenter calls.
        String phone = etVerificationPhone.getText().toString();

        if (phone == null || "".equals(phone.trim()) || phone.length() != 11) {
            Toast.makeText(mContext, "您输入的手机号有误...", Toast.LENGTH_SHORT).show();
        } else {
            //显示loading
            showLoading();
            //请求验证码数据
            mLoginPresenter.verificationCode(phone, Const.VERIFY_CODE_TYPE_LOGIN);
        }
    }

    private void loginThird2WX() {
        //判断是否安装微信
        boolean appInstalled = wxApi.isWXAppInstalled();
        if (appInstalled) {
            // The application object carries this activity as the WeChat listener, and through it
            // login2WXSuccessfully or login2WXFailed are called once WeChat answers.
            getCurrentApplication().setWxLoginListener(this);

            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for a grant that can read the user profile; the state
            // string is sent with the request and echoed in the response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            wxApi.sendReq(req);
        } else {
            Toast.makeText(LoginActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    private void loginThird2QQ() {
        // A new listener is stored in the field on each QQ tap, because onActivityResult must hand
        // that same listener to the Tencent SDK when the QQ screen returns.
        mTencentIUiListener = new TencentIUiListener(LoginActivity.this, mTencent, this);
        mTencent.login(LoginActivity.this, "all", mTencentIUiListener);
    }

    private void loginJump() {
        // The current type is stored on the application before HomeActivity opens. This activity
        // then finishes, so back from the home page does not return here.
        getCurrentApplication().setLoginType(currentLoginType);
        jumpPage(HomeActivity.class, Const.TYPE_ACTIVITY_LOGIN, Const.TYPE_ACTIVITY_HOME);
        finish();
    }

    //********************************************************
    //登录回调

    @Override
    public void loginSuccess(LoginBean loginBean) {
        // hideLoading runs before the null check, so the loading view goes away even when no bean
        // arrives.
        hideLoading();
        if (loginBean == null) return;

        // The token is saved first with no profile, so getToken in userInfoSuccess can read it
        // back when the profile arrives.
        String token = loginBean.getToken();

        //保存数据
        saveUserInfo(null, token);

        //请求用户信息
        mLoginPresenter.userInfo(token);
    }

    @Override
    public void loginFail(String msg) {
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginError(int code) {
        // The error code is not shown; every network error gives the same toast.
        hideLoading();
        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void verificationCodeSuccess() {
        // Once the code has been sent, a 60000 ms (60 s) countdown is bound to the get-code text
        // view; the timer field is inherited from the base class.
        hideLoading();

        //初始化验证码计时器
        initCountDownTimer(60000L, tvVerificationCode);
        //启动
        verificationCountDownTimer.timerStart(true);
    }

    @Override
    public void verificationCodeFail(String msg) {
        hideLoading();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void verificationCodeError(int code) {
        hideLoading();
        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginBindPhone(String openId) {
        // currentLoginType still holds the WeChat or QQ type set by the click that began the
        // third-party flow, so BindPhoneActivity receives the platform along with the openId.
        hideLoading();
        //绑定手机号
        Bundle bundle = new Bundle();
        bundle.putInt("login_type", currentLoginType);
        bundle.putString("openId", openId);

        jumpPage(BindPhoneActivity.class, Const.TYPE_ACTIVITY_LOGIN, Const.TYPE_ACTIVITY_BIND_PHONE, Const.TYPE_ACTIVITY_BIND_PHONE, bundle);
    }

    /**
     * Third-party overload of loginSuccess, with the same steps as the phone one: hide loading,
     * store the token, then ask for the profile.
     */
    @Override
    public void loginSuccess(LoginThiredBean loginThiredBean) {
        hideLoading();
        if (loginThiredBean == null) return;

        String token = loginThiredBean.getToken();

        //保存数据
        saveUserInfo(null, token);

        //请求用户信息
        mLoginPresenter.userInfo(token);
    }

    //*****************************************************************************

    //第三方登录回调
    @Override
    public void login2QQSuccessfully(QQUserInfo qqUserInfo) {
        // The QQ profile is kept on the application before the server call. The loading view shown
        // here is hidden by the presenter callback that follows.
        showLoading();

        //保存第三方用户信息
        getCurrentApplication().setmQQUserInfo(qqUserInfo);

        //请求登录数据
        mLoginPresenter.loginThired(2, qqUserInfo.getOpenId());
    }

    @Override
    public void login2QQFailed(String msg) {
        // No loading view was shown on this path, so none is hidden; only the SDK's message is
        // shown.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void login2WXSuccessfully(WXUserInfo wxUserInfo) {
        // Same steps as the QQ path, but with the WeChat profile and the number 1 passed to
        // loginThired instead of 2.
        showLoading();

        //保存第三方用户信息
        getCurrentApplication().setmWXUserInfo(wxUserInfo);

        //请求登录数据
        mLoginPresenter.loginThired(1, wxUserInfo.getOpenid());
    }

    @Override
    public void login2WXFailed(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the profile under the token stored earlier. resultPageType true returns to the
     * caller; otherwise (also for a plain Intent without extras) HomeActivity opens.
     */
    @Override
    public void userInfoSuccess(UserInfo userInfo) {

        //保存用户数据
        saveUserInfo(userInfo, getToken());

        //判断跳转页面：
        boolean loginIsFinish = getIntent().getBooleanExtra(Const.RESULT_PAGE, false);
        //为true时直接关闭，否则跳转首页
        if (loginIsFinish) {
            finish();
        } else {

            //登录跳转
            loginJump();
        }
    }

    @Override
    public void userInfoFail(String code, String msg) {
        // Only the message is shown; the code argument is not used.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void userInfoError(String error) {
        // The error is only logged; no toast is shown in this case.
        hideLoading();
        Log.i(TAG, "网络错误：" + error);
    }
}
