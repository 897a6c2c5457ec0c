package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shop server's state and what each API path does: the catalogue read from shop.json, users
 * with their SMS codes and tokens, addresses, carts, orders and their payment parameters. Calls
 * run one at a time (on the HTTP server's single dispatcher thread).
 */
class Shop {
    static final int PAGE_SIZE = 4;
    static final long CODE_LIFE = 5 * 60 * 1000L;
    static final String[] ADDRESS_KEYS = {"contact", "mobile", "province", "city", "area", "address"};
    /** The last SMS code sent to each mobile, read by tests through ShopServer.lastCode. */
    static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    /** A refused call: answered with success false, this code and the message. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final File dir;
    private final JSONObject data;
    private final Map<Integer, JSONObject> products = new LinkedHashMap<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, Object[]> codes = new HashMap<>(); // "mobile#codeType" -> {code, expiry}
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1; // ids of users, addresses, cart lines, orders and uploads
    String message; // the success message of the current call
    String issued;  // the token the current call issued, for the Authorization response header

    Shop(File dir) throws IOException {
        this.dir = dir;
        data = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "shop.json").toPath()), "UTF-8"));
        LAST_CODES.clear();
        Map<Integer, String> typeNames = new HashMap<>();
        for (JSONObject c : list(data, "categories")) typeNames.put(c.getInteger("typeId"), c.getString("typeName"));
        for (JSONObject p : list(data, "products")) {
            p.put("typeName", typeNames.get(p.getInteger("typeId")));
            products.put(p.getInteger("productId"), p);
        }
    }

    /** Answers an API path: returns the reply's data, or throws a Refusal. */
    Object call(String path, JSONObject q, String token) {
        message = "成功";
        issued = null;
        switch (path) {
            case "/app/params/getInitParams": return new JSONObject().fluentPut("consumerTel", data.get("consumerTel"));
            case "/app/recommend/getStartPageList": return data.get("splash");
            case "/app/recommend/getSlideList": return data.get("banners");
            case "/app/producttype/getProductTypeList": return data.get("categories");
            case "/app/area/getAreaList": return data.get("regions");
            case "/app/product/getHomePageProductList": return blocks();
            case "/app/product/getProductList": return page(products(q.getIntValue("typeId"), null), q.getInteger("pageNo"));
            case "/app/product/searchProduct":
                String keyword = q.getString("keyword");
                if (blank(keyword)) throw new Refusal("403", "请输入合法的关键词...");
                return page(products(0, keyword.trim()), q.getInteger("pageNo"));
            case "/app/product/getProductDetail": return product(q.getInteger("productId"));
            case "/app/sms/getVerifyCode": return sendCode(q.getString("mobile"), q.getIntValue("codeType"));
            case "/app/user/register": return register(q);
            case "/app/login": return login(q);
            case "/app/thirdLogin": return thirdLogin(q);
            case "/app/bindLogin": return bindLogin(q);
            case "/app/user/forgetPassword":
                JSONObject u = byMobile(q.getString("mobile"));
                if (u == null) throw new Refusal("404", "该手机号未注册");
                if (blank(q.getString("passwd"))) throw new Refusal("403", "请输入新密码");
                useCode(q.getString("mobile"), 3, q.getString("smscode"));
                setPassword(u, q.getString("passwd"));
                message = "密码重置成功";
                return null;
            default:
                if (!path.matches("/app/(user|address|shopcar|order)/\\w+")) throw new Refusal("404", "接口不存在");
                return userCall(path, q, user(token));
        }
    }

    /** The paths that need the user of the Authorization token. */
    private Object userCall(String path, JSONObject q, JSONObject u) {
        switch (path) {
            case "/app/user/getUserInfo": return info(u);
            case "/app/user/updateUserInfo":
                if (!blank(q.getString("nickName"))) u.put("nickName", q.getString("nickName"));
                if (!blank(q.getString("avatar"))) u.put("avatar", q.getString("avatar"));
                message = "修改成功";
                return info(u);
            case "/app/user/updatePassword":
                String old = q.getString("oldPasswd");
                if (old == null || !old.equals(u.getString("passwd"))) throw new Refusal("403", "原密码错误");
                if (blank(q.getString("newPasswd"))) throw new Refusal("403", "请输入新密码");
                setPassword(u, q.getString("newPasswd"));
                message = "密码修改成功";
                return null;
            case "/app/address/editAddress": return editAddress(u, q);
            case "/app/shopcar/addShopCar": return addToCart(u, q);
            case "/app/shopcar/getShopCarList": return page(list(u, "cart"), q.getInteger("pageNo"));
            case "/app/shopcar/deleteShopCar": return deleteFromCart(u, q);
            case "/app/order/createOrder": return createOrder(u, q);
            case "/app/order/getOrderList":
                String status = q.getString("status");
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject o : orders)
                    if (o.get("userId").equals(u.get("userId")) && (blank(status) || status.equals(o.getString("status")))) mine.add(o);
                return page(mine, q.getInteger("pageNo"));
            case "/app/order/getOrderDetail": return order(u, q.getInteger("orderId"));
            case "/app/order/getWxPayInfo": return wxPay(payable(u, q));
            case "/app/order/getAliPayInfo": return aliPay(payable(u, q));
            default: throw new Refusal("404", "接口不存在");
        }
    }

    // ---- catalogue

    private JSONArray blocks() {
        JSONArray out = new JSONArray();
        for (JSONObject b : list(data, "blocks")) {
            JSONArray ps = new JSONArray();
            for (Object id : b.getJSONArray("productIds")) ps.add(products.get(id));
            out.add(new JSONObject().fluentPut("typeId", b.get("typeId")).fluentPut("typeName", b.get("typeName")).fluentPut("productList", ps));
        }
        return out;
    }

    /** Products of a category (0 = all) whose name or category name holds the keyword (null = any). */
    private List<JSONObject> products(int typeId, String keyword) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : products.values())
            if ((typeId == 0 || p.getIntValue("typeId") == typeId)
                    && (keyword == null || p.getString("productName").contains(keyword) || p.getString("typeName").contains(keyword))) out.add(p);
        return out;
    }

    private JSONObject product(Integer id) {
        JSONObject p = products.get(id);
        if (p == null) throw new Refusal("404", "商品不存在");
        return p;
    }

    private static JSONObject model(JSONObject p, Integer modelId) {
        for (JSONObject m : list(p, "modelList")) if (m.getInteger("modelId").equals(modelId)) return m;
        throw new Refusal("404", "商品型号不存在");
    }

    /** Page pageNo (from 1) of the list, as {page, totalPage, list}. */
    private static JSONObject page(List<JSONObject> all, Integer pageNo) {
        int page = pageNo == null || pageNo < 1 ? 1 : pageNo, from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new JSONObject().fluentPut("page", page).fluentPut("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE)
                .fluentPut("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    // ---- users

    private Object sendCode(String mobile, int type) {
        checkMobile(mobile);
        if (type == 1 && byMobile(mobile) != null) throw new Refusal("403", "该手机号已注册");
        if ((type == 2 || type == 3) && byMobile(mobile) == null) throw new Refusal("404", "该手机号未注册");
        if (type < 1 || type > 4) throw new Refusal("403", "验证码类型错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "#" + type, new Object[]{code, System.currentTimeMillis() + CODE_LIFE});
        LAST_CODES.put(mobile, code);
        System.out.println("SMS to " + mobile + " (codeType " + type + "): " + code);
        message = "验证码已发送";
        return null;
    }

    /** Checks and uses up the code last sent to the mobile for this purpose. */
    private void useCode(String mobile, int type, String code) {
        Object[] sent = codes.get(mobile + "#" + type);
        if (sent == null || !sent[0].equals(code)) throw new Refusal("403", "验证码错误");
        codes.remove(mobile + "#" + type);
        if ((Long) sent[1] < System.currentTimeMillis()) throw new Refusal("403", "验证码已过期，请重新获取");
    }

    private Object register(JSONObject q) {
        String mobile = q.getString("mobile");
        checkMobile(mobile);
        if (byMobile(mobile) != null) throw new Refusal("403", "该手机号已注册");
        if (blank(q.getString("passwd"))) throw new Refusal("403", "请输入密码");
        useCode(mobile, 1, q.getString("smscode"));
        message = "注册成功";
        return issue(newUser(mobile, q.getString("passwd")));
    }

    /** loginType 1: by the SMS code (codeType 2); otherwise by password. */
    private Object login(JSONObject q) {
        String mobile = q.getString("mobile"), passwd = q.getString("passwd");
        JSONObject u = byMobile(mobile);
        if (u == null) throw new Refusal("404", "该手机号未注册");
        if (q.getIntValue("loginType") == 1) useCode(mobile, 2, q.getString("smscode"));
        else if (passwd == null || !passwd.equals(u.getString("passwd"))) throw new Refusal("403", "密码错误");
        message = "登录成功";
        return issue(u);
    }

    /** loginType 1 WeChat, 2 QQ; an openId bound to no user answers 100018 / 100019. */
    private Object thirdLogin(JSONObject q) {
        int type = q.getIntValue("loginType");
        String openId = q.getString("openId");
        if (blank(openId)) throw new Refusal("403", "授权信息无效");
        for (JSONObject u : users)
            if (openId.equals(u.getString(openKey(type)))) {
                message = "登录成功";
                return issue(u);
            }
        throw new Refusal(type == 1 ? "100018" : "100019", "请先绑定手机号");
    }

    /** Binds the openId to the mobile's user (made if the mobile is new), checked by a codeType 4 code. */
    private Object bindLogin(JSONObject q) {
        String mobile = q.getString("mobile"), openId = q.getString("openId");
        checkMobile(mobile);
        if (blank(openId)) throw new Refusal("403", "授权信息无效");
        useCode(mobile, 4, q.getString("smscode"));
        JSONObject u = byMobile(mobile);
        if (u == null) u = newUser(mobile, null);
        u.put(openKey(q.getIntValue("bindType")), openId);
        message = "绑定成功";
        return issue(u);
    }

    private static String openKey(int type) {
        return type == 1 ? "wxOpenId" : "qqOpenId";
    }

    private JSONObject issue(JSONObject u) {
        issued = UUID.randomUUID().toString().replace("-", "");
        tokens.put(issued, u);
        return new JSONObject().fluentPut("token", issued);
    }

    JSONObject user(String token) {
        if (blank(token)) throw new Refusal("401", "请先登录");
        JSONObject u = tokens.get(token);
        if (u == null) throw new Refusal("401", "登录已失效，请重新登录");
        return u;
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject u : users) if (u.getString("mobile").equals(mobile)) return u;
        return null;
    }

    private JSONObject newUser(String mobile, String passwd) {
        JSONObject u = new JSONObject().fluentPut("userId", nextId++).fluentPut("mobile", mobile).fluentPut("passwd", passwd)
                .fluentPut("nickName", "用户" + mobile.substring(7)).fluentPut("avatar", "").fluentPut("email", "").fluentPut("sex", 0)
                .fluentPut("addressList", new JSONArray()).fluentPut("cart", new JSONArray());
        users.add(u);
        return u;
    }

    private static JSONObject info(JSONObject u) {
        JSONObject info = new JSONObject();
        for (String k : new String[]{"mobile", "nickName", "avatar", "email", "sex", "addressList"}) info.put(k, u.get(k));
        return info;
    }

    /** A new password logs the user out everywhere. */
    private void setPassword(JSONObject u, String passwd) {
        u.put("passwd", passwd);
        tokens.values().removeIf(t -> t == u);
    }

    private static void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Refusal("403", "请输入正确的手机号");
    }

    /** addressId null adds an address, otherwise that address is changed. */
    private Object editAddress(JSONObject u, JSONObject q) {
        for (String k : ADDRESS_KEYS) if (blank(q.getString(k))) throw new Refusal("403", "请填写完整的收货地址");
        Integer id = q.getInteger("addressId");
        JSONObject a = null;
        if (id == null) list(u, "addressList").add(a = new JSONObject().fluentPut("addressId", nextId++));
        else for (JSONObject x : list(u, "addressList")) if (id.equals(x.getInteger("addressId"))) a = x;
        if (a == null) throw new Refusal("404", "收货地址不存在");
        for (String k : ADDRESS_KEYS) a.put(k, q.getString(k));
        message = "保存成功";
        return a;
    }

    // ---- cart and orders

    private static JSONObject item(JSONObject p, JSONObject m, int num) {
        return new JSONObject().fluentPut("productId", p.get("productId")).fluentPut("modelId", m.get("modelId"))
                .fluentPut("productName", p.get("productName")).fluentPut("modelName", m.get("modelName"))
                .fluentPut("modelPrice", m.get("modelPrice")).fluentPut("productNum", num).fluentPut("simpleImgUrl", p.get("simpleImgUrl"));
    }

    /** The same model again adds to its line's count; new lines come first. */
    private Object addToCart(JSONObject u, JSONObject q) {
        JSONObject p = product(q.getInteger("productId")), m = model(p, q.getInteger("modelId"));
        int num = q.getInteger("productNum") == null ? 1 : q.getIntValue("productNum");
        message = "已添加到购物车";
        for (JSONObject line : list(u, "cart"))
            if (line.get("modelId").equals(m.get("modelId"))) return line.fluentPut("productNum", line.getIntValue("productNum") + num);
        JSONObject line = item(p, m, num).fluentPut("shopCarId", nextId++).fluentPut("status", "1");
        list(u, "cart").add(0, line);
        return line;
    }

    /** Removes the line shopCarId names, or without it the line of modelId. */
    private Object deleteFromCart(JSONObject u, JSONObject q) {
        Integer id = q.getInteger("shopCarId"), modelId = q.getInteger("modelId");
        for (Iterator<JSONObject> it = list(u, "cart").iterator(); it.hasNext(); ) {
            JSONObject line = it.next();
            if (id != null ? id.equals(line.getInteger("shopCarId")) : line.getInteger("modelId").equals(modelId)) {
                it.remove();
                message = "删除成功";
                return null;
            }
        }
        throw new Refusal("404", "购物车中没有该商品");
    }

    /** An order of the lines sent (priced from the catalogue) to the address sent, status "1" to pay. */
    private Object createOrder(JSONObject u, JSONObject q) {
        if (q.getJSONArray("productList") == null || q.getJSONArray("productList").isEmpty())
            throw new Refusal("403", "请选择要购买的商品");
        for (String k : ADDRESS_KEYS) if (blank(q.getString(k))) throw new Refusal("403", "请填写收货地址");
        JSONArray items = new JSONArray();
        double amount = 0;
        int count = 0;
        for (JSONObject line : list(q, "productList")) {
            JSONObject p = product(line.getInteger("productId")), m = model(p, line.getInteger("modelId"));
            int num = line.getInteger("productNum") == null ? 1 : line.getIntValue("productNum");
            items.add(item(p, m, num));
            amount += m.getDoubleValue("modelPrice") * num;
            count += num;
        }
        int id = nextId++;
        JSONObject o = new JSONObject().fluentPut("orderId", id)
                .fluentPut("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id))
                .fluentPut("userId", u.get("userId")).fluentPut("status", "1").fluentPut("payType", "1")
                .fluentPut("amount", Math.round(amount * 100) / 100.0).fluentPut("productNum", count)
                .fluentPut("createTime", now()).fluentPut("productList", items);
        for (String k : ADDRESS_KEYS) o.put(k, q.getString(k));
        orders.add(0, o);
        message = "下单成功";
        return new JSONObject().fluentPut("orderId", id);
    }

    private JSONObject order(JSONObject u, Integer orderId) {
        for (JSONObject o : orders) if (o.get("orderId").equals(orderId) && o.get("userId").equals(u.get("userId"))) return o;
        throw new Refusal("404", "订单不存在");
    }

    /** The user's orders named by orderIds, all still to pay. */
    private List<JSONObject> payable(JSONObject u, JSONObject q) {
        JSONArray ids = q.getJSONArray("orderIds");
        if (ids == null || ids.isEmpty()) throw new Refusal("403", "请选择要支付的订单");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject o = order(u, ids.getInteger(i));
            if (!"1".equals(o.getString("status"))) throw new Refusal("403", "订单已支付或已关闭");
            out.add(o);
        }
        return out;
    }

    // Payment parameters as a billing service would hand them to the SDKs, unsigned; the orders
    // stay unpaid, they only take the pay type.

    private Object wxPay(List<JSONObject> os) {
        for (JSONObject o : os) o.put("payType", "2");
        return new JSONObject().fluentPut("appid", "YOUR_WX_APP_ID").fluentPut("partnerid", "YOUR_WX_PARTNER_ID")
                .fluentPut("prepayid", "wx" + os.get(0).getString("orderNo")).fluentPut("package", "Sign=WXPay")
                .fluentPut("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", "");
    }

    private Object aliPay(List<JSONObject> os) {
        double total = 0;
        StringBuilder nos = new StringBuilder();
        for (JSONObject o : os) {
            o.put("payType", "1");
            total += o.getDoubleValue("amount");
            nos.append(nos.length() == 0 ? "" : ",").append(o.getString("orderNo"));
        }
        String biz = new JSONObject().fluentPut("out_trade_no", nos.toString()).fluentPut("total_amount", String.format("%.2f", total))
                .fluentPut("subject", list(os.get(0), "productList").get(0).getString("productName"))
                .fluentPut("product_code", "QUICK_MSECURITY_PAY").toJSONString();
        // The order string names sign_type RSA2 but carries no sign parameter. The Alipay app SDK
        // needs a signed order string to take a payment, so a payment started with these
        // parameters does not go through.
        return new JSONObject().fluentPut("alipayParams", "app_id=YOUR_ALI_APP_ID&biz_content=" + encode(biz)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + encode(now()) + "&version=1.0");
    }

    // ---- files

    /** Keeps an uploaded file of the user; answers its URL. */
    String upload(String token, byte[] file) {
        user(token);
        String name = "avatar-" + nextId++ + ".jpg";
        uploads.put(name, file);
        message = "上传成功";
        return "/files/" + name;
    }

    /** An uploaded file or a file of the data folder, or null. */
    byte[] file(String name) throws IOException {
        if (uploads.containsKey(name)) return uploads.get(name);
        File f = new File(dir, name);
        return name.contains("/") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }

    // ---- helpers

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(JSONObject o, String key) {
        return (List<JSONObject>) (List<?>) o.getJSONArray(key);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
