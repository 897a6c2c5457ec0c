/*
 * Lets the user edit a nickname, submits it through UserInfoUpdatePresenter, and on success
 * returns the typed text to the calling activity and closes. A watcher enables the submit button
 * only while the field has text, and the click handler checks again before calling the presenter.
 * The three callback methods receive the outcome. initView2Data must run before a submit click so
 * that the presenter exists.
 */
package cn.galvenix.shengchuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.presenter.impl.UserInfoUpdatePresenter;
import cn.galvenix.shengchuang.view.callback.view.UserInfoUpdateCallBack;

/**
 * 昵称修改
 */
public class NickUpdateActivity extends BaseActivity implements View.OnClickListener,
        UserInfoUpdateCallBack {

    private EditText etNickName;

    /**
     * 确定提交
     */
    private Button btnConfirmSubmit;

    /**
     * Created once in initView2Data with this activity as its callback, so update results land in
     * the methods at the end of the class.
     */
    private UserInfoUpdatePresenter mUserInfoUpdatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_update);

        initTitleView();

        initView();

        initView2Data();
    }

    /**
     * 初始化导航条
     */
    private void initTitleView() {

        setTitleColor(getResources().getColor(R.color.colorTextWhite));

        ivRight.setImageAlpha(0);
        tvTitle.setText("修改昵称");

        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);

        btnBack.setOnClickListener(this);
    }

    private void initView() {
        etNickName = findViewById(R.id.et_nick);
        findViewById(R.id.iv_nick_clear).setOnClickListener(this);

        btnConfirmSubmit = findViewById(R.id.btn_confirm_submit);
        btnConfirmSubmit.setOnClickListener(this);

        //验证input
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text greys and disables the button. Any character, even a single space,
                // turns it blue and enables it, since isEmpty only checks the length.
                if (TextUtils.isEmpty(etNickName.getText().toString())) {
                    btnConfirmSubmit.setBackgroundResource(R.drawable.
                            shape_gray_frame_gray_normal_corner);
                    btnConfirmSubmit.setEnabled(false);
                } else {
                    btnConfirmSubmit.setBackgroundResource(R.drawable.
                            shape_blue_dark_frame_gray_normal_corner);
                    btnConfirmSubmit.setEnabled(true);
                }
            }
        });

    }

    private void initView2Data() {

        // The null check keeps a repeat call from replacing the presenter and its callback.
        if (mUserInfoUpdatePresenter == null) {
            mUserInfoUpdatePresenter = new UserInfoUpdatePresenter(NickUpdateActivity.this);
            mUserInfoUpdatePresenter.setUserInfoUpdateCallBack(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_confirm_submit:
                String nickName = etNickName.getText().toString();
                // The empty check repeats the watcher's rule; a name made only of spaces still
                // passes both and is sent.
                if (nickName == null || "".equals(nickName)) {
                    return;
                }
                // 修改昵称
                mUserInfoUpdatePresenter.userInfoUpdate(null, null, null, null,
                        nickName);
                break;
            case R.id.iv_nick_clear:
                // Setting empty text fires the watcher, which disables the submit button.
                etNickName.setText("");
                break;
        }
    }

    //******************************************************************
    //回调

    @Override
    public void userInfoUpdateSuccess() {
        // The text is read again when the update succeeds and passed back under "nick_name" with
        // result code REQUEST_EDITOR_USER_INFO for the caller to match.
        String nickName = etNickName.getText().toString();

        Intent data = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString(Const.NICK_NAME, nickName);
        data.putExtras(bundle);

        setResult(Const.REQUEST_EDITOR_USER_INFO, data);
        finish();
    }

    @Override
    public void userInfoUpdateFail(String code, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void userInfoUpdateError(String error) {
        // The error text is not shown; every network error gives the same toast.
        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
    }
}
