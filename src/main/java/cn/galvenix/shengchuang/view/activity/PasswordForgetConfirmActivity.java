/*
 * Holds the new-password and confirm-password form for a forgotten password. Pressing submit only
 * shows a fixed toast message and sends nothing, and onClick finishes the activity when it gets
 * the ibtn_back id.
 */
package cn.galvenix.shengchuang.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;

public class PasswordForgetConfirmActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPasswordNew;
    private EditText etPasswordConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_confirm);
        initView();
    }

    private void initView() {
        etPasswordNew = findViewById(R.id.et_password_new);
        etPasswordConfirm = findViewById(R.id.et_password_confirm);
        // In this class only the submit button is registered with this listener.
        findViewById(R.id.btn_confirm_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_confirm_submit:
                // The entered passwords are neither checked nor sent; the user sees only this
                // fixed message.
                Toast.makeText(mContext, "项目开发中，敬请期待...", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
