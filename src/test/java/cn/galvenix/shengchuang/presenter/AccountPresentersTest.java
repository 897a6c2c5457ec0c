package cn.galvenix.shengchuang.presenter;

import cn.galvenix.shengchuang.AppDriver;
import cn.galvenix.shengchuang.model.bean.BandPhoneBean;
import cn.galvenix.shengchuang.model.bean.LoginBean;
import cn.galvenix.shengchuang.model.bean.LoginThiredBean;
import cn.galvenix.shengchuang.model.bean.RegisterBean;
import cn.galvenix.shengchuang.model.user.UserInfo;
import cn.galvenix.shengchuang.presenter.impl.BandPhonePresenter;
import cn.galvenix.shengchuang.presenter.impl.LoginPresenter;
import cn.galvenix.shengchuang.presenter.impl.RegisterPresenter;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.callback.view.LoginCallBack;
import cn.galvenix.shengchuang.view.callback.view.LoginThiredCallBack;
import cn.galvenix.shengchuang.view.callback.view.RegisterCallBack;
import cn.galvenix.shengchuang.view.callback.view.ThiredBandPhoneCallBack;
import cn.galvenix.shengchuang.view.callback.view.UserInfoCallBack;
import cn.galvenix.shengchuang.view.callback.view.VerificationCodeCallBack;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Register, login by password, by code and by a third party, through the presenters as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class AccountPresentersTest {
    private static final String MOBILE = "13800000001";
    private static final String PASSWORD = "abc123";
    @Rule
    public final AppDriver.Server server = new AppDriver.Server();
    private final Reports reports = new Reports();
    private LoginActivity login;
    private LoginPresenter loginPresenter;

    @Before
    public void setUp() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginPresenter = new LoginPresenter(login);
        loginPresenter.setLoginCallback(reports.as(LoginCallBack.class));
        loginPresenter.setLoginThiredCallBack(reports.as(LoginThiredCallBack.class));
        loginPresenter.setVerificationCodeCallBack(reports.as(VerificationCodeCallBack.class));
        loginPresenter.setUserInfoCallBack(reports.as(UserInfoCallBack.class));
    }

    /** As the login screen does with a token: keeps it, then asks for the user, who must be ours. */
    private void assertTokenOfUser(String token) {
        login.saveUserInfo(null, token);
        loginPresenter.userInfo(token);
        assertEquals(MOBILE, ((UserInfo) reports.next("userInfoSuccess")[0]).getMobile());
    }

    @Test
    public void registerThenLogInByPasswordAndByCode() {
        RegisterPresenter register = new RegisterPresenter();
        register.setVerificationCodeCallBack(reports.as(VerificationCodeCallBack.class));
        register.setRegisterCallBack(reports.as(RegisterCallBack.class));
        register.verificationCode(MOBILE, 1);
        reports.next("verificationCodeSuccess");
        register.register(MOBILE, PASSWORD, ShopServer.lastCode(MOBILE));
        assertTokenOfUser(((RegisterBean) reports.next("registerSuccess")[0]).getToken());

        loginPresenter.login(2, MOBILE, PASSWORD, null);
        assertTokenOfUser(((LoginBean) reports.next("loginSuccess")[0]).getToken());
        loginPresenter.verificationCode(MOBILE, 2);
        reports.next("verificationCodeSuccess");
        loginPresenter.login(1, MOBILE, null, ShopServer.lastCode(MOBILE));
        assertTokenOfUser(((LoginBean) reports.next("loginSuccess")[0]).getToken());
    }

    @Test
    public void wrongPasswordWrongCodeAndNoTokenReachFailWithTheServersMessage() throws Exception {
        AppDriver.register(MOBILE, PASSWORD);
        loginPresenter.login(2, MOBILE, PASSWORD + "x", null);
        assertEquals("密码错误", reports.next("loginFail")[0]);
        loginPresenter.verificationCode(MOBILE, 2);
        reports.next("verificationCodeSuccess");
        loginPresenter.login(1, MOBILE, null, ShopServer.lastCode(MOBILE) + "x");
        assertEquals("验证码错误", reports.next("loginFail")[0]);
        loginPresenter.userInfo(login.getToken());
        assertArrayEquals(new Object[]{"401", "请先登录"}, reports.next("userInfoFail"));
    }

    @Test
    public void thirdPartyLoginAsksToBindAPhoneUntilBound() {
        loginPresenter.loginThired(1, "wx-open-1");
        assertEquals("wx-open-1", reports.next("loginBindPhone")[0]);
        BandPhonePresenter band = new BandPhonePresenter(login);
        band.setVerificationCodeCallBack(reports.as(VerificationCodeCallBack.class));
        band.setThiredBandPhoneCallBack(reports.as(ThiredBandPhoneCallBack.class));
        band.verificationCode(MOBILE, 4);
        reports.next("verificationCodeSuccess");
        band.thiredBandPhone(1, MOBILE, "wx-open-1", ShopServer.lastCode(MOBILE));
        assertTokenOfUser(((BandPhoneBean) reports.next("thiredBandPhoneSuccess")[0]).getToken());

        loginPresenter.loginThired(1, "wx-open-1");
        assertTokenOfUser(((LoginThiredBean) reports.next("loginSuccess")[0]).getToken());
        // bound for WeChat only: the same openId by QQ still asks for a phone
        loginPresenter.loginThired(2, "wx-open-1");
        assertEquals("wx-open-1", reports.next("loginBindPhone")[0]);
    }
}
