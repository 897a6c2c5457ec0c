/*
 * Drives the shop app end to end under Robolectric, from the launcher through the cart, order
 * confirmation and payment, and checks what each screen shows after the server answers. Each test
 * first registers a user at the server held by the Server rule. It then reaches the cart through
 * the cart tab or from a product, and moves between activities with back(), which replays the
 * pause, result and resume order Android uses when a top screen finishes. Cart lines are added
 * straight through ProductDetailPresenter, one at a time, so their order and count are known
 * before the screens are checked. The static helpers keep no fields of their own between calls.
 */
package cn.galvenix.shengchuang.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvenix.shengchuang.AppDriver;
import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.ShoppingInfo;
import cn.galvenix.shengchuang.presenter.impl.ProductDetailPresenter;
import cn.galvenix.shengchuang.view.activity.AddressManagerActivity;
import cn.galvenix.shengchuang.view.activity.CitySelectorActivity;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.activity.OrderConfirmActivity;
import cn.galvenix.shengchuang.view.activity.OrderDetailActivity;
import cn.galvenix.shengchuang.view.activity.ProductDetailActivity;
import cn.galvenix.shengchuang.view.adapter.ShoppingOrdersAdapter;
import cn.galvenix.shengchuang.view.callback.view.Product2ShoppingCallBack;
import cn.galvenix.shengchuang.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import static cn.galvenix.shengchuang.AppDriver.app;
import static cn.galvenix.shengchuang.AppDriver.clickText;
import static cn.galvenix.shengchuang.AppDriver.drag;
import static cn.galvenix.shengchuang.AppDriver.launchToShop;
import static cn.galvenix.shengchuang.AppDriver.next;
import static cn.galvenix.shengchuang.AppDriver.open;
import static cn.galvenix.shengchuang.AppDriver.quiet;
import static cn.galvenix.shengchuang.AppDriver.row;
import static cn.galvenix.shengchuang.AppDriver.screenTexts;
import static cn.galvenix.shengchuang.AppDriver.texts;
import static cn.galvenix.shengchuang.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cart, order confirmation with payment and the WeChat pay result, run from the launcher against
 * the stand-in server. Its helpers (a user, screens opened and left as Android would) serve
 * OrdersAddressMyJobsTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class CartOrderJobsTest {
    /**
     * Credentials registered by user() and typed at every login; the same mobile is also typed as
     * the address phone in confirmJob.
     */
    static final String MOBILE = "13800000001", PASSWORD = "pass1234";

    /**
     * JUnit builds a new test object for each test, so every test gets its own Server, and each
     * test registers its user again.
     */
    @Rule
    public final AppDriver.Server server = new AppDriver.Server();

    @Test
    public void cartJob() throws Exception {
        // No address is saved here: this job only opens the order screen and never submits it.
        user(false);
        ActivityController<HomeActivity> home = launchToShop();
        // Tapping the cart tab while logged out leads to LoginActivity, which the next line picks
        // up.
        home.get().findViewById(R.id.navigation_shopping).performClick();
        ActivityController<LoginActivity> login = open(LoginActivity.class);
        AppDriver.loginWithPassword(login.get(), MOBILE, PASSWORD);
        // Ten adds over nine models: 101 is added twice and becomes one line of quantity 2. That
        // line is row 0 below, so the newest line comes first.
        addToCart(login.get(), 1001, 902, 901, 801, 302, 301, 201, 102, 101, 101);
        // The login hands its intent to the existing singleTask HomeActivity, so Home gets it
        // before the login screen is unwound.
        home.newIntent(next());
        back(login, home, true);
        View cart = tab(home, 2);
        RecyclerView rv = cart.findViewById(R.id.recycler_view);
        // The cart loads in pages of four lines: the first load shows 4, and the two pull-ups
        // bring 8 and then 9.
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        pullUp(cart, rv);
        pullUp(cart, rv);
        assertEquals(9, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("布艺三人沙发", "灰色", "¥ 2999.0", "2", "删除"), texts(row(rv, 0)));

        // Only row 0 is checked: 2 × 2999.0 = 5998.0.
        row(rv, 0).findViewById(R.id.cbox).performClick();
        assertTotal(cart, "¥ 5998.0");
        // The quantity goes from 2 to 3: 3 × 2999.0 = 8997.0.
        row(rv, 0).findViewById(R.id.iv_add_count).performClick();
        assertTotal(cart, "¥ 8997.0");
        // Three decrements from 3 would reach 0, but the count stops at 1. The third click changes
        // nothing, and the total is 1 × 2999.0.
        for (int i = 0; i < 3; i++) {
            row(rv, 0).findViewById(R.id.iv_sub_count).performClick();
        }
        assertTrue(texts(row(rv, 0)).contains("1"));
        assertTotal(cart, "¥ 2999.0");
        // Select-all adds every line at its current quantity, with row 0 now counting once.
        cart.findViewById(R.id.cbox_select_all).performClick();
        assertTotal(cart, "¥ 11342.4");

        // The deleted row is worth 3199.0: 11342.4 − 3199.0 = 8143.4, the total checked once the
        // list has 8 lines.
        row(rv, 1).findViewById(R.id.btn_del).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "confirm");
        waitUntil(() -> rv.getAdapter().getItemCount() == 8);
        assertTotal(cart, "¥ 8143.4"); // the deleted line leaves the total
        // Select-all toggles: off gives 0.0, and on again restores 8143.4.
        cart.findViewById(R.id.cbox_select_all).performClick();
        assertTotal(cart, "¥ 0.0");
        cart.findViewById(R.id.cbox_select_all).performClick();
        assertTotal(cart, "¥ 8143.4");
        refresh(cart.findViewById(R.id.refreshLayout)); // the server's cart, nothing selected
        assertTotal(cart, "¥ 0.0");
        // The reload keeps only the first page, 4 of the 8 remaining lines, and the deleted model
        // is gone from the server too.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(!texts(rv).contains("米白"));
        ((ShoppingInfo) ((ShoppingOrdersAdapter) rv.getAdapter()).getItem(1)).setStatus("0"); // as for a delisted line
        // The status was changed only on the local item. Rebinding row 1 makes the adapter draw it
        // with the delisted label.
        rv.getAdapter().notifyItemChanged(1);
        waitUntil(() -> texts(row(rv, 1)).contains("已下架"));
        CheckBox delisted = row(rv, 1).findViewById(R.id.cbox);
        // A delisted line refuses selection: a toast shows, its box stays unchecked and the total
        // stays at 0.0.
        delisted.performClick();
        waitUntil(() -> "当前产品已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(delisted.isChecked());
        assertEquals("¥ 0.0", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());

        row(rv, 0).findViewById(R.id.cbox).performClick(); // quantities are the cart's again
        // After the reload row 0 shows quantity 2 again, so its total is 2 × 2999.0 and not the
        // locally lowered 1.
        assertTotal(cart, "¥ 5998.0");
        cart.findViewById(R.id.tv_to_pay).performClick();
        // The order screen lists only the checked line, with its quantity shown as x2 and the same
        // total.
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class).get();
        RecyclerView lines = confirm.findViewById(R.id.recycler_view);
        waitUntil(() -> lines.getChildCount() == 1);
        assertEquals(Arrays.asList("布艺三人沙发", "灰色", "¥ 2999.0", "x2"), texts(lines));
        assertEquals("¥ 5998.0", ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void deletingTheLastLineShowsTheEmptyCart() throws Exception {
        user(false);
        ActivityController<HomeActivity> home = login();
        home.get().findViewById(R.id.navigation_shopping).performClick();
        View cart = tab(home, 2);
        waitUntil(() -> texts(cart).contains("购物车空空如也~"));
        // The line is added behind the already shown empty cart, so only the pull-down reload
        // brings it into the list.
        addToCart(home.get(), 101);
        refresh(cart.findViewById(R.id.refreshLayout));
        RecyclerView rv = cart.findViewById(R.id.recycler_view);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(!texts(cart).contains("购物车空空如也~"));
        // A long press on a row asks to delete it, just like the row's delete button in cartJob.
        row(rv, 0).performLongClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "confirm");
        waitUntil(() -> texts(cart).contains("购物车空空如也~"));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void confirmJob() throws Exception {
        // No address yet, so the first submit fails and the address screen is reached from the
        // order screen.
        user(false);
        ActivityController<HomeActivity> home = login();
        home.get().findViewById(R.id.navigation_home).performClick();
        clickText(tab(home, 0), "布艺三人沙发");
        ActivityController<ProductDetailActivity> product = open(ProductDetailActivity.class);
        waitUntil(() -> product.get().findViewById(R.id.tv_product_detail_type).getTag() != null);
        product.get().findViewById(R.id.layout_shopping).performClick();
        waitUntil(() -> "已添加到购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The cart icon sends an intent to Home instead of staying on the product.
        product.get().findViewById(R.id.iv_right).performClick();
        home.newIntent(next());
        product.get().finish(); // HomeActivity is singleTask: the screens above it close
        // Home did not start the product screen for a result, so no result is delivered.
        back(product, home, false);
        View cart = tab(home, 2);
        // The cart holds only this line, so row 0 is the sofa at 2999.0.
        row(cart.findViewById(R.id.recycler_view), 0).findViewById(R.id.cbox).performClick();
        assertTotal(cart, "¥ 2999.0");
        cart.findViewById(R.id.tv_to_pay).performClick();
        ActivityController<OrderConfirmActivity> confirm = open(OrderConfirmActivity.class);

        confirm.get().findViewById(R.id.tv_submit).performClick();
        assertEquals("订单提交失败，请检查提交的订单信息是否正确！", ShadowToast.getTextOfLatestToast());
        confirm.get().findViewById(R.id.layout_accept_address).performClick();
        ActivityController<AddressManagerActivity> address = open(AddressManagerActivity.class);
        address.get().findViewById(R.id.tv_local).performClick();
        ActivityController<CitySelectorActivity> city = open(CitySelectorActivity.class);
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            clickText(city.get().getWindow().getDecorView(), name);
        }
        // The chosen region comes back as the city selector's result, so forResult is true here.
        back(city, address, true);
        View submit = address.get().findViewById(R.id.btn_address_submit);
        assertFalse(submit.isEnabled()); // the region alone
        ((EditText) address.get().findViewById(R.id.et_name)).append("张三"); // typed
        ((EditText) address.get().findViewById(R.id.et_phone)).append(MOBILE);
        ((EditText) address.get().findViewById(R.id.et_detail_address)).append("科技园1号");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The saved address returns to the order screen as its result and is shown there joined
        // without spaces.
        back(address, confirm, true);
        assertTrue(screenTexts(confirm.get()).contains("广东省深圳市南山区科技园1号"));

        confirm.get().findViewById(R.id.layout_pay_type).performClick();
        // The pay-type choice is a popup window, so it is reached through the application's shadow
        // and not as a dialog.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_alipay).performClick();
        assertTrue(screenTexts(confirm.get()).contains("已选择：支付宝"));
        confirm.get().findViewById(R.id.tv_submit).performClick();
        // The Alipay SDK answers unpaid here: the order stays to pay and its detail opens.
        ActivityController<OrderDetailActivity> detail = open(OrderDetailActivity.class);
        // The order screen finishes when the detail opens, so going back from the detail lands on
        // Home.
        assertTrue(confirm.get().isFinishing());
        waitUntil(() -> screenTexts(detail.get()).contains("订单状态：待付款"));
        assertTrue(screenTexts(detail.get()).containsAll(Arrays.asList("张三", MOBILE, "广东省 深圳市 南山区 科技园1号",
                "布艺三人沙发", "¥ 2999.0")));
        detail.get().findViewById(R.id.ibtn_back).performClick();
        back(detail, home, false);
        RecyclerView rv = cart.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(cart).contains("购物车空空如也~"));
        assertEquals(0, rv.getAdapter().getItemCount()); // reloaded: the ordered line left the cart
        Robolectric.buildActivity(OrderConfirmActivity.class).setup().get().findViewById(R.id.tv_submit).performClick();
        assertEquals("订单提交失败，请检查提交的订单信息是否正确！", ShadowToast.getTextOfLatestToast()); // no cart: nothing to submit
    }

    @Test
    public void wechatPayResultOpensTheOrder() throws Exception {
        // An address is already saved, so the order can be submitted at once.
        user(true);
        ActivityController<HomeActivity> home = login();
        // The line is added before the cart tab is shown, so the tab's first load already holds
        // it.
        addToCart(home.get(), 201);
        home.get().findViewById(R.id.navigation_shopping).performClick();
        View cart = tab(home, 2);
        RecyclerView rv = cart.findViewById(R.id.recycler_view);
        row(rv, 0).findViewById(R.id.cbox).performClick();
        cart.findViewById(R.id.tv_to_pay).performClick();
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class).get();
        confirm.findViewById(R.id.layout_pay_type).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_wxpay).performClick();
        assertTrue(screenTexts(confirm).contains("已选择：微信"));
        confirm.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> confirm.wxApi != null); // the pay parameters went to the WeChat SDK

        // No WeChat app here: the SDK's answer is handed over as WeChat would, cancelled.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(app(), WXPayEntryActivity.class)).setup().get();
        // Only the error code is set on the response, and the entry activity's onResp is called
        // directly, as the SDK would call it.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        OrderDetailActivity detail = open(OrderDetailActivity.class).get();
        assertTrue(confirm.isFinishing());
        waitUntil(() -> screenTexts(detail).contains("订单状态：待付款"));
        // 1899.5 is the price of model 201, product 2, added above.
        assertTrue(screenTexts(detail).containsAll(Arrays.asList("真皮单人沙发", "¥ 1899.5")));
        waitUntil(() -> rv.getAdapter().getItemCount() == 0); // the cart reloaded too: the line left it
    }

    // ---- helpers (also used by OrdersAddressMyJobsTest)

    /** The test user, registered and logged in at the server (its token), with an address if asked. */
    static String user(boolean address) throws IOException {
        // Registration must come first, because the next line uses the same mobile and password.
        AppDriver.register(MOBILE, PASSWORD);
        return address ? AppDriver.addAddress(MOBILE, PASSWORD, "科技园1号") : AppDriver.token(MOBILE, PASSWORD);
    }

    /** Cart lines added one by one through the app's ProductDetailPresenter (model id / 100 = product id). */
    static void addToCart(Context context, int... modelIds) {
        // A fresh presenter adds to the cart without the product screen. Its callback counts
        // successes and turns any failure or error into an AssertionError.
        ProductDetailPresenter presenter = new ProductDetailPresenter();
        // One-element array: the anonymous callback can only capture effectively final locals, yet
        // it must count.
        int[] added = {0};
        presenter.setProduct2ShoppingCallBack(new Product2ShoppingCallBack() {
            public void product2ShoppingSuccess() {
                added[0]++;
            }

            public void product2ShoppingFail(String message) {
                throw new AssertionError(message);
            }

            public void product2ShoppingError(int errorCode) {
                throw new AssertionError(errorCode);
            }
        });
        for (int i = 0; i < modelIds.length; i++) {
            // The product id is the model id divided by 100 in integer division, e.g. 1001 gives
            // 10 and 101 gives 1. The quantity is always 1.
            presenter.product2Shopping(context, modelIds[i], modelIds[i] / 100, 1, null);
            // A fixed copy of i + 1 for the lambda, which cannot capture the changing loop
            // variable.
            int n = i + 1;
            // Each success is awaited before the next request, so the server receives the adds in
            // modelIds order.
            waitUntil(() -> added[0] == n);
        }
    }

    /** Launched and logged in from the "my" tab, which stays shown. */
    static ActivityController<HomeActivity> login() {
        ActivityController<HomeActivity> home = launchToShop();
        // Tapping the nickname on the my tab while logged out opens the login screen.
        home.get().findViewById(R.id.navigation_my).performClick();
        tab(home, 3).findViewById(R.id.tv_nick_name).performClick();
        ActivityController<LoginActivity> login = open(LoginActivity.class);
        AppDriver.loginWithPassword(login.get(), MOBILE, PASSWORD);
        home.newIntent(next()); // the login goes back to HomeActivity (singleTask)
        // Home did not start the login for a result, so false.
        back(login, home, false);
        return home;
    }

    /** The view of Home's tab (0 home ... 3 my) once it is shown. */
    static View tab(ActivityController<HomeActivity> home, int index) {
        // Fragment indexes follow the bottom bar, e.g. 2 is the cart and 3 is my, as used in this
        // class.
        Fragment fragment = home.get().getFragment(index);
        waitUntil(() -> fragment.isResumed() && fragment.getView() != null && quiet());
        return fragment.getView();
    }

    /** Once the top screen finishes, Android returns to the one under it, with its result if asked for. */
    static void back(ActivityController<?> top, ActivityController<?> under, boolean forResult) {
        // Polled, because a screen may finish only after a server answer arrives.
        waitUntil(top.get()::isFinishing);
        // Android pauses the finishing screen before the one below it resumes, and it delivers a
        // result before onResume. These steps keep that order.
        top.pause();
        under.pause();
        if (forResult) {
            // The result code and data are what the top screen set with setResult, and its own
            // intent is passed as the request intent.
            shadowOf(under.get()).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(),
                    shadowOf(top.get()).getResultIntent());
        }
        under.resume();
        // The top screen is stopped and destroyed only after the one below resumed, matching the
        // lifecycle order.
        top.stop().destroy();
        waitUntil(AppDriver::quiet);
    }

    static void assertTotal(View cart, String total) {
        TextView price = cart.findViewById(R.id.tv_total_price);
        // Polled, because totals change after adapter callbacks or server answers, not at once.
        waitUntil(() -> total.equals(price.getText().toString()));
    }

    /** Pulls up at the end of the list for its next page, and waits for the answer. */
    static void pullUp(View page, RecyclerView rv) {
        // The drag is made only once the list sits at its last row and cannot scroll further down.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitUntil(() -> !rv.canScrollVertically(1));
        // A negative distance drags upward, the load-more gesture; refresh() drags by +400 for the
        // pull-down.
        drag(page.findViewById(R.id.refreshLayout), -300);
        waitUntil(AppDriver::quiet);
    }

    /** Pulls the refresh layout down (once the last refresh is over), and waits for the answer. */
    static void refresh(View layout) {
        waitUntil(() -> !texts(layout).contains("正在刷新..."));
        drag(layout, 400);
        waitUntil(AppDriver::quiet);
    }
}
