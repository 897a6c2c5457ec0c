/*
 * Tests of the order list and order detail screens, address editing and the "my" tab, driven from
 * the launcher against the server rule. Orders and profile changes are made on the server with
 * post and the token from user(...), then read back through the screens. The page and fragment
 * helpers select a tab of the order list's ViewPager, get that tab's fragment from the pager
 * adapter and wait until its view is visible and loaded. orders(...) builds server answers by hand
 * and feeds them straight to a tab's OrderInfosCallBack.
 */
package cn.galvenix.shengchuang.view;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvenix.shengchuang.AppDriver;
import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.bean.OrderBean;
import cn.galvenix.shengchuang.model.order.Order;
import cn.galvenix.shengchuang.model.user.OrderAddress;
import cn.galvenix.shengchuang.view.activity.AccountActivity;
import cn.galvenix.shengchuang.view.activity.AddressManagerActivity;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.activity.OrderDetailActivity;
import cn.galvenix.shengchuang.view.activity.OrderListActivity;
import cn.galvenix.shengchuang.view.activity.SettingActivity;
import cn.galvenix.shengchuang.view.adapter.OrdersAdapter;
import cn.galvenix.shengchuang.view.callback.view.OrderInfosCallBack;
import cn.galvenix.shengchuang.view.custom.ElemtTabLayout;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static cn.galvenix.shengchuang.AppDriver.launchToShop;
import static cn.galvenix.shengchuang.AppDriver.next;
import static cn.galvenix.shengchuang.AppDriver.open;
import static cn.galvenix.shengchuang.AppDriver.post;
import static cn.galvenix.shengchuang.AppDriver.quiet;
import static cn.galvenix.shengchuang.AppDriver.row;
import static cn.galvenix.shengchuang.AppDriver.screenTexts;
import static cn.galvenix.shengchuang.AppDriver.texts;
import static cn.galvenix.shengchuang.AppDriver.waitUntil;
import static cn.galvenix.shengchuang.view.CartOrderJobsTest.MOBILE;
import static cn.galvenix.shengchuang.view.CartOrderJobsTest.PASSWORD;
import static cn.galvenix.shengchuang.view.CartOrderJobsTest.back;
import static cn.galvenix.shengchuang.view.CartOrderJobsTest.login;
import static cn.galvenix.shengchuang.view.CartOrderJobsTest.pullUp;
import static cn.galvenix.shengchuang.view.CartOrderJobsTest.refresh;
import static cn.galvenix.shengchuang.view.CartOrderJobsTest.tab;
import static cn.galvenix.shengchuang.view.CartOrderJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Order list and detail, addresses and the "my" tab, run from the launcher against the stand-in
 * server (helpers in CartOrderJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersAddressMyJobsTest {
    /**
     * A JSON fragment without braces, holding the six keys that Shop.createOrder and editAddress
     * refuse to accept blank.
     */
    private static final String ADDRESS = "\"contact\":\"张三\",\"mobile\":\"13800000001\",\"province\":\"广东省\","
            + "\"city\":\"深圳市\",\"area\":\"南山区\",\"address\":\"科技园1号\"";
    /**
     * One line for product 1, model 101, count 1.
     */
    private static final String ORDER = "{" + ADDRESS + ",\"productList\":[{\"productId\":1,\"modelId\":101,\"productNum\":1}]}";

    @Rule
    public final AppDriver.Server server = new AppDriver.Server();

    @Test
    public void orderListJob() throws Exception {
        String token = user(true);
        // Five orders with the server's PAGE_SIZE of 4 give totalPage (5 + 3) / 4 = 2: four rows
        // on page 1 and one more after the pull up.
        for (int i = 0; i < 5; i++) {
            post(token, "/app/order/createOrder", ORDER);
        }
        ActivityController<OrderListActivity> list = orderList(login());
        RecyclerView rv = null;
        // Every new order has status "1", so tab 0 (all) and tab 1 (to pay) list the same five
        // orders.
        for (int index = 0; index < 2; index++) { // all, to pay: page 2 of 2 after a pull up
            View page = page(list, index);
            rv = page.findViewById(R.id.recycler_view);
            assertEquals(4, rv.getAdapter().getItemCount());
            pullUp(page, rv);
            assertEquals(5, rv.getAdapter().getItemCount());
            // Row 4 is the single order that the pull up brought in as page 2.
            assertTrue(texts(row(rv, 4)).containsAll(Arrays.asList("布艺三人沙发", "待付款", "¥ 2999.0", "x1")));
            row(rv, 0).findViewById(R.id.tv_btn_pay).performClick();
            waitUntil(() -> ShadowToast.showedToast("支付失败")); // the Alipay SDK answers unpaid here
            // Toasts are reset so that the next assertion reads only the toast from the next tap.
            ShadowToast.reset();
            ((Order) ((OrdersAdapter) rv.getAdapter()).getItem(0)).setPayType("0"); // as for a pay type not known here
            row(rv, 0).findViewById(R.id.tv_btn_pay).performClick();
            assertEquals("对不起，无法识别您的支付类型", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing)); // no loading left
            ((Order) ((OrdersAdapter) rv.getAdapter()).getItem(0)).setPayType("1");
            ShadowToast.reset();
        }
        // After the loop, rv is the list of tab 1 (to pay).
        row(rv, 0).performClick();
        OrderDetailActivity detail = open(OrderDetailActivity.class).get();
        waitUntil(() -> screenTexts(detail).contains("订单状态：待付款"));
        for (int index = 2; index < 4; index++) { // to ship, done
            // Shop never sets a status other than "1", so the to-ship and done tabs stay empty.
            assertTrue(texts(page(list, index)).contains("暂无订单"));
        }
    }

    @Test
    public void orderDetailJob() throws Exception {
        // Two of product 1, model 101 (2999.0 each) and one of product 8, model 801 (护眼台灯, 129.9).
        // The server sums modelPrice × count: 2 × 2999.0 + 129.9 = 6127.9.
        post(user(true), "/app/order/createOrder", "{" + ADDRESS + ",\"productList\":[{\"productId\":1,\"modelId\":101,"
                + "\"productNum\":2},{\"productId\":8,\"modelId\":801,\"productNum\":1}]}");
        ActivityController<OrderListActivity> list = orderList(login());
        RecyclerView rv = page(list, 0).findViewById(R.id.recycler_view);
        // The list row shows the price with no space after ¥, while the detail screen below shows
        // "¥ 6127.9".
        assertTrue(texts(row(rv, 0)).containsAll(Arrays.asList("待付款", "¥6127.9", "共2件")));
        row(rv, 0).performClick();
        OrderDetailActivity detail = open(OrderDetailActivity.class).get();
        assertTrue(screenTexts(detail).containsAll(Arrays.asList("张三", MOBILE, "广东省 深圳市 南山区 科技园1号", "订单状态：待付款",
                "布艺三人沙发", "灰色", "x2", "护眼台灯", "x1", "¥ 6127.9")));
        TextView state = detail.findViewById(R.id.tv_order_state);
        // Shop builds the order number from yyyyMMddHHmmss (14 digits) followed by the id padded
        // to 4, which makes 18 digits.
        assertTrue(((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString().matches("\\d{18}"));
        // The pattern matches Shop's createTime format, yyyy-MM-dd HH:mm:ss.
        assertTrue(((TextView) detail.findViewById(R.id.tv_order_creat_time)).getText().toString().matches("[-\\d]+ [:\\d]+"));
        // Shop's order has no pay time, so the screen shows "--".
        assertEquals("--", ((TextView) detail.findViewById(R.id.tv_order_pay_time)).getText().toString());

        detail.findViewById(R.id.tv_consult).performClick();
        // Both service numbers from the consult dialog's view, in order.
        assertEquals(Arrays.asList("4000000001", "4000000002"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();
        state.setText(""); // cleared, so that the reload after paying shows
        detail.findViewById(R.id.tv_btn_pay).performClick(); // the order's own pay type: Alipay
        // Only a reload after paying can set the cleared state text again.
        waitUntil(() -> "订单状态：待付款".equals(state.getText().toString()));
    }

    @Test
    public void shipAndDoneTabsPageToTheLastPage() throws Exception {
        // No orders are created for this user; the returned token is not needed.
        user(false);
        ActivityController<OrderListActivity> list = orderList(login());
        for (int index = 2; index < 4; index++) {
            View page = page(list, index);
            assertTrue(texts(page).contains("暂无订单"));
            // The server's answers for these tabs (it has no paid orders): page 1 of 2, twice (first
            // view and a refresh), then page 2.
            OrderInfosCallBack fragment = (OrderInfosCallBack) fragment(list, index);
            fragment.orderInfosSuccess(orders(1, 2, 4));
            fragment.orderInfosSuccess(orders(1, 2, 4));
            fragment.orderInfosSuccess(orders(2, 2, 1));
            RecyclerView rv = page.findViewById(R.id.recycler_view);
            // The four orders of page 1 plus the one of page 2 give 5. The second page 1 answer
            // replaced the list instead of adding to it, which would have made 9.
            assertEquals(5, rv.getAdapter().getItemCount());
            pullUp(page, rv);
            // The pull up at page 2 of 2 must end with the no-more-data text and fetch nothing.
            assertTrue(texts(page).contains("没有更多数据了"));
        }
    }

    @Test
    public void editedAddressKeepsItsRegion() throws Exception {
        user(true);
        ActivityController<HomeActivity> home = login();
        tab(home, 3).findViewById(R.id.tv_account).performClick();
        ActivityController<AccountActivity> account = open(AccountActivity.class);
        assertTrue(screenTexts(account.get()).contains("广东省 深圳市 南山区 科技园1号"));
        account.get().findViewById(R.id.layout_accept_address).performClick();
        ActivityController<AddressManagerActivity> address = open(AddressManagerActivity.class);
        assertTrue(screenTexts(address.get()).containsAll(Arrays.asList("张三", MOBILE, "广东省 深圳市 南山区", "科技园1号")));
        ((EditText) address.get().findViewById(R.id.et_name)).setText("李四");
        ((EditText) address.get().findViewById(R.id.et_detail_address)).setText("科技园2号");
        address.get().findViewById(R.id.btn_address_submit).performClick();
        // The last argument differs between callers: true here, false in myTabJob.
        back(address, account, true);
        assertTrue(screenTexts(account.get()).contains("广东省 深圳市 南山区 科技园2号"));
        // The saved contact changed while province, city and area stayed the same.
        OrderAddress saved = account.get().getUserInfo().getAddressList().get(0);
        assertEquals(Arrays.asList("李四", "广东省", "深圳市", "南山区"),
                Arrays.asList(saved.getContact(), saved.getProvince(), saved.getCity(), saved.getArea()));
        // Still a single address: the edit changed the existing one rather than adding one, which
        // Shop.editAddress does only when addressId is absent.
        assertEquals(1, account.get().getUserInfo().getAddressList().size());
    }

    @Test
    public void myTabJob() throws Exception {
        String token = user(false);
        ActivityController<HomeActivity> home = launchToShop();
        home.get().findViewById(R.id.navigation_my).performClick();
        View my = tab(home, 3);
        assertTrue(texts(my).contains("登录/注册"));
        for (int id : new int[]{R.id.tv_order, R.id.tv_shopping, R.id.tv_account}) {
            // While logged out, each of these rows starts the login screen instead of its own.
            my.findViewById(id).performClick(); // login first
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }
        my.findViewById(R.id.tv_nick_name).performClick();
        ActivityController<LoginActivity> login = open(LoginActivity.class);
        AppDriver.loginWithPassword(login.get(), MOBILE, PASSWORD);
        // The intent the login screen started next is handed to the home activity as a new intent.
        home.newIntent(next());
        back(login, home, false);
        // Shop names a new user "用户" followed by mobile.substring(7), the last four digits of the
        // 11-digit mobile, which gives "用户0001" here.
        assertTrue(texts(my).contains("用户0001"));
        post(token, "/app/user/updateUserInfo", "{\"nickName\":\"小明\"}");
        // The nickname is changed on the server only, so just the pull refresh can bring "小明" to
        // the tab.
        refresh(my.findViewById(R.id.refresh_layout));
        assertTrue(texts(my).contains("小明"));

        int[] rows = {R.id.tv_order, R.id.tv_account, R.id.tv_setting};
        Class<?>[] screens = {OrderListActivity.class, AccountActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        my.findViewById(R.id.tv_service).performClick();
        assertEquals(Arrays.asList("4000000001", "4000000002"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();
        // The shopping row does not open a screen; it switches home to tab 2, the cart, which is
        // empty for this user.
        my.findViewById(R.id.tv_shopping).performClick();
        assertTrue(texts(tab(home, 2)).contains("购物车空空如也~"));
    }

    /** The order list, opened from the "my" tab. */
    private static ActivityController<OrderListActivity> orderList(ActivityController<HomeActivity> home) {
        // The tab must belong to a logged-in home, since a logged-out tap opens the login screen
        // instead (see myTabJob).
        tab(home, 3).findViewById(R.id.tv_order).performClick();
        return open(OrderListActivity.class);
    }

    private static Fragment fragment(ActivityController<OrderListActivity> list, int index) {
        return ((FragmentPagerAdapter) ((ViewPager) list.get().findViewById(R.id.vp_content)).getAdapter()).getItem(index);
    }

    /** The list's tab, tapped, once it has loaded. */
    private static View page(ActivityController<OrderListActivity> list, int index) {
        ((ElemtTabLayout) list.get().findViewById(R.id.enhance_tab_layout)).getTabLayout().getTabAt(index).select();
        Fragment fragment = fragment(list, index);
        // Selecting the tab is not enough: the fragment needs a view, must be the visible page,
        // and its loads must have finished.
        waitUntil(() -> fragment.getView() != null && fragment.getUserVisibleHint() && quiet());
        return fragment.getView();
    }

    /** A page of orders to ship as the server would answer it. */
    private static OrderBean orders(int page, int totalPage, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Ids are page × 10 + i, so page 1 gives 10 to 13 and page 2 gives 20, and no two
            // pages share an id. Every order has status "2".
            list.append(i == 0 ? "" : ",").append("{\"orderId\":").append(page * 10 + i)
                    .append(",\"status\":\"2\",\"productList\":[{\"productName\":\"落地灯\",\"productNum\":1}]}");
        }
        // fastjson maps the built text onto OrderBean, as the app would parse a real answer.
        return JSON.parseObject("{\"page\":" + page + ",\"totalPage\":" + totalPage + ",\"list\":[" + list + "]}", OrderBean.class);
    }
}
