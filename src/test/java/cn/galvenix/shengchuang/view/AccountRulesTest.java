/*
 * Checks the refusals and side branches the account jobs rest on: local form checks, server
 * refusals, a downed server or an error page, a WeChat cancel or empty code, login for a caller
 * that is returned to, and the agreement dialog on home. It reuses AccountJobsTest's helpers and
 * its M/P. Table-driven tests type every field in each row, so rows do not carry values over. Some
 * tests stop the server through the rule or put a different server on the same port, so every
 * request after that point fails.
 */
package cn.galvenix.shengchuang.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.galvenix.shengchuang.AppDriver;
import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.view.activity.AccountActivity;
import cn.galvenix.shengchuang.view.activity.BindPhoneActivity;
import cn.galvenix.shengchuang.view.activity.ForgetActivity;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.activity.PasswordUpdateActivity;
import cn.galvenix.shengchuang.view.activity.RegisterActivity;
import cn.galvenix.shengchuang.view.activity.SplashActivity;
import cn.galvenix.shengchuang.view.custom.AgreementDialog;
import cn.galvenix.shengchuang.wxapi.WXEntryActivity;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;

import static cn.galvenix.shengchuang.AppDriver.app;
import static cn.galvenix.shengchuang.view.AccountJobsTest.M;
import static cn.galvenix.shengchuang.view.AccountJobsTest.P;
import static cn.galvenix.shengchuang.view.AccountJobsTest.countdown;
import static cn.galvenix.shengchuang.view.AccountJobsTest.logInTo;
import static cn.galvenix.shengchuang.view.AccountJobsTest.openLogin;
import static cn.galvenix.shengchuang.view.AccountJobsTest.tap;
import static cn.galvenix.shengchuang.view.AccountJobsTest.toastOf;
import static cn.galvenix.shengchuang.view.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The refusals and branches the account jobs rest on, and the slips mended there. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * JUnit rule whose stop() takes the server down within a test.
     */
    @Rule
    public final AppDriver.Server server = new AppDriver.Server();

    @Test
    public void codeLoginRefusalsAndNetworkError() throws IOException {
        LoginActivity login = openLogin();
        tap(login, R.id.tv_login_type_change);
        // Empty and malformed phones are refused locally; an unregistered number is refused by the
        // server.
        toastOf(login, R.id.tv_verification_code, "请输入手机号");
        type(login, R.id.et_verification_phone, "1380000000a");
        toastOf(login, R.id.tv_verification_code, "请输入正确的手机号");
        type(login, R.id.et_verification_phone, M);
        toastOf(login, R.id.tv_verification_code, "该手机号未注册");
        // Registering mid-test lets the same number get a code.
        AppDriver.register(M, P);
        countdown(login, M);
        // Spaces alone count as no code.
        type(login, R.id.et_verification_code, "    ");
        toastOf(login, R.id.btn_login_submit, "请输入正确的验证码");
        // Five digits pass locally and are refused by the server.
        type(login, R.id.et_verification_code, "12345");
        toastOf(login, R.id.btn_login_submit, "验证码错误");
        // With the server down, the same submit reports a network error and the user stays logged
        // out.
        server.stop();
        toastOf(login, R.id.btn_login_submit, "网络错误");
        assertFalse(login.isLogin());
    }

    /** A reply that is an error page (no token, no JSON) is reported: login, QQ login, register. */
    @Test
    public void anErrorPageForAReplyIsReported() throws IOException {
        // Both screens are opened before the server goes, so they are in place when the error page
        // answers.
        LoginActivity login = openLogin();
        tap(login, R.id.tv_right);
        RegisterActivity register = AppDriver.follow(RegisterActivity.class);
        server.stop();
        // Binds the port the app sends to, so every path answers 502 with an HTML body, which each
        // screen reports as a parse error.
        HttpServer errorPage = HttpServer.create(new InetSocketAddress(AppDriver.PORT), 0);
        errorPage.createContext("/", ex -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes();
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        errorPage.start();
        try {
            type(login, R.id.et_password_phone, M);
            type(login, R.id.et_password, P);
            toastOf(login, R.id.btn_login_submit, "解析异常");
            toastOf(login, R.id.tv_qq_login, "解析异常");
            type(register, R.id.et_password_phone, M);
            type(register, R.id.et_password, P);
            type(register, R.id.et_password_confirm, P);
            type(register, R.id.et_verification_code, "123456");
            toastOf(register, R.id.btn_register_submit, "解析异常");
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            errorPage.stop(0);
        }
    }

    @Test
    public void formSubmitAfterUnfinishedWechatTapLogsIn() throws IOException {
        AppDriver.register(M, P);
        LoginActivity login = openLogin();
        // An unfinished WeChat tap must not keep the password form from logging in.
        toastOf(login, R.id.tv_wx_login, "您的设备未安装微信客户端");
        logInTo(login, M, P);
    }

    @Test
    public void loginForACallerReturnsToIt() throws IOException {
        AppDriver.register(M, P);
        AppDriver.launchToHome();
        // as ProductDetailActivity opens it: jumpPage(LoginActivity.class, 15, 2, true)
        Intent intent = new Intent(app(), LoginActivity.class)
                .putExtra("sourcePageType", 15).putExtra("targetPageType", 2).putExtra("resultPageType", true);
        // With resultPageType true, login finishes back to its caller instead of starting home,
        // shown by no started activity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        AppDriver.loginWithPassword(login, M, P);
        AppDriver.waitUntil(login::isFinishing);
        assertEquals(M, app().getUserInfo().getMobile());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void registerRefusalsShowAfterASentSubmit() throws IOException {
        AppDriver.register(M, P);
        LoginActivity login = openLogin();
        tap(login, R.id.tv_right);
        RegisterActivity register = AppDriver.follow(RegisterActivity.class);
        type(register, R.id.et_password_phone, M);
        toastOf(register, R.id.tv_verification_code, "该手机号已注册");
        // Columns: phone, password, confirm, code, expected notice. The first row is fully valid,
        // so it is sent and the server refuses the registered number by toast; the later rows show
        // their refusal in the notice line instead.
        String[][] cases = {
                {M, P, P, "123456", null},
                {"   ", P, P, "1", "手机号为空"},
                {"1380000", P, P, "1", "手机号不合法"},
                {M, " ", P, "1", "密码为空"},
                {M, P, " ", "1", "确认密码为空"},
                {M, "abc12", "abc12", "1", "密码必须是6位以上"},
                {M, P, "abc124", "1", "两次密码不一致"},
                {M, P, P, " ", "验证码为空"}};
        TextView notify = register.findViewById(R.id.tv_verification_notify);
        for (String[] c : cases) {
            type(register, R.id.et_password_phone, c[0]);
            type(register, R.id.et_password, c[1]);
            type(register, R.id.et_password_confirm, c[2]);
            type(register, R.id.et_verification_code, c[3]);
            if (c[4] == null) {
                toastOf(register, R.id.btn_register_submit, "该手机号已注册");
                // A sent submit leaves the notice line hidden.
                assertEquals(View.INVISIBLE, notify.getVisibility());
            } else {
                tap(register, R.id.btn_register_submit);
                assertEquals(c[4], notify.getText().toString());
                // A refused row makes the notice visible with its text; the row's message labels
                // the assertion.
                assertEquals(c[4], View.VISIBLE, notify.getVisibility());
            }
        }
    }

    @Test
    public void forgetRefusals() {
        LoginActivity login = openLogin();
        tap(login, R.id.tv_login_type_forget);
        ForgetActivity forget = AppDriver.follow(ForgetActivity.class);
        // Columns: phone, code, new password, confirm, expected toast; only the last row passes
        // every local check and is refused by the server, since M is not registered in this test.
        String[][] cases = {
                {" ", "1", P, P, "手机号无效"},
                {M, " ", P, P, "验证码无效"},
                {M, "1", " ", P, "请输入密码"},
                {M, "1", "abc12", "abc12", "密码不能小于六位"},
                {M, "1", P, " ", "请再次输入密码"},
                {M, "1", P, "abc124", "两次密码不一致"},
                {M, "123456", P, P, "该手机号未注册"}};
        for (String[] c : cases) {
            type(forget, R.id.et_verification_phone, c[0]);
            type(forget, R.id.et_verification_code, c[1]);
            type(forget, R.id.et_new_password, c[2]);
            type(forget, R.id.et_confirm_password, c[3]);
            toastOf(forget, R.id.btn_submit, c[4]);
        }
        // No row, refused locally or by the server, finishes the screen.
        assertFalse(forget.isFinishing());
    }

    @Test
    public void passwordChangeRefusals() throws IOException {
        AppDriver.register(M, P);
        AccountActivity account = AccountJobsTest.openAccount();
        tap(account, R.id.layout_update_password);
        PasswordUpdateActivity update = AppDriver.follow(PasswordUpdateActivity.class);
        // Columns: old, new, confirm, expected toast; the five-character old password is refused
        // locally, and only the last row, with a wrong six-character old password, reaches the
        // server.
        String[][] cases = {
                {"abc12", "new456", "new456", "请输入正确的旧密码..."},
                {P, "new45", "new45", "请输入新密码，并且密码位数不能小于六位..."},
                {P, "new456", " ", "请输入确认密码，并且密码位数不能小于六位..."},
                {P, "new456", "new457", "请重新确认，两次密码不一致..."},
                {"abc124", "new456", "new456", "原密码错误"}};
        for (String[] c : cases) {
            type(update, R.id.et_password_old, c[0]);
            type(update, R.id.et_password_new, c[1]);
            type(update, R.id.et_password_confirm, c[2]);
            toastOf(update, R.id.btn_confirm_submit, c[3]);
        }
        assertFalse(update.isFinishing());
        // Refusals leave the user logged in.
        assertTrue(update.isLogin());
    }

    @Test
    public void bindPhoneRefusals() {
        LoginActivity login = openLogin();
        tap(login, R.id.tv_qq_login);
        BindPhoneActivity bind = AppDriver.follow(BindPhoneActivity.class);
        // With nothing typed, the code button asks for a phone and submit refuses the phone before
        // the code.
        toastOf(bind, R.id.tv_verification_code, "请输入手机号");
        toastOf(bind, R.id.btn_bind_submit, "手机号无效");
        type(bind, R.id.et_bind_phone, M);
        toastOf(bind, R.id.btn_bind_submit, "验证码无效");
        type(bind, R.id.et_verification_code, "12345");
        toastOf(bind, R.id.btn_bind_submit, "验证码错误");
        assertFalse(bind.isFinishing());
        // as the account page opens it for a user without a phone: no openId
        Intent plain = new Intent(app(), BindPhoneActivity.class)
                .putExtra("sourcePageType", 10).putExtra("targetPageType", 5);
        // Without an openId the bind is refused locally even with a valid phone and code.
        BindPhoneActivity fromAccount = Robolectric.buildActivity(BindPhoneActivity.class, plain).setup().get();
        type(fromAccount, R.id.et_bind_phone, M);
        type(fromAccount, R.id.et_verification_code, "123456");
        toastOf(fromAccount, R.id.btn_bind_submit, "OpenId无效");
    }

    @Test
    public void wechatCancelOrBadCodeIsReported() {
        LoginActivity login = openLogin();
        // The listener is set as an installed WeChat tap would set it.
        app().setWxLoginListener(login);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = AccountJobsTest.wechatAnswers(cancelled);
        AccountJobsTest.waitToast("微信登录已取消");
        // A cancel is toasted and the entry activity finishes.
        assertTrue(entry.isFinishing());
        SendAuth.Resp noCode = new SendAuth.Resp();
        noCode.errCode = BaseResp.ErrCode.ERR_OK;
        // An OK answer with an empty code counts as a failure: no bind screen opens and the user
        // stays logged out.
        noCode.code = "";
        ShadowToast.reset();
        AccountJobsTest.wechatAnswers(noCode);
        AccountJobsTest.waitToast("微信登录失败");
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertFalse(login.isLogin());
    }

    @Test
    public void agreementCancelClosesHomeAndAsksAgain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomeActivity home = AppDriver.follow(HomeActivity.class);
        // The splash hands over to HomeActivity, which shows the agreement dialog; cancelling it
        // finishes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_cancel).performClick();
        assertTrue(home.isFinishing());
        // Clearing the dialog record lets the check below see only a dialog from the new
        // HomeActivity, which asks again after the cancel.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
    }
}
