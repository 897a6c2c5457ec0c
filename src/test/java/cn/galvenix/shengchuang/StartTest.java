package cn.galvenix.shengchuang;

import cn.galvenix.shengchuang.view.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final AppDriver.Server server = new AppDriver.Server();

    @Test
    public void launcherOpensHomeWithTheServersProducts() {
        HomeActivity home = AppDriver.launchToHome();
        AppDriver.waitUntil(() -> AppDriver.screenTexts(home).contains("布艺三人沙发"));
        assertTrue(AppDriver.screenTexts(home).contains("沙发"));
    }
}
