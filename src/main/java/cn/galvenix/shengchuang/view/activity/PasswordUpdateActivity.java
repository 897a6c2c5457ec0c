/*
 * Change-password screen. It checks the old, new and confirm fields locally, then passes the old
 * and new passwords to UserInfoPresenter, which answers through the three UpdatePasswordCallBack
 * methods. On success it shows a toast and calls the inherited logout(). On failure it hides the
 * loading state and shows the message it was given. On a network-level error it hides the loading
 * state and only logs the error.
 */
package cn.galvenix.shengchuang.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.presenter.impl.UserInfoPresenter;
import cn.galvenix.shengchuang.view.callback.view.UpdatePasswordCallBack;

public class PasswordUpdateActivity extends BaseActivity implements UpdatePasswordCallBack, View.OnClickListener {
    private EditText etPasswordOld;
    private EditText etPasswordNew;
    private EditText etPasswordConfirm;
    /**
     * Created once in initView, with this activity registered as its password callback.
     */
    private UserInfoPresenter mUserInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initTitleView();
        initView();
    }

    private void initTitleView() {
        setTitleColor(getResources().getColor(R.color.colorTextWhite));
        ivRight.setImageAlpha(0);
        tvTitle.setText("修改密码");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }

    private void initView() {
        etPasswordOld = findViewById(R.id.et_password_old);
        etPasswordNew = findViewById(R.id.et_password_new);
        etPasswordConfirm = findViewById(R.id.et_password_confirm);
        findViewById(R.id.btn_confirm_submit).setOnClickListener(this);
        // The null check keeps a second presenter from being made if initView runs again.
        if (mUserInfoPresenter == null) {
            mUserInfoPresenter = new UserInfoPresenter(mContext);
            mUserInfoPresenter.setUpdatePasswordCallBack(this);
        }
    }

    /**
     * The checks run in order, and only the first one that fails shows a toast. Each field must be
     * non-blank after trimming and at least 6 characters long. For example, old "abc123", new
     * "abcdef" and confirm "abcdeg" pass the first three checks and stop at the mismatch.
     */
    private void verifyPassword() {
        String oldPassword = etPasswordOld.getText().toString();
        String newPassword = etPasswordNew.getText().toString();
        String confirm = etPasswordConfirm.getText().toString();
        // trim() is used only for the blank test, and the length is counted on the untrimmed text,
        // so " abc12", with a leading space, passes.
        if (oldPassword == null || "".equals(oldPassword.trim()) || oldPassword.length() < 6) {
            Toast.makeText(mContext, "请输入正确的旧密码...", Toast.LENGTH_SHORT).show();
        } else if (newPassword == null || "".equals(newPassword.trim()) || newPassword.length() < 6) {
            Toast.makeText(mContext, "请输入新密码，并且密码位数不能小于六位...", Toast.LENGTH_SHORT).show();
        } else if (confirm == null || "".equals(confirm.trim()) || confirm.length() < 6) {
            Toast.makeText(mContext, "请输入确认密码，并且密码位数不能小于六位...", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(confirm)) {
            Toast.makeText(mContext, "请重新确认，两次密码不一致...", Toast.LENGTH_SHORT).show();
        } else {
            // The loading state shown here is hidden again by the fail and error callbacks.
            showLoading();
            mUserInfoPresenter.updatePassword(oldPassword, newPassword);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_confirm_submit:
                verifyPassword();
                break;
        }
    }

    @Override
    public void updatePasswordSuccess() {
        Toast.makeText(mContext, "密码修改成功，请重新登录...", Toast.LENGTH_SHORT).show();
        logout();
    }

    @Override
    public void updatePasswordFail(String code, String message) {
        hideLoading();
        // The message from the presenter is shown exactly as it arrives.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updatePasswordError(String error) {
        hideLoading();
        // The error goes only to the log, so the user sees the loading state end with no message
        // on screen.
        Log.i(TAG, "网络错误：" + error);
    }
}
