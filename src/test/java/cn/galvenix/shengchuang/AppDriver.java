package cn.galvenix.shengchuang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would, against the stand-in shop server started in
 * this JVM on the port of the app's host setting (res/values/strings.xml host_url).
 */
public final class AppDriver {
    public static final int PORT = 8090;

    private AppDriver() {
    }

    public static ShopServer startServer() {
        return ShopServer.start(PORT);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (15 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the activity the app started last (it must be of that class), as Android would. */
    public static <T extends Activity> T follow(Class<T> cls) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + cls.getName());
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The launcher's start: splash, its countdown, then Home with the agreement agreed to. */
    public static HomeActivity launchToHome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomeActivity home = follow(HomeActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            agreement.findViewById(R.id.agreement_agree).performClick();
        }
        return home;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A user registered earlier (through the server's own register call, with its SMS code). */
    public static void register(String mobile, String password) throws java.io.IOException {
        post("/app/sms/getVerifyCode", "{\"codeType\":1,\"mobile\":\"" + mobile + "\"}");
        post("/app/user/register", "{\"mobile\":\"" + mobile + "\",\"passwd\":\"" + password
                + "\",\"smscode\":\"" + ShopServer.lastCode(mobile) + "\"}");
    }

    private static void post(String path, String json) throws java.io.IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().url("http://127.0.0.1:" + PORT + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        new okhttp3.OkHttpClient().newCall(request).execute().close();
    }

    /** Logs in on the login screen by password and waits until the app holds the user. */
    public static void loginWithPassword(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_password_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login_submit).performClick();
        waitUntil(() -> login.getUserInfo() != null && login.isLogin());
    }

    public static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
