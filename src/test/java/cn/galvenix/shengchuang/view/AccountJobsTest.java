/*
 * Drives each account job end to end under Robolectric, starting from the launcher and the "my"
 * tab and tapping the real views, while SMS codes are read back from the server through
 * ShopServer.lastCode. A screen opened by a tap is picked up with AppDriver.follow or next, and a
 * result that a finished screen sets is handed to its caller explicitly with receiveResult, since
 * Robolectric does not route it back by itself. Toast checks reset ShadowToast, tap, then wait for
 * the first toast to appear, so steps must run in screen order. The static helpers at the end are
 * shared with AccountRulesTest, which also imports M and P.
 */
package cn.galvenix.shengchuang.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvenix.shengchuang.AppDriver;
import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.other.cache.CachFileDeal;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.view.activity.AccountActivity;
import cn.galvenix.shengchuang.view.activity.BindPhoneActivity;
import cn.galvenix.shengchuang.view.activity.ForgetActivity;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.activity.NickUpdateActivity;
import cn.galvenix.shengchuang.view.activity.PasswordUpdateActivity;
import cn.galvenix.shengchuang.view.activity.RegisterActivity;
import cn.galvenix.shengchuang.view.activity.SettingActivity;
import cn.galvenix.shengchuang.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import shopserver.ShopServer;

import static cn.galvenix.shengchuang.AppDriver.app;
import static cn.galvenix.shengchuang.AppDriver.clickText;
import static cn.galvenix.shengchuang.AppDriver.next;
import static cn.galvenix.shengchuang.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each run from the launcher through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Mobile and password for every account job: eleven digits and six characters, while the
     * five-character "abc12" used below is refused by the length checks.
     */
    static final String M = "13800000001", P = "abc123";

    /**
     * JUnit rule shared by the account tests; each test method gets a new instance.
     */
    @Rule
    public final AppDriver.Server server = new AppDriver.Server();

    @Test
    public void passwordLoginFromMyTab() throws IOException {
        // Puts M/P on record before any screen opens, so the login below has an account to match.
        AppDriver.register(M, P);
        HomeActivity home = myTab();
        TextView nick = home.findViewById(R.id.tv_nick_name);
        // Logged out, the nick view shows the login/register prompt, and tapping it opens
        // LoginActivity.
        assertEquals("登录/注册", nick.getText().toString());
        nick.performClick();
        ActivityController<LoginActivity> controller = open(LoginActivity.class);
        LoginActivity login = controller.get();
        // Ten digits are refused with a wrong-number toast before the password is looked at.
        type(login, R.id.et_password_phone, "1380000000");
        toastOf(login, R.id.btn_login_submit, "您输入的手机号有误...");
        type(login, R.id.et_password_phone, M);
        toastOf(login, R.id.btn_login_submit, "请输入正确的密码");
        // Five characters keep the submit button disabled, so a too-short password cannot be sent.
        type(login, R.id.et_password, "abc12");
        assertFalse(login.findViewById(R.id.btn_login_submit).isEnabled());
        // Six characters pass the local checks and reach the server, which answers with the
        // wrong-password toast.
        type(login, R.id.et_password, "abc124");
        toastOf(login, R.id.btn_login_submit, "密码错误");
        // Shortening the phone disables the button again, so enabling depends on both fields, not
        // just the password.
        type(login, R.id.et_password_phone, "1380000000");
        assertFalse(login.findViewById(R.id.btn_login_submit).isEnabled());
        type(login, R.id.et_password, P);
        type(login, R.id.et_password_phone, M); // the phone completed last
        assertTrue(login.findViewById(R.id.btn_login_submit).isEnabled());
        AppDriver.loginWithPassword(login, M, P);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(login.isFinishing());
        controller.pause().stop().destroy();
        // The same TextView captured before login now shows the account's nickname, so the "my"
        // tab updates its existing views once the login screen is torn down.
        assertEquals("用户0001", nick.getText().toString());
        assertEquals(M, app().getUserInfo().getMobile());
    }

    @Test
    public void codeLogin() throws IOException {
        AppDriver.register(M, P);
        LoginActivity login = openLogin();
        tap(login, R.id.tv_login_type_change);
        // Toggling the login type brings up the code form, recognised by its get-code label.
        assertTrue(AppDriver.screenTexts(login).contains("获取验证码"));
        type(login, R.id.et_verification_phone, M);
        // countdown returns only after the server issued a new code for M, so lastCode below reads
        // that fresh code.
        countdown(login, M);
        type(login, R.id.et_verification_code, ShopServer.lastCode(M));
        tap(login, R.id.btn_login_submit);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(M, app().getUserInfo().getMobile());
    }

    @Test
    public void registerThenLogin() {
        LoginActivity login = openLogin();
        tap(login, R.id.tv_right);
        // The register link starts RegisterActivity, and follow returns that started activity.
        RegisterActivity register = AppDriver.follow(RegisterActivity.class);
        type(register, R.id.et_password_phone, M);
        countdown(register, M);
        type(register, R.id.et_password, P);
        type(register, R.id.et_password_confirm, P);
        type(register, R.id.et_verification_code, ShopServer.lastCode(M));
        tap(register, R.id.btn_register_submit);
        LoginActivity again = AppDriver.follow(LoginActivity.class);
        // A successful registration opens a new LoginActivity and finishes the register screen;
        // that new login screen accepts the account just made.
        assertTrue(register.isFinishing());
        logInTo(again, M, P);
    }

    @Test
    public void forgottenPasswordThenLogin() throws IOException {
        AppDriver.register(M, P);
        LoginActivity login = openLogin();
        tap(login, R.id.tv_login_type_forget);
        ForgetActivity forget = AppDriver.follow(ForgetActivity.class);
        type(forget, R.id.et_verification_phone, M);
        countdown(forget, M);
        type(forget, R.id.et_verification_code, ShopServer.lastCode(M));
        type(forget, R.id.et_new_password, "new456");
        type(forget, R.id.et_confirm_password, "new456");
        tap(forget, R.id.btn_submit);
        // A successful reset finishes the forget screen; the login screen under it is then reused.
        AppDriver.waitUntil(forget::isFinishing);
        type(login, R.id.et_password_phone, M);
        type(login, R.id.et_password, P);
        // The old password is now refused by the server before the new one logs in.
        toastOf(login, R.id.btn_login_submit, "密码错误");
        logInTo(login, M, "new456");
    }

    @Test
    public void changePasswordLogsOutAndNewOneLogsIn() throws IOException {
        AppDriver.register(M, P);
        AccountActivity account = openAccount();
        tap(account, R.id.layout_update_password);
        PasswordUpdateActivity update = AppDriver.follow(PasswordUpdateActivity.class);
        type(update, R.id.et_password_old, P);
        type(update, R.id.et_password_new, "new456");
        type(update, R.id.et_password_confirm, "new456");
        // A password change logs the user out: the update screen finishes, isLogin turns false and
        // a LoginActivity is started, where only the new password is tried.
        toastOf(update, R.id.btn_confirm_submit, "密码修改成功，请重新登录...");
        assertTrue(update.isFinishing());
        assertFalse(update.isLogin());
        logInTo(AppDriver.follow(LoginActivity.class), M, "new456");
    }

    @Test
    public void accountPageShowsProfileAndChangesNickname() throws IOException {
        AppDriver.register(M, P);
        AppDriver.addAddress(M, P, "科技园1号");
        AccountActivity account = openAccount();
        assertTrue(AppDriver.screenTexts(account).containsAll(java.util.Arrays.asList(
                "账户信息", "用户0001", M, "广东省 深圳市 南山区 科技园1号")));
        tap(account, R.id.layout_nick);
        NickUpdateActivity nick = AppDriver.follow(NickUpdateActivity.class);
        type(nick, R.id.et_nick, "小明");
        tap(nick, R.id.btn_confirm_submit);
        AppDriver.waitUntil(nick::isFinishing);
        // The nickname screen's result is passed to the account page by hand; the page then
        // updates tv_nick from it.
        shadowOf(account).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("小明", ((TextView) account.findViewById(R.id.tv_nick)).getText().toString());
        // The server's own user record, fetched with the account page's token, carries the new
        // nickname in its JSON.
        assertTrue(userOnServer(account).contains("\"nickName\":\"小明\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as in the README's start
    public void avatarPickedFromGalleryIsUploadedThenLogout() throws IOException {
        AppDriver.register(M, P);
        AccountActivity account = openAccount();
        tap(account, R.id.layout_avatar);
        // The avatar dialog's photo button starts a chooser intent for picking a picture.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picture = new File(app().getCacheDir(), "picked.png");
        // An 8x8 PNG in the cache directory serves as the picked picture; NATIVE graphics mode
        // lets Bitmap write real PNG bytes.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reset so the toast waited for is the upload's and not an earlier one.
        ShadowToast.reset();
        // Returning the file URI as the chooser's OK result starts the upload.
        shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitToast("头像上传成功！");
        String avatar = app().getUserInfo().getAvatar();
        // The stored avatar is a URL under the server's files path on the loopback port, and the
        // server's user record holds the same URL.
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:8090/files/avatar-"));
        assertTrue(userOnServer(account).contains(avatar));

        tap(account, R.id.btn_exit);
        // Logout asks for confirmation; the positive button finishes the account page, logs out
        // and leaves the stored mobile as an empty string.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否确定退出？", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(account::isFinishing);
        assertFalse(account.isLogin());
        assertEquals("", app().getUserInfo().getMobile());
    }

    @Test
    public void qqLoginBindsPhone() {
        LoginActivity login = openLogin();
        tap(login, R.id.tv_qq_login);
        BindPhoneActivity bind = AppDriver.follow(BindPhoneActivity.class);
        // The QQ path passes login_type 4 and the WeChat path below passes 3; -1 is only the
        // default for a missing extra.
        assertEquals(4, bind.getIntent().getIntExtra("login_type", -1));
        bindPhone(login, bind);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(M, app().getUserInfo().getMobile());
    }

    @Test
    public void wechatAnswerThroughWXEntryActivityBindsPhone() {
        LoginActivity login = openLogin();
        // Without WeChat installed the tap only toasts.
        toastOf(login, R.id.tv_wx_login, "您的设备未安装微信客户端");
        // what the tap does when WeChat is installed, before WeChat answers
        app().setWxLoginListener(login);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";
        // The openId checked below is "oWX_" followed by this code, giving "oWX_c0de".
        resp.state = "wechat_sdk_login";
        WXEntryActivity entry = wechatAnswers(resp);
        BindPhoneActivity bind = AppDriver.follow(BindPhoneActivity.class);
        assertTrue(entry.isFinishing());
        assertEquals(3, bind.getIntent().getIntExtra("login_type", -1));
        assertEquals("oWX_c0de", bind.getIntent().getStringExtra("openId"));
        bindPhone(login, bind);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        // After binding, the WeChat user info kept by the application holds that openId.
        assertEquals("oWX_c0de", app().getmWXUserInfo().getOpenid());
    }

    @Test
    public void settings() throws Exception {
        // A 2048-byte file in the cache directory gives the clear-cache label a nonzero size.
        File cache = new File(Const.CACHE_BASE_DIR, "a.bin");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }
        myTab().findViewById(R.id.tv_setting).performClick();
        SettingActivity setting = AppDriver.follow(SettingActivity.class);
        // The size comes from the app's own helper, so the expected label matches its formatting
        // whatever unit it picks.
        String size = CachFileDeal.getFileDirSize(Const.CACHE_BASE_DIR);
        assertTrue(AppDriver.screenTexts(setting).containsAll(java.util.Arrays.asList("清除缓存(" + size + ")", "v1.0.20")));
        tap(setting, R.id.tv_cache_clear);
        ShadowToast.reset();
        // The dialog's confirm button is found by its text on the dialog's decor view.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "confirm");
        waitToast("清理" + size);
        // Clearing empties the cache directory, the toast reports the freed size and the label
        // drops its size suffix.
        assertEquals(0, new File(Const.CACHE_BASE_DIR).list().length);
        assertEquals("清除缓存", ((TextView) setting.findViewById(R.id.tv_cache_clear)).getText().toString());
        toastOf(setting, R.id.tv_update_check, "已是最新...");
        tap(setting, R.id.tv_special);
        Thread.sleep(3100); // a pause (the switch reads the wall clock): the next quick taps count from 1
        ShadowToast.reset();
        // Four quick taps after the pause show no toast; the fifth turns the special feature on.
        for (int i = 0; i < 4; i++) {
            tap(setting, R.id.tv_special);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        toastOf(setting, R.id.tv_special, "特殊功能开启");
    }

    // ---- helpers, also used by AccountRulesTest

    static HomeActivity myTab() {
        // the home tab's requests answer first (their answers need the tab: catalogue area)
        HomeActivity home = AppDriver.launchToShop().get();
        home.findViewById(R.id.navigation_my).performClick();
        // The "my" tab's views appear only after the click is handled, so wait until the nick view
        // exists.
        AppDriver.waitUntil(() -> home.findViewById(R.id.tv_nick_name) != null);
        return home;
    }

    static LoginActivity openLogin() {
        // Tapping the nick view while logged out opens LoginActivity.
        myTab().findViewById(R.id.tv_nick_name).performClick();
        return AppDriver.follow(LoginActivity.class);
    }

    /** Logged in from the "my" tab with M / P, then the account page opened there. */
    static AccountActivity openAccount() {
        HomeActivity home = myTab();
        home.findViewById(R.id.tv_nick_name).performClick();
        // Logs in as M/P, so callers must have registered M first.
        logInTo(AppDriver.follow(LoginActivity.class), M, P);
        // Back on the same home, the account entry opens AccountActivity.
        home.findViewById(R.id.tv_account).performClick();
        return AppDriver.follow(AccountActivity.class);
    }

    static void logInTo(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_password_phone, mobile);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login_submit);
        // Every login through this helper must start HomeActivity and leave the mobile in the
        // application's user info.
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(mobile, app().getUserInfo().getMobile());
    }

    /** Binds M with its SMS code on the screen the third-party login opened, then back to login. */
    static void bindPhone(LoginActivity login, BindPhoneActivity bind) {
        type(bind, R.id.et_bind_phone, M);
        countdown(bind, M);
        type(bind, R.id.et_verification_code, ShopServer.lastCode(M));
        // The bind screen finishes with a result, which is handed to the login screen so it can go
        // on to home.
        tap(bind, R.id.btn_bind_submit);
        AppDriver.waitUntil(bind::isFinishing);
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
    }

    /** WeChat's answer as the WeChat app sends it: the SDK's own message to our entry activity. */
    static WXEntryActivity wechatAnswers(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token entry marks the bundle as an SDK message, as the WeChat app's own send does.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // send returns true once it has started the app's entry activity, which follow then picks
        // up.
        assertTrue(MMessageActV2.send(app(), args));
        return AppDriver.follow(WXEntryActivity.class);
    }

    /** Taps "获取验证码" and waits for the countdown and the code the server sent to the mobile. */
    static void countdown(Activity activity, String mobile) {
        // Remember the previous code so the wait below needs a different one; otherwise an older
        // code for the same mobile would satisfy it.
        String before = ShopServer.lastCode(mobile);
        TextView code = activity.findViewById(R.id.tv_verification_code);
        code.performClick();
        // Waits for a label such as "59 s", the disabled button, and a new code on the server.
        AppDriver.waitUntil(() -> code.getText().toString().matches("\\d+ s") && !code.isEnabled()
                && ShopServer.lastCode(mobile) != null && !ShopServer.lastCode(mobile).equals(before));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps and waits for the toast. */
    static void toastOf(Activity activity, int id, String toast) {
        // Clear old toasts first, so the first toast after the tap is the one checked.
        ShadowToast.reset();
        tap(activity, id);
        waitToast(toast);
    }

    static void waitToast(String toast) {
        // Waits for any toast, then compares the latest one; a second toast shown before the check
        // would be the one compared.
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static String userOnServer(Activity activity) throws IOException {
        // Posts to the server's getUserInfo with the activity's token and returns the raw JSON
        // text.
        return AppDriver.post(((cn.galvenix.shengchuang.view.activity.BaseActivity) activity).getToken(), "/app/user/getUserInfo", "{}");
    }
}
