package cn.galvenix.shengchuang.presenter;

import cn.galvenix.shengchuang.AppDriver;
import cn.galvenix.shengchuang.model.bean.OrderBean;
import cn.galvenix.shengchuang.model.bean.OrderCommitBean;
import cn.galvenix.shengchuang.model.bean.request.AddressRequestBean;
import cn.galvenix.shengchuang.model.bean.request.ProductRequestBean;
import cn.galvenix.shengchuang.model.home.ShoppingBean;
import cn.galvenix.shengchuang.model.home.ShoppingInfo;
import cn.galvenix.shengchuang.model.order.Order;
import cn.galvenix.shengchuang.presenter.impl.OrderCommitPresenter;
import cn.galvenix.shengchuang.presenter.impl.OrderDetailPresenter;
import cn.galvenix.shengchuang.presenter.impl.OrderInfosPresenter;
import cn.galvenix.shengchuang.presenter.impl.ProductDetailPresenter;
import cn.galvenix.shengchuang.presenter.impl.ShoppingPresenter;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.callback.view.OrderCommitCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderDetailCallBack;
import cn.galvenix.shengchuang.view.callback.view.OrderInfosCallBack;
import cn.galvenix.shengchuang.view.callback.view.Product2ShoppingCallBack;
import cn.galvenix.shengchuang.view.callback.view.ShoppingDelCallBack;
import cn.galvenix.shengchuang.view.callback.view.ShoppingInfoCallBack;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Cart and orders of a logged-in user, through the presenters as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class ShopPresentersTest {
    @Rule
    public final AppDriver.Server server = new AppDriver.Server();
    private final Reports reports = new Reports();
    private final ShoppingPresenter shopping = new ShoppingPresenter();
    private HomeActivity home; // the screen the cart tab lives in, opened by the login: its requests send the token

    @Before
    public void setUp() throws Exception {
        AppDriver.register("13800000002", "abc123");
        Intent intent = new Intent(AppDriver.app(), LoginActivity.class)
                .putExtra("sourcePageType", 605).putExtra("targetPageType", 2); // as the "my" tab opens it
        AppDriver.loginWithPassword(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(), "13800000002", "abc123");
        home = AppDriver.follow(HomeActivity.class);
        shopping.setShoppingInfoCallBack(reports.as(ShoppingInfoCallBack.class));
        shopping.setShoppingDelCallBack(reports.as(ShoppingDelCallBack.class));
    }

    /** The product screen's add to cart, one of the model. */
    private void add(int productId, int modelId) {
        ProductDetailPresenter detail = new ProductDetailPresenter();
        detail.setProduct2ShoppingCallBack(reports.as(Product2ShoppingCallBack.class));
        detail.product2Shopping(home, modelId, productId, 1, null);
        reports.next("product2ShoppingSuccess");
    }

    private ShoppingBean cart(int pageNo) {
        shopping.shoppings(home, pageNo);
        return (ShoppingBean) reports.next("shoppingInfoSuccess")[0];
    }

    @Test
    public void cartAddsListsInPagesAndDeletes() {
        add(1, 101);
        add(1, 102);
        add(2, 201);
        add(3, 301);
        add(4, 401);
        add(1, 101);
        assertEquals(4, cart(1).getList().size());
        ShoppingBean page2 = cart(2);
        assertEquals(2, page2.getTotalPage());
        ShoppingInfo first = page2.getList().get(0);
        assertEquals(101, (int) first.getModelId());
        assertEquals(2, (int) first.getProductNum());

        shopping.shoppingDel(home, 4, first.getProductId(), first.getModelId(), first.getProductNum(), first.getShopCarId());
        assertEquals(4, reports.next("shoppingDelSuccess")[0]);
        ShoppingBean left = cart(1);
        assertEquals(1, left.getTotalPage());
        for (ShoppingInfo line : left.getList()) {
            assertNotEquals(101, (int) line.getModelId());
        }
    }

    @Test
    public void orderFromCartLinesIsListedToPayAndInDetail() {
        add(1, 101);
        add(1, 101);
        add(6, 601);
        List<ProductRequestBean> products = new ArrayList<>();
        for (ShoppingInfo line : cart(1).getList()) { // as the confirmation screen builds them
            ProductRequestBean product = new ProductRequestBean();
            product.setProductId(line.getProductId());
            product.setModelId(line.getModelId());
            product.setModelPrice(line.getModelPrice());
            product.setProductNum(line.getProductNum());
            products.add(product);
        }
        AddressRequestBean address = new AddressRequestBean();
        address.setContact("张三");
        address.setMobile("13800000002");
        address.setProvince("广东省");
        address.setCity("深圳市");
        address.setArea("南山区");
        address.setAddress("科技园1号");
        address.setAmount(6357.0);
        address.setProductNum(3);
        OrderCommitPresenter commit = new OrderCommitPresenter();
        commit.setOrderCommitCallBack(reports.as(OrderCommitCallBack.class));
        commit.commitOrder(home, address, products);
        Integer orderId = ((OrderCommitBean) reports.next("orderCommitSuccess")[0]).getOrderId();

        OrderInfosPresenter infos = new OrderInfosPresenter();
        infos.setOrderInfosCallBack(reports.as(OrderInfosCallBack.class));
        infos.orderInfos(home, "1", 1);
        List<Order> toPay = ((OrderBean) reports.next("orderInfosSuccess")[0]).getList();
        assertEquals(1, toPay.size());
        assertEquals(orderId, toPay.get(0).getOrderId());
        infos.orderInfos(home, "2", 1);
        assertEquals(0, ((OrderBean) reports.next("orderInfosSuccess")[0]).getList().size());

        OrderDetailPresenter detail = new OrderDetailPresenter();
        detail.setOrderDetailCallBack(reports.as(OrderDetailCallBack.class));
        detail.orderDetail(home, orderId);
        Order order = (Order) reports.next("orderDetailSuccess")[0];
        assertEquals("1", order.getStatus());
        assertEquals(2 * 2999.0 + 359.0, order.getAmount(), 0.001);
        assertEquals(2, order.getProductList().size());
        assertEquals("南山区", order.getArea());
    }
}
