/*
 * Part of the shop server's replacement: the cart page (list, check marks, quantities, delete), the
 * order confirmation (preview) and the commit that makes the order.
 *
 * The cart is grouped by kind: cross-border goods (mType "1", sent from the bonded warehouse) and
 * duty-paid goods (mType "2"); the two kinds are checked out apart. Prices include the taxes, so
 * the tax lines are zero. Shipping is free from FREE_SHIPPING up, else FREIGHT. There are no
 * promotions (every group has mjId "0"). The order goes to the address the app chose, else the
 * default one, and uses the coupon the app chose, else the largest one it can use.
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.userRoute;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CartRoutes {

    static final BigDecimal FREE_SHIPPING = new BigDecimal("88");
    static final BigDecimal FREIGHT = new BigDecimal("10");
    /** Goods sold duty-paid from stock at home; the rest are cross-border. */
    static final Set<String> DUTY_PAID = Set.of("301", "302", "303");
    /** How many goods an empty cart recommends. */
    static final int RECOMMENDED = 6;

    /** The goods ids each user has unchecked in the cart (by phone); all other lines are checked. */
    static final Map<String, Set<String>> unchecked = new HashMap<>();

    static void register() {
        userRoute("order/getGwcB", (req, user) -> {
            return cart(user.phone, req.p("goodsIdArray"));
        });
        userRoute("order/updateGwcNum", (req, user) -> {
            Carts.Line line = line(user.phone, req.p("goodsId"));
            if (line == null) {
                return fail("购物车中没有该商品");
            }
            int num = line.num + req.num("num", 0);
            if (num < 1) {
                return fail("数量不能少于1件");
            }
            Catalog.Goods goods = Catalog.goods(line.goodsId);
            if (goods == null || num > goods.stock) {
                return fail("库存不足");
            }
            line.num = num;
            return ok("修改成功");
        });
        userRoute("order/delGwcNum", (req, user) -> {
            Set<String> ids = ids(req.p("goodsId"));
            if (ids.isEmpty()) {
                return fail("请选择要删除的商品");
            }
            Carts.cart(user.phone).removeIf(line -> ids.contains(line.goodsId));
            return ok("删除成功");
        });
        userRoute("order/yOrder", (req, user) -> {
            Map<String, Integer> items = items(req.p("data"));
            String error = check(items);
            if (error != null) {
                return fail(error);
            }
            List<Object> goodsList = new ArrayList<>();
            BigDecimal goodsMoney = BigDecimal.ZERO;
            for (Map.Entry<String, Integer> item : items.entrySet()) {
                Catalog.Goods goods = Catalog.goods(item.getKey());
                goodsList.add(obj("goodsName", goods.name, "goodsImg", ShopServer.img(goods.img),
                        "goodsNum", String.valueOf(item.getValue()), "goodsPrice", goods.price, "mName", "标准装"));
                goodsMoney = goodsMoney.add(new BigDecimal(goods.price).multiply(BigDecimal.valueOf(item.getValue())));
            }
            BigDecimal freight = freight(goodsMoney);
            MoneyRoutes.UserCoupon coupon = MoneyRoutes.couponFor(user.phone, req.p("userYhId"), goodsMoney);
            BigDecimal couponMoney = coupon == null ? BigDecimal.ZERO : MoneyRoutes.value(coupon);
            MineRoutes.Address a = address(user.phone, req.p("addressId"));
            return ok("", "userYhId", coupon == null ? "" : coupon.id,
                    "sfMoney", money(goodsMoney.add(freight).subtract(couponMoney).max(BigDecimal.ZERO)),
                    "goodsMoney", money(goodsMoney), "userTaxes", money(BigDecimal.ZERO),
                    "yfMoney", money(freight), "couponMoney", money(couponMoney), "toYhMoney", money(goodsMoney),
                    "yhTitle", coupon == null ? "暂无可用优惠券" : Catalog.coupon(coupon.couponId).name,
                    "freeMoney", money(user.balance),
                    "address", a == null ? obj("addressId", "", "name", "", "tel", "", "address", "请选择收货地址")
                            : obj("addressId", a.id, "name", a.name, "tel", a.tel, "address", place(a)),
                    "goodsList", goodsList, "mjIdTypeList", new ArrayList<>());
        });
        userRoute("order/order", (req, user) -> {
            Map<String, Integer> items = items(req.p("data"));
            String error = check(items);
            if (error != null) {
                return fail(error);
            }
            MineRoutes.Address a = address(user.phone, req.p("addressId"));
            if (a == null) {
                return fail("请选择收货地址");
            }
            Orders.Order order = Orders.create(user.phone);
            order.addressName = a.name;
            order.addressTel = a.tel;
            order.address = place(a);
            for (Map.Entry<String, Integer> entry : items.entrySet()) {
                Catalog.Goods goods = Catalog.goods(entry.getKey());
                Orders.Item item = new Orders.Item();
                item.goodsId = goods.id;
                item.name = goods.name;
                item.img = ShopServer.img(goods.img);
                item.price = goods.price;
                item.num = entry.getValue();
                order.items.add(item);
                order.goodsMoney = order.goodsMoney.add(new BigDecimal(goods.price).multiply(BigDecimal.valueOf(item.num)));
                goods.stock -= item.num;
                goods.sales += item.num;
            }
            order.freight = freight(order.goodsMoney);
            MoneyRoutes.UserCoupon coupon = MoneyRoutes.couponFor(user.phone, req.p("userYhId"), order.goodsMoney);
            if (coupon != null) {
                coupon.used = true;
                order.couponId = coupon.id;
                order.couponMoney = MoneyRoutes.value(coupon);
            }
            order.remark = req.p("memo");
            // "1": checked out from the cart, whose lines are now ordered
            if (req.p("formtType").equals("1")) {
                Carts.cart(user.phone).removeIf(line -> items.containsKey(line.goodsId));
            }
            return ok("下单成功", "orderId", order.id, "orderSn", order.orderSn, "money", money(order.total()));
        });
    }

    /** The cart, after unchecking exactly the goods in uncheckIds (a comma list) and checking the rest. */
    private static Object cart(String phone, String uncheckIds) {
        List<Carts.Line> lines = Carts.cart(phone);
        Set<String> off = unchecked.computeIfAbsent(phone, p -> new HashSet<>());
        off.clear();
        off.addAll(ids(uncheckIds));
        if (lines.isEmpty()) {
            List<Object> recommended = new ArrayList<>();
            List<Catalog.Goods> goods = new ArrayList<>(Catalog.INSTANCE.goods);
            goods.sort(Comparator.comparingInt((Catalog.Goods g) -> g.sales).reversed());
            for (Catalog.Goods g : goods.subList(0, Math.min(RECOMMENDED, goods.size()))) {
                recommended.add(obj("goodsId", g.id, "goodsName", g.name, "price", g.price, "mPrice", g.mPrice,
                        "mImg", ShopServer.img(g.img), "soldOut", g.stock > 0 ? "1" : "0"));
            }
            return obj("result", "2", "msg", "购物车是空的", "shopingCarNum", "0", "allChecked", "0",
                    "totalMoney", money(BigDecimal.ZERO), "totalTaxes", money(BigDecimal.ZERO),
                    "yhMoney", money(BigDecimal.ZERO), "byMoney", "0", "list", new ArrayList<>(),
                    "tjGoodsList", recommended);
        }
        List<Object> kinds = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        boolean allChecked = true;
        boolean anyInStock = false;
        for (String kind : new String[]{"1", "2"}) {
            List<Object> goodsList = new ArrayList<>();
            boolean kindChecked = true;
            boolean kindInStock = false;
            for (Carts.Line line : lines) {
                Catalog.Goods g = Catalog.goods(line.goodsId);
                if (g == null || !mType(g).equals(kind)) {
                    continue;
                }
                boolean inStock = g.stock > 0;
                boolean checked = inStock && !off.contains(g.id);
                if (inStock) {
                    kindInStock = true;
                    kindChecked &= checked;
                }
                if (checked) {
                    total = total.add(new BigDecimal(g.price).multiply(BigDecimal.valueOf(line.num)));
                }
                goodsList.add(obj("goodsId", g.id, "goodsName", g.name, "goodsImg", ShopServer.img(g.img),
                        "mName", "标准装", "price", g.price, "taxes", money(BigDecimal.ZERO),
                        "buyNum", String.valueOf(line.num), "checked", checked ? "1" : "0",
                        "soldOut", inStock ? "1" : "0", "tjType", "1", "mType", kind));
            }
            if (goodsList.isEmpty()) {
                continue;
            }
            anyInStock |= kindInStock;
            allChecked &= kindChecked;
            Map<String, Object> group = obj("mjId", "0", "type", "", "title", "", "content", "", "goodsList", goodsList);
            List<Object> groups = new ArrayList<>();
            groups.add(group);
            kinds.add(obj("type", kind, "name", kind.equals("1") ? "跨境商品" : "完税商品",
                    "checked", kindInStock && kindChecked ? "1" : "0", "list", groups));
        }
        BigDecimal toFree = total.signum() > 0 && total.compareTo(FREE_SHIPPING) < 0
                ? FREE_SHIPPING.subtract(total) : BigDecimal.ZERO;
        return ok("", "shopingCarNum", String.valueOf(Carts.count(phone)),
                "allChecked", anyInStock && allChecked ? "1" : "0", "totalMoney", money(total),
                "totalTaxes", money(BigDecimal.ZERO), "yhMoney", money(BigDecimal.ZERO),
                "byMoney", toFree.signum() == 0 ? "0" : money(toFree), "list", kinds,
                "tjGoodsList", new ArrayList<>());
    }

    static String mType(Catalog.Goods goods) {
        return DUTY_PAID.contains(goods.id) ? "2" : "1";
    }

    private static Carts.Line line(String phone, String goodsId) {
        for (Carts.Line line : Carts.cart(phone)) {
            if (line.goodsId.equals(goodsId)) {
                return line;
            }
        }
        return null;
    }

    private static Set<String> ids(String commaList) {
        Set<String> ids = new HashSet<>();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** The order's goods (id to pieces) from the app's data: Base64 of a JSON object {"goodsId":"num"}; null if unreadable. */
    private static Map<String, Integer> items(String data) {
        try {
            String json = new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
            Map<String, String> raw = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, String>>() { }.getType());
            if (raw == null) {
                return null;
            }
            Map<String, Integer> items = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : raw.entrySet()) {
                items.put(e.getKey(), Integer.parseInt(e.getValue().trim()));
            }
            return items;
        } catch (IllegalArgumentException | JsonParseException | NullPointerException e) {
            return null;
        }
    }

    /** The address the app chose, else the user's default one; null when there is none. */
    private static MineRoutes.Address address(String phone, String id) {
        for (MineRoutes.Address a : MineRoutes.addresses(phone)) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return MineRoutes.defaultAddress(phone);
    }

    private static String place(MineRoutes.Address a) {
        return a.provinces + a.municipal + a.area + a.address;
    }

    /** Why the goods can't be ordered, or null when they can. */
    private static String check(Map<String, Integer> items) {
        if (items == null) {
            return "订单数据有误";
        }
        if (items.isEmpty()) {
            return "请选择商品";
        }
        for (Map.Entry<String, Integer> item : items.entrySet()) {
            Catalog.Goods goods = Catalog.goods(item.getKey());
            if (goods == null) {
                return "商品不存在";
            }
            if (item.getValue() < 1) {
                return "商品数量有误";
            }
            if (goods.stock < item.getValue()) {
                return goods.name + " 库存不足";
            }
        }
        return null;
    }

    static BigDecimal freight(BigDecimal goodsMoney) {
        return goodsMoney.compareTo(FREE_SHIPPING) >= 0 ? BigDecimal.ZERO : FREIGHT;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
