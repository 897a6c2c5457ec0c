/*
 * Robolectric tests of the catalogue's error, empty and paging branches, each run against an
 * AppDriver.Server rule that a test can stop and restart partway through. The home page, category
 * tab and search screen are first driven while the server is down, then again after a restart. A
 * screen is checked by the texts it shows, by toasts (through CatalogueJobsTest.toast) and by
 * loading(), which tells whether any dialog is still showing. The remaining tests use the product
 * detail screen and the two VR screens.
 */
package cn.galvenix.shengchuang.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.galvenix.shengchuang.AppDriver;
import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.view.activity.AddressManagerActivity;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.ImageLookActivity;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.activity.ProductDetailActivity;
import cn.galvenix.shengchuang.view.activity.SearchActivity;
import cn.galvenix.shengchuang.view.activity.VRAllShowActivity;
import cn.galvenix.shengchuang.view.activity.VRDetailActivity;
import cn.galvenix.shengchuang.view.callback.view.CategroyInfoCallBack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static cn.galvenix.shengchuang.AppDriver.app;
import static cn.galvenix.shengchuang.AppDriver.drag;
import static cn.galvenix.shengchuang.AppDriver.follow;
import static cn.galvenix.shengchuang.AppDriver.row;
import static cn.galvenix.shengchuang.AppDriver.screenTexts;
import static cn.galvenix.shengchuang.AppDriver.texts;
import static cn.galvenix.shengchuang.AppDriver.waitUntil;
import static cn.galvenix.shengchuang.view.CatalogueJobsTest.detail;
import static cn.galvenix.shengchuang.view.CatalogueJobsTest.page;
import static cn.galvenix.shengchuang.view.CatalogueJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the catalogue jobs rest on: paging, empty and error branches, the mended slips. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueRulesTest {
    /**
     * A JUnit rule field belongs to the test instance, and JUnit builds a new instance for each
     * test, so every test starts with its own server.
     */
    @Rule
    public final AppDriver.Server server = new AppDriver.Server();

    /**
     * ShadowDialog.getShownDialogs also lists dialogs that were shown and later dismissed, so only
     * those still showing count as a loading left open.
     */
    private static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    @Test
    public void homeWithoutTheServerSaysSoAPullReloadsAndARecycledRowShowsAllItsProducts() {
        // The server is down before launch, so the home page's first load must end in the
        // network-error toast.
        server.stop();
        HomeActivity home = AppDriver.launchToHome();
        toast("网络错误,错误码：");
        server.restart();
        // The drag of 400 on the refresh layout is made only once the earlier "正在刷新..." text has
        // left the screen.
        waitUntil(() -> !screenTexts(home).contains("正在刷新..."));
        drag(home.findViewById(R.id.refreshLayout), 400);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        // The rows of the 1- and 3-product blocks bound again to other blocks, as when recycled.
        RecyclerView.ViewHolder one = list.getChildViewHolder(row(list, 2)), three = list.getChildViewHolder(row(list, 4));
        list.getAdapter().bindViewHolder(one, 4);
        list.getAdapter().bindViewHolder(three, 8);
        // After binding at position 4, the holder that showed one product lists three (实木餐桌, 北欧餐椅,
        // 升降书桌), each as name, labels and price. Three products for a holder that had one can only
        // come from rebuilding the row for the new block.
        assertEquals("[实木餐桌, 实木, 包邮, 新品, ¥ 1299.0, 北欧餐椅, 热卖, ¥ 199.0, 升降书桌, ¥ 899.0]", texts(one.itemView).toString());
        // The holder from the 3-product block, rebound at position 8, lists four products, so the
        // earlier block's products do not limit the new count.
        assertEquals("[真皮单人沙发, 热卖, ¥ 1899.5, 护眼台灯, 热卖, ¥ 129.9, 客厅装饰画, ¥ 89.0, 陶瓷花瓶, 手工, ¥ 69.0]",
                texts(three.itemView).toString());

        // A pull whose categories' answer is an error, as the presenter hands it on: the blocks
        // are loaded again, not added to.
        ((CategroyInfoCallBack) home.getFragment(0)).categroyInfoError(0);
        waitUntil(AppDriver::quiet);
        // The count stays at 9 rather than growing to 18, which would mean the blocks had been
        // appended.
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void categoryPageErrorDropsTheLoadingTheTabLoadsAgainAndAFailedPullKeepsTheList() {
        HomeActivity home = AppDriver.launchToShop().get();
        server.stop();
        CatalogueJobsTest.tab(home, R.id.navigation_categroy);
        // The error view may not exist until the failed load inflates it, so both its presence and
        // its visibility are checked.
        waitUntil(() -> page(home).findViewById(R.id.tv_error) != null
                && page(home).findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        // The error branch must also close the loading dialog.
        assertFalse(loading());
        server.restart();
        CatalogueJobsTest.tab(home, R.id.navigation_home); // left and opened again, the tab loads again
        CatalogueJobsTest.tab(home, R.id.navigation_categroy);
        waitUntil(() -> texts(page(home)).contains("白色  北欧餐椅"));

        server.stop(); // a pull that fails keeps the products listed
        drag(page(home), 400);
        waitUntil(() -> AppDriver.quiet() && !texts(page(home)).contains("正在刷新..."));
        assertTrue(texts(page(home)).contains("白色  北欧餐椅"));
        // The failure text staying away shows that a failed pull does not replace the listed
        // products with the error view.
        assertFalse(texts(page(home)).contains("加载失败，请稍后重试"));
    }

    /**
     * Types the keyword, taps search and waits for loading() to go false. It returns the same
     * activity so that calls can be chained.
     */
    private static SearchActivity search(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_btn_search).performClick();
        waitUntil(() -> !loading());
        return search;
    }

    @Test
    public void searchErrorShowsItsTextUntilAResultAndRowsShowOnlyTheirOwnLabels() {
        server.stop();
        // setup() runs the activity to its resumed state before the first search, which is made
        // with the server down.
        SearchActivity search = search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "椅");
        assertTrue(screenTexts(search).contains("加载失败，请稍后重试"));
        server.restart();
        // After the restart, "衣柜" matches no product, and the failure text from the earlier search
        // must be gone.
        search(search, "衣柜"); // an empty result: its text alone
        assertTrue(screenTexts(search).contains("没有找到相关商品"));
        assertFalse(screenTexts(search).contains("加载失败，请稍后重试"));
        search(search, "椅");
        assertFalse(screenTexts(search).contains("加载失败，请稍后重试"));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // The first row for "椅" shows model and name, then three labels, then the price.
        assertEquals(Arrays.asList("1.4米  实木餐桌", "实木", "包邮", "新品", "¥ 1299.0"), texts(row(list, 0)));
        search(search, "装饰");
        // The "装饰" row has no labels, so none of the labels from the row shown before for "椅" may
        // remain on it.
        assertEquals(Arrays.asList("小号  客厅装饰画", "¥ 89.0"), texts(row(list, 0)));
    }

    @Test
    public void descriptionImageOpensThePreviewAtThatImage() {
        ProductDetailActivity detail = detail(3);
        // Span 1 is the description's second image, so the preview must open at "2/2" and not at
        // the first image.
        CatalogueJobsTest.tapSpan(detail.findViewById(R.id.tv_product_detail_desc), 1);
        assertTrue(screenTexts(follow(ImageLookActivity.class)).contains("2/2"));
    }

    @Test
    public void addressRowLogsInBackToTheProductAndAddWithoutAModelStopsLoading() throws Exception {
        // The user and their address are made on the server before any screen opens.
        AppDriver.register("13800000002", "abc123");
        AppDriver.addAddress("13800000002", "abc123", "科技园二路2号");
        ProductDetailActivity detail = detail(1);
        detail.findViewById(R.id.layout_product_detail_address).performClick();
        LoginActivity login = follow(LoginActivity.class);
        AppDriver.loginWithPassword(login, "13800000002", "abc123");
        // Logging in after the address tap must only finish the login screen. assertNull shows
        // that no other activity, such as Home, was started in its place.
        waitUntil(login::isFinishing);
        assertNull(shadowOf(app()).getNextStartedActivity()); // not Home

        detail.findViewById(R.id.layout_product_detail_address).performClick();
        // Now logged in, the same tap starts the address manager for a result.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(AddressManagerActivity.class.getName(), edit.getComponent().getClassName());
        // The result carries no data intent, so the address asserted next cannot come from the
        // result itself.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(screenTexts(detail).contains("科技园二路2号"));

        // With the model tag cleared, the add-to-cart tap must answer with the parameter-error
        // toast and leave no loading dialog showing.
        detail.findViewById(R.id.tv_product_detail_type).setTag(null); // as for a product without models
        detail.findViewById(R.id.layout_shopping).performClick();
        toast("参数错误...");
        assertFalse(loading());
    }

    @Test
    public void threeDViewNeedsStorageAndSaysWhenTheDownloadFails() throws ReflectiveOperationException {
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProductDetailActivity detail = detail(1);
        detail.findViewById(R.id.iv_three_view).performClick();
        // Robolectric only records a permission request and does not answer it, so the test calls
        // onRequestPermissionsResult itself with the same code, 104, marked denied.
        assertEquals(104, shadowOf(detail).getLastRequestedPermission().requestCode);
        detail.onRequestPermissionsResult(104, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        toast("您拒绝了存储权限，无法预览VR");

        Intent missing = new Intent(app(), VRAllShowActivity.class)
                .putExtra("vrUrl", "http://127.0.0.1:8090/files/none.zip");
        VRAllShowActivity vr = Robolectric.buildActivity(VRAllShowActivity.class, missing).setup().get();
        waitUntil(() -> screenTexts(vr).contains("加载失败..."));

        // A viewer whose folder is missing: an empty scene, and a drag turns nothing.
        Intent none = new Intent(app(), VRDetailActivity.class).putExtra("path", "/none");
        VRDetailActivity empty = Robolectric.buildActivity(VRDetailActivity.class, none).setup().get();
        CatalogueJobsTest.surface(empty);
        // t serves as the down time of both events; the move comes 20 ms later and 50 px lower,
        // from y 10 to 60.
        long t = SystemClock.uptimeMillis();
        assertTrue(empty.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        empty.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 60, 0));
        // With no model loaded from "/none", obj stays null after the drag.
        assertNull(empty.obj);
    }
}
