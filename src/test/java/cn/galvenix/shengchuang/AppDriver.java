package cn.galvenix.shengchuang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvenix.shengchuang.other.BaseApplication;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.activity.SplashActivity;

import com.tpa.client.tina.Tina;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would, against the stand-in shop server started in
 * this JVM on the port of the app's host setting (res/values/strings.xml host_url).
 */
public final class AppDriver {
    public static final int PORT = 8090;

    private AppDriver() {
    }

    /**
     * The stand-in server (fresh state) for a new process: the app's permissions granted (as on a
     * phone where the user allowed them earlier), and no static state an earlier test's app left
     * (its HomeActivity and its EventBus subscribers).
     */
    public static ShopServer startServer() {
        try {
            shadowOf(app()).grantPermissions(app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            HomeActivity.instance = null;
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ShopServer.start(PORT);
    }

    /** A test's server: startServer() before the test, stopped after it. */
    public static final class Server extends ExternalResource {
        private ShopServer server;

        @Override
        protected void before() {
            server = startServer();
        }

        /** Stopped once the app's requests are answered: no answer is left for the next test. */
        @Override
        protected void after() {
            waitUntil(AppDriver::quiet);
            server.stop();
        }

        public void stop() {
            server.stop();
        }

        /** Started again (fresh state) while the app runs on. */
        public void restart() {
            server = ShopServer.start(PORT);
        }
    }

    public static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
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

    /** No request of the app in flight, and no answer waiting on the main looper. */
    public static boolean quiet() {
        return Tina.build().getClient().dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** The intent of the next activity the app started. */
    public static Intent next() {
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Opens the activity the app started next (it must be of that class), as Android would. */
    public static <T extends Activity> T follow(Class<T> cls) {
        return build(cls).get();
    }

    /** As follow, as its controller, once the app is quiet. */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        ActivityController<T> controller = build(cls);
        waitUntil(AppDriver::quiet);
        return controller;
    }

    private static <T extends Activity> ActivityController<T> build(Class<T> cls) {
        Intent intent = next();
        assertEquals(cls.getName(), String.valueOf(intent.getComponent() == null ? intent : intent.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The launcher's start: splash, its countdown, then Home with the agreement agreed to. */
    public static ActivityController<HomeActivity> launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<HomeActivity> home = open(HomeActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            agreement.findViewById(R.id.agreement_agree).performClick();
        }
        return home;
    }

    public static HomeActivity launchToHome() {
        return launch().get();
    }

    /** The launcher's start, once Home shows the shop (its first product). */
    public static ActivityController<HomeActivity> launchToShop() {
        ActivityController<HomeActivity> home = launch();
        waitUntil(() -> screenTexts(home.get()).contains("布艺三人沙发"));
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

    public static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the shown text (its nearest clickable view). */
    public static void clickText(View root, String text) {
        waitUntil(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger drag on the view by dy pixels (down is positive), held still before it lifts (no fling). */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int[] at = {0, 20, 600, 620}, action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + at[i], action[i], view.getWidth() / 2f, view.getHeight() / 2f + (i == 0 ? 0 : dy), 0));
        }
    }

    /** A user registered earlier (through the server's own register call, with its SMS code). */
    public static void register(String mobile, String password) throws IOException {
        post(null, "/app/sms/getVerifyCode", "{\"codeType\":1,\"mobile\":\"" + mobile + "\"}");
        post(null, "/app/user/register", "{\"mobile\":\"" + mobile + "\",\"passwd\":\"" + password
                + "\",\"smscode\":\"" + ShopServer.lastCode(mobile) + "\"}");
    }

    /** The user's token, logged in by password at the server. */
    public static String token(String mobile, String password) throws IOException {
        return post(null, "/app/login", "{\"mobile\":\"" + mobile + "\",\"passwd\":\"" + password + "\"}");
    }

    /** An address the user saved earlier (张三, 广东省 深圳市 南山区, the street given); answers the user's token. */
    public static String addAddress(String mobile, String password, String street) throws IOException {
        String token = token(mobile, password);
        post(token, "/app/address/editAddress", "{\"contact\":\"张三\",\"mobile\":\"" + mobile
                + "\",\"province\":\"广东省\",\"city\":\"深圳市\",\"area\":\"南山区\",\"address\":\"" + street + "\"}");
        return token;
    }

    /**
     * A call to the server's own API as another client makes it, as the token's user (null: none);
     * answers the reply's Authorization header (the token of a login), else its body.
     */
    public static String post(String token, String path, String json) throws IOException {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + PORT + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String header = response.header("Authorization");
            return header != null ? header : response.body().string();
        }
    }

    /** Logs in on the login screen by password and waits until the app holds the user. */
    public static void loginWithPassword(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_password_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login_submit).performClick();
        waitUntil(() -> login.getUserInfo() != null && login.isLogin());
    }
}
