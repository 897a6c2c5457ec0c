/*
 * Runs the catalogue side of the shop app under Robolectric: the home tab's banner, categories and
 * product blocks, the category tab's pager, search, product detail with adding to the cart, the 3D
 * model download and viewer, and the agreement and web pages. Each test launches the app through
 * AppDriver against the server rule. It drives taps, drags and activity hand-offs, reading screens
 * through texts() and started intents through next(). The static helpers use reflection to reach
 * the ViewPager's page index and the 3D renderer, where no public getter exposes them.
 */
package cn.galvenix.shengchuang.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvenix.shengchuang.AppDriver;
import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.ImageLookActivity;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.activity.ProductDetailActivity;
import cn.galvenix.shengchuang.view.activity.SearchActivity;
import cn.galvenix.shengchuang.view.activity.SplashActivity;
import cn.galvenix.shengchuang.view.activity.VRAllShowActivity;
import cn.galvenix.shengchuang.view.activity.VRDetailActivity;
import cn.galvenix.shengchuang.view.activity.WebViewActivity;
import cn.galvenix.shengchuang.view.custom.AgreementDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static cn.galvenix.shengchuang.AppDriver.app;
import static cn.galvenix.shengchuang.AppDriver.drag;
import static cn.galvenix.shengchuang.AppDriver.follow;
import static cn.galvenix.shengchuang.AppDriver.launchToShop;
import static cn.galvenix.shengchuang.AppDriver.next;
import static cn.galvenix.shengchuang.AppDriver.row;
import static cn.galvenix.shengchuang.AppDriver.texts;
import static cn.galvenix.shengchuang.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue jobs (issue 6), each run from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {
    /**
     * JUnit builds a new test object for each test, so every test gets its own Server.
     */
    @Rule
    public final AppDriver.Server server = new AppDriver.Server();

    // ---- helpers shared with CatalogueRulesTest

    static void tab(HomeActivity home, int itemId) {
        home.findViewById(itemId).performClick();
        // Runs the main thread's queued work, such as the tab switch, before returning, so the new
        // tab is in place for the caller.
        ShadowLooper.idleMainLooper();
    }

    /** The category page shown: the pager's child at its current item (its scroll is not drawn here). */
    static View page(Activity home) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        try {
            // ViewPager keeps each child's page index in a non-public LayoutParams field. Its
            // children are not kept in page order, so the index is matched instead of the child
            // position.
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                // For example, with current item 3, the child whose position field holds 3 is
                // returned, wherever it sits among the children.
                if (position.getInt(pager.getChildAt(i).getLayoutParams()) == pager.getCurrentItem()) {
                    return pager.getChildAt(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A blank view has no texts, so callers waiting on page(home) keep polling until the page
        // is added.
        return new View(home); // none yet
    }

    /** The pager's scroll to the chosen page ends, as its frames would end it (a frame computes the scroll). */
    static void settle(Activity home) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        waitUntil(() -> {
            // Each computeScroll advances the pager's scroller one step, as a frame would. The
            // poll repeats it until the scroll reaches the page, e.g. for current item 3 and width
            // w, scrollX = 3w.
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth() && AppDriver.quiet();
        });
    }

    static void tapSpan(TextView text, int index) {
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The index counts ClickableSpans in the order getSpans returns them; in the agreement
        // text, 0 opens the privacy page and 1 the user agreement.
        spans[index].onClick(text);
    }

    /** Waits for a toast that starts with the text. */
    static void toast(String text) {
        // String.valueOf turns "no toast yet" into "null", so the wait keeps polling instead of
        // throwing.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }

    static ProductDetailActivity detail(int productId) {
        // Built directly with the productId extra, skipping Home; the price text filling in marks
        // the product as loaded.
        Intent intent = new Intent(app(), ProductDetailActivity.class).putExtra("productId", productId);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_product_detail_price)).length() > 0);
        return detail;
    }

    // ---- the jobs

    @Test
    public void homeTabShowsTheShopAndEachTapGoesWhereItShould() {
        HomeActivity home = launchToShop().get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        View header = row(list, 0);
        // The banner's first child is its ViewPager, here with two entries.
        assertEquals(2, ((ViewPager) ((ViewGroup) header.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals(Arrays.asList("沙发", "桌椅", "灯具", "装饰"), texts(header.findViewById(R.id.categroy_recycler_view)));
        // Row 1 is the first block's title with its more link, and row 2 is that block's first
        // product card.
        assertEquals(Arrays.asList("沙发", "更多 >"), texts(row(list, 1)));
        assertEquals(Arrays.asList("布艺三人沙发", "新品", "包邮", "¥ 2999.0"), texts(row(list, 2)));
        TextView label = (TextView) ((ViewGroup) row(list, 2).findViewById(R.id.layout_product1_tag)).getChildAt(0);
        // The label's text colour, compared as an ARGB int.
        assertEquals(0xFFFF5722, label.getCurrentTextColor());
        // Row 8 holds four products in one row, and a card without a label shows only its name and
        // price.
        assertEquals(Arrays.asList("真皮单人沙发", "热卖", "¥ 1899.5", "护眼台灯", "热卖", "¥ 129.9", "客厅装饰画", "¥ 89.0",
                "陶瓷花瓶", "手工", "¥ 69.0"), texts(row(list, 8)));

        row(list, 0);
        drag(home.findViewById(R.id.refreshLayout), 400); // pull to refresh: the page is loaded again, not added to
        assertTrue(AppDriver.screenTexts(home).contains("正在刷新..."));
        waitUntil(() -> !AppDriver.screenTexts(home).contains("正在刷新..."));
        // Still 9 rows after the reload, the same count as before, and the same first product.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("布艺三人沙发", texts(row(list, 2)).get(0));

        ViewGroup banner = (ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        // next() returns the latest started intent: banner 0 opens product 1, and banner 1 opens
        // the web page.
        assertEquals(1, next().getIntExtra("productId", -1));
        banner.getChildAt(1).performClick();
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/files/about.html", web.getStringExtra("url"));
        // Row 4's third product card opens product 5.
        row(list, 4).findViewById(R.id.item3).performClick();
        assertEquals(5, next().getIntExtra("productId", -1));

        ((RecyclerView) row(list, 0).findViewById(R.id.categroy_recycler_view)).getChildAt(2).performClick();
        // Home switches to the category tab, selecting the category tapped third in the home
        // header.
        waitUntil(() -> home.findViewById(R.id.tab_layout) != null);
        assertEquals("灯具", selectedCategory(home));
        waitUntil(() -> texts(page(home)).contains("白色  护眼台灯"));
        tab(home, R.id.navigation_home);
        waitUntil(() -> home.findViewById(R.id.recycler_view) != null);
        // Back on the home tab, its list is a new view, so it is looked up again and awaited until
        // it has 9 rows.
        RecyclerView again = home.findViewById(R.id.recycler_view);
        waitUntil(() -> again.getAdapter().getItemCount() == 9);
        // Row 3 is the second block's title, and its more link selects that block's category.
        row(again, 3).findViewById(R.id.tv_label_more).performClick();
        waitUntil(() -> home.findViewById(R.id.tab_layout) != null);
        assertEquals("桌椅", selectedCategory(home));
    }

    @Test
    public void moreOnAHomeBlockAfterAStartAgainOpensTheShownHome() {
        ActivityController<HomeActivity> first = launchToShop();
        // Two back presses are needed here before Home finishes.
        first.get().onBackPressed();
        first.get().onBackPressed();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        assertNull(HomeActivity.instance); // the left Home is not kept
        HomeActivity home = launchToShop().get();
        // The more link on the new Home must switch this Home, not the destroyed one.
        row(home.findViewById(R.id.recycler_view), 3).findViewById(R.id.tv_label_more).performClick();
        waitUntil(() -> home.findViewById(R.id.tab_layout) != null);
        assertEquals("桌椅", selectedCategory(home));
    }

    static String selectedCategory(Activity home) {
        // The tab strip is the tab layout's first child, and each tab in it is a TextView.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getCurrentTextColor() == 0xff1296db) { // the selected look
                return texts(tabs.getChildAt(i)).get(0);
            }
        }
        // No tab has the selected colour.
        return null;
    }

    @Test
    public void categoryTabListsEachCategoryPageByPage() {
        ActivityController<HomeActivity> controller = launchToShop();
        HomeActivity home = controller.get();
        tab(home, R.id.navigation_categroy);
        // The first tab lists every product and is selected on arrival.
        assertEquals(Arrays.asList("全部", "沙发", "桌椅", "灯具", "装饰"), texts(home.findViewById(R.id.tab_layout)));
        assertEquals("全部", selectedCategory(home));
        waitUntil(() -> texts(page(home)).contains("白色  北欧餐椅"));
        RecyclerView list = page(home).findViewById(R.id.recycler_view);
        // Pages hold 4 products: 4, then 8, then 10 on the last page.
        assertEquals(4, list.getAdapter().getItemCount());
        drag(page(home), -300); // pull up: page 2
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        row(list, 7);
        drag(page(home), -300); // page 3, the last
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        row(list, 9);
        // A pull past the last page adds nothing: the label shows and the count stays 10.
        drag(page(home), -300);
        waitUntil(() -> texts(page(home)).contains("没有更多数据了"));
        assertEquals(10, list.getAdapter().getItemCount());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        // Tab 3 is the fourth category, whose page holds exactly these three products.
        waitUntil(() -> texts(page(home)).equals(Arrays.asList("暖光  落地灯", "包邮", "¥ 359.0", "圆形  客厅吸顶灯", "新品", "¥ 499.0",
                "白色  护眼台灯", "热卖", "¥ 129.9")));
        settle(home);
        controller.pause().resume(); // another screen shown over Home and left: the chosen category stays
        assertEquals("灯具", selectedCategory(home));
        tabs.getChildAt(0).performClick(); // its page was dropped by the pager: made again, it shows its products
        settle(home);
        waitUntil(() -> texts(page(home)).contains("白色  北欧餐椅"));

        tab(home, R.id.navigation_home);
        tab(home, R.id.navigation_categroy); // back on the tab: its pages are shown again
        waitUntil(() -> texts(page(home)).contains("白色  北欧餐椅"));
        assertEquals("全部", selectedCategory(home));
        // Row 1 on the all-products page opens product 2.
        row(page(home).findViewById(R.id.recycler_view), 1).performClick();
        assertEquals(2, next().getIntExtra("productId", -1));
    }

    @Test
    public void searchListsMatchesPageByPage() {
        HomeActivity home = launchToShop().get();
        home.findViewById(R.id.tv_search).performClick();
        SearchActivity search = follow(SearchActivity.class);
        // An empty keyword is refused with a toast, and no search is made.
        search.findViewById(R.id.tv_btn_search).performClick();
        toast("请输入合法的关键词...");

        ((EditText) search.findViewById(R.id.et_search)).setText("灯");
        search.findViewById(R.id.tv_btn_search).performClick();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // This keyword matches three products, all on one page.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("暖光  落地灯", "包邮", "¥ 359.0"), texts(row(list, 0)));
        drag(search.findViewById(R.id.refreshLayout), -300); // pull up on the one page: no more, without asking
        assertTrue(AppDriver.screenTexts(search).contains("没有更多数据了"));
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 2 opens product 8.
        row(list, 2).performClick();
        assertEquals(8, next().getIntExtra("productId", -1));

        ((EditText) search.findViewById(R.id.et_search)).setText("衣柜");
        search.findViewById(R.id.tv_btn_search).performClick();
        // A search with no match shows the empty view and drops the earlier results.
        waitUntil(() -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertFalse(AppDriver.screenTexts(search).contains("落地灯"));
        assertTrue(AppDriver.screenTexts(search).contains("没有找到相关商品"));
    }

    @Test
    public void productDetailShowsTheProductAndAddsItToTheCart() throws Exception {
        // Registered with a saved address but not logged in, so adding to the cart opens login
        // first and the address shows only after login.
        AppDriver.register("13800000001", "abc123");
        AppDriver.addAddress("13800000001", "abc123", "科技园一路1号");
        HomeActivity home = launchToShop().get();
        row(home.findViewById(R.id.recycler_view), 2).findViewById(R.id.item1).performClick();
        ProductDetailActivity detail = follow(ProductDetailActivity.class);
        waitUntil(() -> AppDriver.screenTexts(detail).contains("¥ 2999.0"));
        List<String> shown = AppDriver.screenTexts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("商品详情", "新品", "包邮", "沙发 布艺三人沙发", "已选择：灰色")));
        TextView desc = detail.findViewById(R.id.tv_product_detail_desc);
        assertTrue(desc.getText().toString().startsWith("柔软布艺，三人座。"));
        // The description carries one image span after its text.
        assertEquals(1, ((Spanned) desc.getText()).getSpans(0, desc.length(), ImageSpan.class).length);
        // Not logged in yet, so no address is shown.
        assertEquals("请选择收货地址", ((TextView) detail.findViewById(R.id.tv_product_detail_address)).getText().toString());

        detail.findViewById(R.id.layout_product_detail_type).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView models = sheet.findViewById(R.id.pop_recycler_view);
        // Each model row shows its type and price; choosing the second one closes the sheet and
        // switches the shown price and selection.
        assertEquals(Arrays.asList("类型：灰色    ¥ 2999.0", "类型：米白    ¥ 3199.0"), texts(models));
        row(models, 1).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(AppDriver.screenTexts(detail).containsAll(Arrays.asList("¥ 3199.0", "已选择：米白")));

        ViewGroup images = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        // Tapping the second image opens the image viewer at 2 of 2.
        images.getChildAt(1).performClick();
        ImageLookActivity look = follow(ImageLookActivity.class);
        assertTrue(AppDriver.screenTexts(look).contains("2/2"));

        detail.findViewById(R.id.layout_phone).performClick();
        // The phone dialog lists two numbers and is dismissed so that later dialogs are the
        // latest.
        assertEquals(Arrays.asList("4000000001", "4000000002"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();

        // While logged out, adding to the cart opens login instead; the press after login adds the
        // line.
        detail.findViewById(R.id.layout_shopping).performClick();
        LoginActivity login = follow(LoginActivity.class);
        AppDriver.loginWithPassword(login, "13800000001", "abc123");
        waitUntil(login::isFinishing); // back on the product
        detail.findViewById(R.id.layout_shopping).performClick();
        toast("已添加到购物车");

        detail.findViewById(R.id.iv_right).performClick();
        Intent cart = next();
        assertEquals(HomeActivity.class.getName(), cart.getComponent().getClassName());
        Instrumentation in = InstrumentationRegistry.getInstrumentation(); // Home is singleTask: it gets the intent
        // Pause, new intent, resume is the order Android uses to hand an intent to a running
        // singleTask activity.
        in.callActivityOnPause(home);
        in.callActivityOnNewIntent(home, cart);
        in.callActivityOnResume(home);
        // The intent switches Home to its cart, which shows the line just added with its chosen
        // model.
        waitUntil(() -> AppDriver.screenTexts(home).contains("布艺三人沙发") && AppDriver.screenTexts(home).contains("米白"));

        tab(home, R.id.navigation_home);
        waitUntil(() -> home.findViewById(R.id.recycler_view) != null);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        row(list, 2).findViewById(R.id.item1).performClick();
        ProductDetailActivity again = follow(ProductDetailActivity.class);
        // Now logged in, the detail shows the saved address.
        waitUntil(() -> AppDriver.screenTexts(again).contains("科技园一路1号"));
    }

    @Test
    public void threeDButtonDownloadsUnzipsAndOpensTheModel() throws Exception {
        ProductDetailActivity detail = detail(1);
        // Product 1 has a 3D model, so its button is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_three_view).getVisibility());
        detail.findViewById(R.id.iv_three_view).performClick();
        VRAllShowActivity loading = follow(VRAllShowActivity.class);
        VRDetailActivity vr = follow(VRDetailActivity.class);
        // The loading screen downloads and unzips the model, starts the viewer and finishes.
        assertTrue(loading.isFinishing());
        assertTrue(vr.getIntent().getStringExtra("path").endsWith("/vr/unzip/model"));
        // The model is built only when the surface changes, so that step is driven here by hand.
        surface(vr);
        assertNotNull(vr.obj);
        assertTrue(vr.obj.getTriangleCount() > 0);
    }

    /** The render thread's first step: the surface gets its size and the scene is built. */
    static void surface(VRDetailActivity vr) throws ReflectiveOperationException {
        // The renderer is a private field of VRDetailActivity, so it is read by reflection.
        Field renderer = VRDetailActivity.class.getDeclaredField("renderer");
        renderer.setAccessible(true);
        // A proxy answers every GL10 call with null, so nothing is drawn; 360 × 600 is the surface
        // size passed below.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, a) -> null);
        ((GLSurfaceView.Renderer) renderer.get(vr)).onSurfaceChanged(gl, 360, 600);
    }

    @Test
    public void aModelThatFailsToDownloadClosesItsProgress() {
        // The server has no such file, so the download fails.
        Intent intent = new Intent(app(), VRAllShowActivity.class).putExtra("vrUrl", "http://127.0.0.1:8090/files/none.zip");
        VRAllShowActivity loading = Robolectric.buildActivity(VRAllShowActivity.class, intent).setup().get();
        waitUntil(() -> texts(loading.findViewById(R.id.vr_loading)).contains("加载失败..."));
        // After the failure the progress dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsUrl() {
        // Splash starts Home, which shows the agreement dialog on a first start.
        Robolectric.buildActivity(SplashActivity.class).setup();
        follow(HomeActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        tapSpan(agreement.findViewById(R.id.agreement_content), 0);
        WebViewActivity privacy = follow(WebViewActivity.class);
        assertTrue(AppDriver.screenTexts(privacy).contains("隐私协议"));
        assertEquals("http://admin.shop.example/static/html/privacy-agreement.html",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
        tapSpan(agreement.findViewById(R.id.agreement_content), 1);
        assertEquals("用户协议", next().getStringExtra("title"));
        // Agreeing closes the dialog, and the agreement is then remembered.
        agreement.findViewById(R.id.agreement_agree).performClick();
        assertFalse(agreement.isShowing());
        // Clears the latest-dialog record, so the check below sees only dialogs from the new Home.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup(); // the agreement is asked once
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
    }
}
