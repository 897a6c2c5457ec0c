/*
 * Serves as the shared base for the app's screens. It wraps each screen's layout in a common title
 * bar with an optional status-bar spacer, and adds loading dialogs, page navigation carrying
 * source and target page ids, a photo picker, a verification-code countdown, runtime permission
 * requests, login-state helpers and payment launches. onCreate sets the title-bar flags and builds
 * the loading dialog, so a subclass that changes those flags must do so after super.onCreate and
 * before setContentView, which reads them once while building the wrapper. The title widgets and
 * bar views exist only after setContentView has run. The photo flow goes from
 * showPhotoSelectDialog to gotoCamera or gotoPhoto, then to onActivityResult, which decodes the
 * picture and hands it to the registered PhotoSelectCallBack.
 */
package cn.galvenix.shengchuang.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.city.CityInfo;
import cn.galvenix.shengchuang.model.bean.OrderPayAliBean;
import cn.galvenix.shengchuang.model.bean.OrderPayWxBean;
import cn.galvenix.shengchuang.model.user.UserInfo;
import cn.galvenix.shengchuang.other.BaseApplication;
import cn.galvenix.shengchuang.other.cache.JsonCacheDeal;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.utils.FileUtils;
import cn.galvenix.shengchuang.other.utils.MumberTools;
import cn.galvenix.shengchuang.other.utils.StatusBarUtil;
import cn.galvenix.shengchuang.other.utils.TasksManager;
import cn.galvenix.shengchuang.other.utils.VerificationCountDownTimer;
import cn.galvenix.shengchuang.view.callback.AlipayCallback;
import cn.galvenix.shengchuang.view.callback.view.PhotoSelectCallBack;
import cn.galvenix.shengchuang.view.custom.RotateLoading;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sets no layout of its own; a subclass supplies its layout through setContentView and may
 * override setStatusBar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Taken from the runtime class, so log lines written by a subclass carry the subclass's simple
     * name rather than BaseActivity.
     */
    public String TAG = this.getClass().getSimpleName();

    /**
     * Set to this in onCreate and used as the Context for the FileProvider, the login intents and
     * the PayTask cast, so those calls rely on onCreate having run.
     */
    public Context mContext;

    /**
     * Time in ms of the last back press that showed the exit toast on the home screen; it starts
     * at 0, so the first press always shows the toast.
     */
    private long firstTime;

    /**
     * Built by setCountDownTimer, so it stays null until initCountDownTimer has been called.
     */
    public VerificationCountDownTimer verificationCountDownTimer;

    /**
     * These field defaults are overwritten in onCreate (divider on, title bar on, status bar off),
     * and setContentView reads all three flags once.
     */
    private boolean isLoadStatebar = false;//是否需要加载状态栏
    private boolean isLoadTitlebar = true;//是否需要加载标题栏(默认加载)
    private boolean isLoadDivider = false;//是否需要加载分割线

    private LinearLayout contentLayout;
    private View titleLayout;
    private View stateBar;
    private LinearLayout titleBar;
    public View titleDividerLine;

    public ImageButton btnBack;
    public TextView tvTitle;
    public ImageButton ivRight;
    public TextView tvRight;

    /**
     * Built on the first showPhotoSelectDialog call and then reused, so its click listeners are
     * attached only once.
     */
    private Dialog mPhotoSelectDialog = null;
    private PhotoSelectCallBack mPhotoSelectCallBack;
    /**
     * Target file for the camera picture, assigned in gotoCamera and read back when the
     * REQUEST_CAPTURE result arrives.
     */
    private File tempFile;

    /**
     * Holds only the dialog from the most recent showZLoading call.
     */
    private ZLoadingDialog zLoadingDialog;

    public IWXAPI wxApi;
    public Tencent mTencent;//qq第三方登录

    /**
     * Page id this screen was opened from, read from the Const.SOURCE_PAGE extra that the jumpPage
     * overloads write; stays -1 when the extra is absent.
     */
    public int sourcePage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras is null when the starting intent carried no bundle, so both checks are needed
        // before reading the int.
        if (getIntent() != null && getIntent().getExtras() != null) {
            sourcePage = getIntent().getExtras().getInt(Const.SOURCE_PAGE, -1);
        }
        // These defaults run before a subclass's own onCreate body, so a subclass that wants other
        // values calls the setters after super.onCreate and before setContentView.
        isLoadDivider(true);
        isLoadTitlebar(true);
        isLoadStatebar(false);
        mContext = this;
        // Building the dialog here means showLoading and hideLoading can use it without a null
        // check.
        initLoadingView();
    }

    public BaseApplication getCurrentApplication() {
        return (BaseApplication) getApplicationContext();
    }

    /**
     * 弹出软键盘
     */
    public void showKeyboard(View view){
        // The manager comes from the view's own context; showSoftInput acts on the focused view,
        // which is why focus is requested first.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏软键盘.
     */
    public void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Works with the view's window token, so any view attached to the current window can
            // close the keyboard, not only the one holding focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setPhotoSelectCallBack(PhotoSelectCallBack callBack) {
        mPhotoSelectCallBack = callBack;
    }

    /**
     * 设置是否加载分割线
     * 默认不加载
     */
    public void isLoadDivider(boolean isLoadDivider) {
        this.isLoadDivider = isLoadDivider;
    }

    /**
     * 设置是否加载标题栏
     * 默认加载
     */
    public void isLoadTitlebar(boolean isLoadTitlebar) {
        this.isLoadTitlebar = isLoadTitlebar;
    }

    /**
     * 设置是否加载状态栏
     * 默认不加载
     * 在4.4和5以后系统中，state_bar撑起或者使用沉浸式状态，才能使用
     */
    public void isLoadStatebar(boolean isLoadStatebar) {
        this.isLoadStatebar = isLoadStatebar;
    }

    public boolean isLogin() {
        String token = getToken();
        // A token that is null, empty or only whitespace counts as logged out; for example "  "
        // trims to "" and gives false.
        return token != null && !"".equals(token.trim());
    }

    public UserInfo getUserInfo() {
        return ((BaseApplication) getApplication()).getUserInfo();
    }

    public String getToken() {
        return ((BaseApplication) getApplication()).getToken();
    }

    /**
     * Passing null for both arguments is how the logout methods below clear the stored user.
     */
    public void saveUserInfo(UserInfo userInfo, String token) {
        ((BaseApplication) getApplication()).saveUserInfo(userInfo, token);
    }

    public void saveConsumerTel(String tel) {
        ((BaseApplication) getApplication()).saveConsumerTel(tel);
    }

    public String getConsumerTels() {
        return ((BaseApplication) getApplication()).getConsumerTels();
    }

    //xml---------------------------------------------------------------------------------------------------------------
    public void saveJson2Xml(String key, String content) {
        ((BaseApplication) getApplication()).saveSharedPreferences(key, content);
    }

    public String getJsonFromXml(String key) {
        return ((BaseApplication) getApplication()).getSharedPreferences(key);
    }
    //xml---------------------------------------------------------------------------------------------------------------


    //CityInfo-----------------------------------------------------------------------------------------------------
    public List<CityInfo> getCityInfos() {
        // Returns null, not an empty list, when no city JSON is cached or it is blank; otherwise
        // fastjson parses the array into CityInfo objects.
        String json = JsonCacheDeal.getJson(this, Const.CITYINFO_SP);
        if (json == null || "".equals(json.trim()))
            return null;
        return JSON.parseArray(json, CityInfo.class);
    }

    //跳转activity-------------------------------------------------------------------------------------
    public void jumpPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // The bundle is passed as given, with no page ids added.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void jumpPage(Class<?> cls, int sourcePage, int targetPage) {
        Bundle bundle = new Bundle();
        bundle.putInt(Const.SOURCE_PAGE, sourcePage);
        bundle.putInt(Const.TARGET_PAGE, targetPage);
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Adds the RESULT_PAGE flag besides the two page ids; the started screen reads them from its
     * extras, and BaseActivity.onCreate picks up SOURCE_PAGE.
     */
    public void jumpPage(Class<?> cls, int sourcePage, int targetPage, boolean resultPage) {
        Bundle bundle = new Bundle();
        bundle.putInt(Const.SOURCE_PAGE, sourcePage);
        bundle.putInt(Const.TARGET_PAGE, targetPage);
        bundle.putBoolean(Const.RESULT_PAGE, resultPage);
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A null bundle is replaced by a new one; otherwise the caller's own bundle receives the two
     * page ids, replacing any values already under those keys.
     */
    public void jumpPage(Class<?> cls, int sourcePage, int targetPage, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle == null)
            bundle = new Bundle();
        bundle.putInt(Const.SOURCE_PAGE, sourcePage);
        bundle.putInt(Const.TARGET_PAGE, targetPage);
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * Same as the previous overload but started for a result, so the answer returns to
     * onActivityResult under requestCode, where it is also passed to every attached fragment.
     */
    public void jumpPage(Class<?> cls, int sourcePage, int targetPage, int requestCode, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle == null)
            bundle = new Bundle();
        bundle.putInt(Const.SOURCE_PAGE, sourcePage);
        bundle.putInt(Const.TARGET_PAGE, targetPage);
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    //--------------------------------------------------------------------------------------------------------------

    //剪切板-----------------------------------------------------------------------------------------------------------
    public void copyClip(String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The label "FourBlockLabel" is only a description attached to the clip; the text is what
        // gets pasted.
        ClipData mClipData = ClipData.newPlainText("FourBlockLabel", text);
        cmb.setPrimaryClip(mClipData);
    }

    /**
     * @desc 初始化loading view
     */
    private AlertDialog dialog;
    private RotateLoading rotateLoading;
    /**
     * One dialog with the dialog_loading layout and float_dialog style is built per activity; its
     * window background is made transparent so only the RotateLoading spinner shows.
     */
    private void initLoadingView() {
        View loadingView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.float_dialog);
        alertBuilder.setView(loadingView);
        rotateLoading = loadingView.findViewById(R.id.rotateloading);
        dialog = alertBuilder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * @desc 显示系统loading
     */
    public void showLoading() {
        try {
            // The isShowing check keeps a repeat call from showing the dialog again or restarting
            // the spinner; any exception from show is caught and printed.
            if (!dialog.isShowing()) {
                dialog.show();
                rotateLoading.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 隐藏系统loading
     */
    public void hideLoading() {
        // Stops the spinner before dismissing; a call while nothing is shown does nothing.
        if (dialog.isShowing()) {
            rotateLoading.stop();
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // mContext is this, so the check holds only when the running activity is HomeActivity.
        if (this.mContext instanceof HomeActivity) {//首页
            long secondTime = System.currentTimeMillis();
            // Example: a first press at 10000 ms with firstTime 0 shows the toast and stores
            // 10000; a press at 11500 is 1500 ms later, not over 2000, so the activity finishes; a
            // press at 12500 would show the toast again and start a new window.
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    //-------------------------------
    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the layout root's own layout params are not applied; it
        // gets MATCH_PARENT in both directions when added to contentLayout below.
        View content = LayoutInflater.from(this).inflate(layoutResID, null);//具体的布局

        // The shared wrapper holds the title layout (status-bar spacer, title bar, divider) and
        // content_view; all title fields are looked up here, so they stay null until
        // setContentView runs.
        View viewAll = LayoutInflater.from(this).inflate(R.layout.layout_set_content_view, null);
        titleLayout = viewAll.findViewById(R.id.title_layout);
        stateBar = titleLayout.findViewById(R.id.view_state_bar);
        titleDividerLine = titleLayout.findViewById(R.id.view_title_divider_line);
        titleBar = titleLayout.findViewById(R.id.view_title);
        contentLayout = viewAll.findViewById(R.id.content_view);
        btnBack = viewAll.findViewById(R.id.ibtn_back);
        tvTitle = viewAll.findViewById(R.id.tv_title);
        ivRight = viewAll.findViewById(R.id.iv_right);
        tvRight = viewAll.findViewById(R.id.tv_right);

        if (isLoadDivider)
            titleDividerLine.setVisibility(View.VISIBLE);
        else
            titleDividerLine.setVisibility(View.GONE);

        if (isLoadTitlebar)
            titleLayout.setVisibility(View.VISIBLE);
        else
            titleLayout.setVisibility(View.GONE);

        // The spacer is sized to the real status bar height and copies the title bar's background,
        // so the two read as one band behind the status bar.
        if (isLoadStatebar) {
            int heightStateBar = getStatusBarHeight();
            stateBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = stateBar.getLayoutParams();
            params.height = heightStateBar;
            stateBar.setLayoutParams(params);

            // title背景色,可改变
            stateBar.setBackground(titleBar.getBackground());
            titleDividerLine.setBackgroundColor(getResources().getColor(R.color.colorLineGray));
        } else {
            stateBar.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(content, p);
        // Installs the wrapper through the AppCompat delegate; calling
        // super.setContentView(layoutResID) would instead show the bare layout without the title
        // bar.
        getDelegate().setContentView(viewAll);//这句一定需要，否则无效

        //状态栏透明,标题栏也沉浸
        setStatusBar();
    }

    /**
     * 设置状态栏透明
     */
    protected void setStatusBar() {
        //透明化
        StatusBarUtil.setTranslucent(this, 0);
    }
    //--------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragments receive results only through this manual forwarding, and every result, the
        // photo codes included, goes to each fragment in the list.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Only REQUEST_CAPTURE (camera, from gotoCamera) and REQUEST_PICK (gallery, from gotoPhoto) are handled below.
        // Every result has already been passed to each attached fragment above, these two
        // included.
        if (requestCode != Const.REQUEST_PICK && requestCode != Const.REQUEST_CAPTURE)
            return;
        // head stays null if decoding fails, and the callback is still called with that null.
        Bitmap head = null;
        if (requestCode == Const.REQUEST_CAPTURE) {
            if (resultCode != Activity.RESULT_OK) return;
            // The camera writes into the tempFile chosen in gotoCamera, so the picture is decoded
            // from that file rather than from data.
            Uri uri = Uri.fromFile(tempFile);
            String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
            head = BitmapFactory.decodeFile(path);
        } else if (requestCode == Const.REQUEST_PICK) {
            if (resultCode != Activity.RESULT_OK) return;
            // For a gallery pick the chosen image's Uri travels in data, and FileUtils maps it to
            // a file path before decoding.
            Uri uri = data.getData();
            String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
            head = BitmapFactory.decodeFile(path);
        }
        // Without a registered PhotoSelectCallBack the decoded bitmap is dropped.
        if (mPhotoSelectCallBack == null) return;
        mPhotoSelectCallBack.photoSelected(head);
    }

    /**
     * Colors the status-bar spacer and the title bar together so they stay matched; both views
     * exist only after setContentView.
     */
    @Override
    public void setTitleColor(int color) {
        stateBar.setBackgroundColor(color);
        titleBar.setBackgroundColor(color);
    }

    public void setTitleBackgroundResource(int resId) {
        stateBar.setBackgroundResource(resId);
        titleBar.setBackgroundResource(resId);
    }

    public void setTitleBackground(Drawable background) {
        stateBar.setBackground(background);
        titleBar.setBackground(background);
    }

    public void showZLoading(String hintText) {
        // A new dialog is made on every call and replaces the field, so dismissZLoading reaches
        // only the latest one.
        zLoadingDialog = new ZLoadingDialog(this);
        zLoadingDialog.setLoadingBuilder(Z_TYPE.SEARCH_PATH)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText(hintText)
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                .show();
    }

    public void dismissZLoading() {
        if (zLoadingDialog != null)
            zLoadingDialog.dismiss();
    }

    /**
     * 初始化倒计时timer
     */
    public void initCountDownTimer(long millisInFuture, View view) {
        // The first branch covers a first use or an earlier countdown that has run out, and only
        // builds the timer, leaving the start to the caller; the second resumes: with curMillis
        // equal to T and millisInFuture 60000, calling again at T+20000 builds a 40000 ms timer
        // and starts it with timerStart(false).
        if (VerificationCountDownTimer.FLAG_FIRST_IN || (VerificationCountDownTimer.curMillis + millisInFuture <= System.currentTimeMillis())) {//首次开启
            setCountDownTimer(millisInFuture, view);
        } else {//非首次开启
            setCountDownTimer(VerificationCountDownTimer.curMillis + millisInFuture - System.currentTimeMillis(), view);
            verificationCountDownTimer.timerStart(false);
        }
    }

    private void setCountDownTimer(long millisInFuture, final View btnView) {
        //总时间---每次onTick的时间间隔
        verificationCountDownTimer = new VerificationCountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnView.setEnabled(false);
                if (btnView instanceof TextView)
                    ((TextView) btnView).setText(millisUntilFinished / 1000 + " s");
                else if (btnView instanceof Button)
                    ((Button) btnView).setText(millisUntilFinished / 1000 + " s");
            }

            @Override
            public void onFinish() {
                // When the count ends the view is enabled again and reset to the retry text.
                btnView.setEnabled(true);
                if (btnView instanceof TextView)
                    ((TextView) btnView).setText("重新获取验证码");
                else if (btnView instanceof Button)
                    ((Button) btnView).setText("重新获取验证码");
            }
        };
    }
    //---------------------------------------------------------------------------------------------

    /**
     * 验证电话
     */
    public boolean phoneValid(String phone) {
        // Shows a toast and returns false for a null or blank number; the format check after that
        // is left to MumberTools.is11Mumber.
        if (phone == null || "".equals(phone.trim())) {
            Toast.makeText(this, getResources().getString(R.string.verification_input_phone), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!MumberTools.is11Mumber(phone)) {
            Toast.makeText(this, getResources().getString(R.string.verification_invalid_input_phone), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 是否展示返回按钮
     */
    public void isShowBack(boolean isShowBack) {
        if (isShowBack) {
            btnBack.setEnabled(isShowBack);
            btnBack.setImageResource(R.drawable.ic_back_arrow);
        } else {
            btnBack.setEnabled(false);
            // Hidden by alpha 0 and disabled rather than set to GONE, so the button keeps its
            // space in the title bar.
            btnBack.setImageAlpha(0);
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Tries three sources in turn: the framework dimen resource, then reflection on the
        // internal R$dimen class, then a 20 dp estimate.
        int result = 0;
        //获取状态栏高度的资源ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        if (result == 0) {
            try {
                // Reflection reads the resource id from the internal class; any failure is only
                // printed and the estimate below applies.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                result = getResources().getDimensionPixelSize(x);//获取状态栏高度
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result == 0)
            result = (int) Math.ceil(20 * getResources().getDisplayMetrics().density);
        return result;
    }

    /**
     * 显示图片选择dialog
     */
    public void showPhotoSelectDialog() {
        if (mPhotoSelectDialog == null) {
            mPhotoSelectDialog = new Dialog(this, R.style.BottomDialog);
            View root = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null);
            mPhotoSelectDialog.setContentView(root);
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            // Stretches the dialog to the full screen width and anchors it to the bottom with the
            // BottomDialog slide animation.
            lp.width = getResources().getDisplayMetrics().widthPixels;
            root.setLayoutParams(lp);
            mPhotoSelectDialog.getWindow().setGravity(Gravity.BOTTOM);
            mPhotoSelectDialog.setCanceledOnTouchOutside(true);
            mPhotoSelectDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            selectPhotoClickListener(root);
        }
        mPhotoSelectDialog.show();
    }

    /**
     * 点击事件监听
     */
    private void selectPhotoClickListener(View root) {
        // Each button dismisses the dialog after starting its action; the picture comes back later
        // through onActivityResult.
        root.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.gotoCamera();
                mPhotoSelectDialog.dismiss();
            }
        });
        root.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.gotoPhoto();
                mPhotoSelectDialog.dismiss();
            }
        });
        root.findViewById(R.id.btn_cencel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoSelectDialog.dismiss();
            }
        });
    }

    /**
     * 打开图库
     */
    private void gotoPhoto() {
        Log.d("appdev", "*****************打开图库********************");
        // ACTION_PICK on the external images collection lets the user choose from the gallery; the
        // result's data holds the chosen image Uri.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chooser result comes back under request code REQUEST_PICK.
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), Const.REQUEST_PICK);
    }

    /**
     * 打开相机
     */
    private void gotoCamera() {
        Log.d("appdev", "*****************打开相机********************");
        // The file is placed in the folder path returned by FileUtils.checkDirPath and named after
        // the current millis, so each capture gets a new name.
        String filePath = FileUtils.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/");
        tempFile = new File(filePath, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7.0 a file Uri handed to another app fails, so the file is shared through
        // the FileProvider with read and write grants; older versions take the plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri pictureUri = FileProvider.getUriForFile(mContext, "cn.galvenix.shengchuang.fileprovider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, Const.REQUEST_CAPTURE);
    }
    //---------------------------------------------------

    //---------------------------检查权限---------------------------------------

    /**
     * 检测运行时权限，缺少时统一申请.
     */
    public static boolean checkPermission(Activity activity) {
        // Below Android 6.0 permissions are granted at install time, so the method returns true at
        // once; otherwise seven permissions are checked with the application context and the ones
        // not granted are collected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lackPermissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(BaseApplication.getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(BaseApplication.getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(BaseApplication.getContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(BaseApplication.getContext(),
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(BaseApplication.getContext(),
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ActivityCompat.checkSelfPermission(BaseApplication.getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (ActivityCompat.checkSelfPermission(BaseApplication.getContext(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(Manifest.permission.CALL_PHONE);
            }

            // Every missing permission is requested in one call under REQ_PERMISSION_CODE, which
            // onRequestPermissionsResult handles. Returning false only means the request was
            // shown; the answer arrives later in that callback. The list is not empty here, so
            // toArray returns a correctly sized array.
            if (lackPermissions.size() != 0) {
                ActivityCompat.requestPermissions(activity, lackPermissions.toArray(
                        new String[1]),
                        Const.REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }


    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        // Only Const.REQ_PERMISSION_CODE is handled here, logging a warning when the first result
        // is a refusal; every other code goes to the superclass.
        switch (requestCode) {
            case Const.REQ_PERMISSION_CODE: {
                if (grantResults != null && grantResults.length >= 1
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.w(TAG, "未全部授权，部分功能可能无法使用！");
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 菜单、弹出菜单背景透明度
     * @param bgAlpha  1表示不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole window: 1 is opaque, and 0.5f makes the screen half
        // transparent behind a popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //--------------------------
    /**
     * 注销
     * 清除用户信息，关闭除首页外的所有activity，随后进入登录页
     */
    public void logoutAllAct() {
        //删除xml中的用户信息
        saveUserInfo(null, null);
        // TasksManager supplies the app's open activities; each one whose simple name is not
        // HomeActivity, compared ignoring case, is finished.
        List<Activity> actList = TasksManager.getActivitiesByApplication(getCurrentApplication());
        for (Activity activity : actList) {
            String className = activity.getClass().getSimpleName();
            Log.i(TAG, "当前堆栈迭代activity：" + className);
            if (!HomeActivity.class.getSimpleName().equalsIgnoreCase(className)) {
                Log.i(TAG, "即将finish activity：" + className);
                activity.finish();
            }
        }
        // The Handler is bound to the calling thread's Looper, so this must be called from the
        // main thread; after 500 ms the login screen is opened from mContext.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //进入登录页面
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * 单点登录提示的退出
     * 只清除用户信息
     */
    public void singleLogout() {
        //删除xml中的用户信息
        saveUserInfo(null, null);
    }

    /**
     * 一般退出，包括返回
     */
    public void logout() {
        // finish only marks the activity to close after this method returns, so the following
        // lines still run and the login screen is started from it.
        finish();
        //删除xml中的用户信息
        saveUserInfo(null, null);
        startActivity(new Intent(mContext, LoginActivity.class));
    }
    //------------------------------------------------------------

    //------------------------------------------------------------------
    /**
     * 初始化微信sdk
     */
    public void initWX() {
        // sendWXPay sends through wxApi, so initWX must run before it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 初始化腾讯sdk
     */
    public void initQQLogin() {
        // Creates the instance stored in mTencent, bound to the application context rather than to
        // this activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /**
     * 发送微信支付
     */
    public void sendWXPay(OrderPayWxBean data) {
        // A null order is ignored; otherwise each field of the order bean is copied into PayReq
        // unchanged.
        if (data == null) return;
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.packageValue = data.getPackageValue();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getSign();
        wxApi.sendReq(request);
    }

    /**
     * 发送支付宝支付
     */
    public void sendAliPay(final OrderPayAliBean data, final AlipayCallback callback) {
        // A null order is ignored and the callback is not called.
        if (data == null) return;
        final String orderInfo = data.getAlipayParams(); // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until payment ends, so it runs on its own thread. The callback
                // touches views, so the result is handed to it on the main thread.
                PayTask alipay = new PayTask((Activity) mContext);
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.alipayResult(result);
                    }
                });
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
//    ------------------------------------------------------------------

    /**
     * 调用手机拨打页面,不拨打
     */
    public void callPhone(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 调用手机拨打
     */
    public void callPhoneAction(String number) {
        // ACTION_CALL places the call at once and needs CALL_PHONE, one of the permissions
        // checkPermission requests.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Adds a bottom gap of offset pixels under every item and no space on other sides; for example
     * offset 10 leaves 10 px between rows of a vertical list.
     */
    class MyDecoration extends RecyclerView.ItemDecoration {

        int offset = 0;

        public MyDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // outRect.set overwrites whatever the superclass placed in outRect.
            outRect.set(0, 0, 0, offset);
        }
    }
}
