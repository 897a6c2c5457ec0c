/*
 * Two Robolectric tests of app start: one drives the launcher to HomeActivity and waits for a
 * product name from the server's catalogue to appear on screen, the other backs out of
 * SplashActivity before it hands over and checks that no further activity was started.
 */
package cn.galvenix.shengchuang;

import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit rule shared with the other test classes; JUnit builds a new test instance, and so a
     * new rule, for each test method.
     */
    @Rule
    public final AppDriver.Server server = new AppDriver.Server();

    @Test
    public void launcherOpensHomeWithTheServersProducts() {
        HomeActivity home = AppDriver.launchToHome();
        AppDriver.waitUntil(() -> AppDriver.screenTexts(home).contains("布艺三人沙发"));
        assertTrue(AppDriver.screenTexts(home).contains("沙发"));
    }

    @Test
    public void splashLeftEarlyOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Idling the main looper for ten seconds runs anything the splash had posted with a delay
        // up to that long, so a null next activity shows the hand-over was dropped and not just
        // still pending.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
    }
}
