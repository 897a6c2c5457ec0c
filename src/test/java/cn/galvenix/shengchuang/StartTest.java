package cn.galvenix.shengchuang;

import cn.galvenix.shengchuang.view.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherOpensHomeWithTheServersProducts() {
        HomeActivity home = AppDriver.launchToHome();
        AppDriver.waitUntil(() -> AppDriver.screenTexts(home).contains("布艺三人沙发"));
        assertTrue(AppDriver.screenTexts(home).contains("沙发"));
    }
}
