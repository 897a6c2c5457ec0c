package cn.galvenix.shengchuang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.galvenix.shengchuang.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The app's start in its host (README: mvn test -Dtest=AppStart): the stand-in server runs, the
 * launcher activity opens with the real application and hands over to Home; this prints what Home
 * shows and saves its screenshot as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShopServer server = AppDriver.startServer();
        HomeActivity home = AppDriver.launchToHome();
        AppDriver.waitUntil(() -> AppDriver.screenTexts(home).contains("布艺三人沙发"));
        AppDriver.waitUntil(() -> !AppDriver.screenTexts(home).contains("正在刷新..."));
        System.out.println("Home shows: " + AppDriver.screenTexts(home));
        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
