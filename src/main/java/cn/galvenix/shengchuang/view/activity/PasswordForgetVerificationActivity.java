/*
 * Holds the phone and code form for a forgotten password. The clear icon empties the phone field,
 * and submit shows a fixed toast. Tapping the code text checks the phone number with the inherited
 * phoneValid, and only if it passes does it start a countdown on that same text view through the
 * inherited timer helpers.
 */
package cn.galvenix.shengchuang.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;

public class PasswordForgetVerificationActivity extends BaseActivity implements View.OnClickListener {
    private EditText etVerificationPhone;
    private EditText etVerificationCode;
    private TextView tvVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_verification);
        initView();
    }

    private void initView() {
        etVerificationPhone = findViewById(R.id.et_verification_phone);
        findViewById(R.id.iv_verification_phone_clear).setOnClickListener(this);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvVerificationCode = findViewById(R.id.tv_verification_code);
        findViewById(R.id.btn_verification_submit).setOnClickListener(this);
        tvVerificationCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.iv_verification_phone_clear:
                // Only the phone field is cleared, and the code field keeps its text.
                etVerificationPhone.setText("");
                break;
            case R.id.btn_verification_submit:
                Toast.makeText(mContext, "项目开发中，敬请期待...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_verification_code:
                String phone = etVerificationPhone.getText().toString();
                // An invalid phone number returns at once, so no countdown starts.
                if (!phoneValid(phone)) {
                    return;
                }
                // 60000L is in milliseconds, which makes a 60-second countdown with
                // tvVerificationCode passed to the timer setup. The timer is set up again on every
                // valid tap before timerStart is called.
                initCountDownTimer(60000L, tvVerificationCode);
                verificationCountDownTimer.timerStart(true);
                break;
        }
    }
}
