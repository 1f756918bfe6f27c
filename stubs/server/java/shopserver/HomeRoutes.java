/*
 * Part of the shop server's replacement: the home feed and the special pages (their modules and
 * tabs in /seed/home.json, their goods from the Catalog), the coupon pack they hand out, the
 * hot keywords and goods search, and the message centre.
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.img;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.route;
import static shopserver.ShopServer.userRoute;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HomeRoutes {

    /** The seed: special pages (id "" is the home feed), promotions, specs and the rest. */
    static class Seed {
        List<Special> specials;
        List<Promotion> promotions;
        /** Goods that are specs of one product, shown together on the detail page. */
        List<List<String>> specs;
        String freightText;
        List<Map<String, String>> services;
        List<String> hotKeywords;
        List<Map<String, String>> messages;
    }

    static class Special {
        String id;
        String title;
        List<Map<String, String>> cates;
        List<Module> modules;
    }

    static class Module {
        String modelId;
        String uid;
        String marginTop;
        String img;
        String title;
        String content;
        String clickId;
        String clickContent;
        /** Goods ids shown in the module. */
        List<String> goods;
        /** Links shown in the module (banner images, tab names). */
        List<Map<String, String>> items;
    }

    public static class Promotion {
        public String hid;
        public String name;
        public List<String> goods;
    }

    public static class Message {
        public String id;
        public String type;
        public String title;
        public String content;
        public long time;
    }

    static final Seed SEED = new Gson().fromJson(new InputStreamReader(
            HomeRoutes.class.getResourceAsStream("/seed/home.json"), StandardCharsets.UTF_8), Seed.class);
    private static final String TIME = "yyyy-MM-dd HH:mm";

    /** Messages to one user (by phone); the seed's messages go to everyone. */
    public static final Map<String, List<Message>> messages = new HashMap<>();
    /** Ids of the messages each user has seen in the message centre. */
    static final Map<String, Set<String>> read = new HashMap<>();
    /** How often each keyword was searched, for the hot keywords. */
    static final Map<String, Integer> searched = new HashMap<>();
    private static int nextMessage = 1;

    static void register() {
        route("index116/index", req -> {
            Special special = null;
            for (Special s : SEED.specials) {
                if (s.id.equals(req.p("specialId"))) {
                    special = s;
                }
            }
            if (special == null) {
                return fail("专题不存在");
            }
            Store.User user = req.user();
            List<Object> modules = new ArrayList<>();
            for (Module m : special.modules) {
                List<Object> list = new ArrayList<>();
                if (m.goods != null) {
                    for (String id : m.goods) {
                        list.add(goodsItem(Catalog.goods(id), user));
                    }
                }
                if (m.items != null) {
                    for (Map<String, String> item : m.items) {
                        list.add(obj("goodsId", "", "goodsName", text(item.get("name")),
                                "goodsImg", item.containsKey("img") ? img(item.get("img")) : "", "content", "",
                                "price", "", "mPrice", "", "soldOut", "1", "whereIsSc", "0",
                                "clickId", text(item.get("clickId")), "clickContent", text(item.get("clickContent"))));
                    }
                }
                modules.add(obj("modelId", m.modelId, "modelUniqueId", m.uid, "marginTop", text(m.marginTop),
                        "imgSrc", m.img == null ? "" : img(m.img), "title", text(m.title), "content", text(m.content),
                        "clickId", text(m.clickId), "clickContent", text(m.clickContent), "list", list));
            }
            BigDecimal couponMoney = BigDecimal.ZERO;
            for (Catalog.Coupon c : couponsToReceive(user)) {
                couponMoney = couponMoney.add(new BigDecimal(c.money));
            }
            return ok("", "shopingCarNum", String.valueOf(user == null ? 0 : Carts.count(user.phone)),
                    "couponMoneyLq", couponMoney.toPlainString(), "modelList", modules, "cateList", special.cates);
        });
        route("coupon/getCoupon", req -> {
            Store.User user = req.user();
            if (user == null) {
                return obj("result", "-1", "msg", "请先登录");
            }
            List<Catalog.Coupon> pack = couponsToReceive(user);
            if (pack.isEmpty()) {
                return fail("您已领取过优惠券");
            }
            BigDecimal money = BigDecimal.ZERO;
            for (Catalog.Coupon c : pack) {
                MoneyRoutes.giveCoupon(user.phone, c.id, System.currentTimeMillis());
                money = money.add(new BigDecimal(c.money));
            }
            addMessage(user.phone, "1", "优惠券到账",
                    pack.size() + "张优惠券（共" + money.toPlainString() + "元）已放入您的账户，下单时可用。");
            return ok("领取成功");
        });
        userRoute("message/newMessage", (req, user) -> {
            Set<String> seen = read.getOrDefault(user.phone, new HashSet<>());
            for (Message m : messagesOf(user.phone)) {
                if (!seen.contains(m.id)) {
                    return ok("", "newMessage", "1");
                }
            }
            return ok("", "newMessage", "0");
        });
        userRoute("message/index", (req, user) -> {
            Set<String> seen = read.computeIfAbsent(user.phone, p -> new HashSet<>());
            List<Object> list = new ArrayList<>();
            for (Message m : messagesOf(user.phone)) {
                list.add(obj("type", m.type, "title", m.title, "content", m.content,
                        "nowtime", new SimpleDateFormat(TIME, Locale.CHINA).format(m.time),
                        "sjNewType", seen.add(m.id) ? "1" : "0"));
            }
            return ok("", "list", list);
        });
        route("search/keywords", req -> {
            List<String> words = new ArrayList<>(searched.keySet());
            words.sort(Comparator.comparing((String w) -> -searched.get(w)));
            for (String w : SEED.hotKeywords) {
                if (!words.contains(w)) {
                    words.add(w);
                }
            }
            List<Object> keywords = new ArrayList<>();
            for (String w : words.subList(0, Math.min(10, words.size()))) {
                keywords.add(obj("name", w));
            }
            return ok("", "keywords", keywords);
        });
        route("search/cateGoods", HomeRoutes::search);
    }

    /** Searches the catalogue: filters, then sorts, then a page of 10 (page "0" first). */
    private static Object search(Req req) {
        String keywords = req.p("keywords").trim();
        if (!keywords.isEmpty() && req.num("page", 0) == 0) {
            searched.merge(keywords, 1, Integer::sum);
        }
        List<Catalog.Goods> found = new ArrayList<>();
        Map<String, Object> brands = new LinkedHashMap<>();
        for (Catalog.Goods g : Catalog.INSTANCE.goods) {
            Catalog.Brand brand = Catalog.brand(g.brandId);
            Catalog.Category cate = Catalog.category(g.cateId);
            if (!keywords.isEmpty() && !(contains(g.name, keywords) || contains(brand.name, keywords)
                    || contains(cate.name, keywords))) {
                continue;
            }
            if (!req.p("gid").isEmpty() && !g.cateId.equals(req.p("gid")) && !parentOf(g.cateId).equals(req.p("gid"))) {
                continue;
            }
            if (!inPromotion(req.p("hid"), g.id) || !inPromotion(req.p("mjid"), g.id)) {
                continue;
            }
            brands.put(brand.id, obj("id", brand.id, "name", brand.name));
            BigDecimal price = new BigDecimal(g.price);
            if (!req.p("brandId").isEmpty() && !g.brandId.equals(req.p("brandId"))
                    || !req.p("sPrice").isEmpty() && price.compareTo(PayRoutes.money(req.p("sPrice"))) < 0
                    || !req.p("ePrice").isEmpty() && price.compareTo(PayRoutes.money(req.p("ePrice"))) > 0) {
                continue;
            }
            found.add(g);
        }
        // "1" sorts up (the up arrow), "2" down; sales first, then price
        Comparator<Catalog.Goods> order = (a, b) -> 0;
        if (!req.p("orderNum").equals("0") && !req.p("orderNum").isEmpty()) {
            Comparator<Catalog.Goods> bySales = Comparator.comparingInt(g -> g.sales);
            order = order.thenComparing(req.p("orderNum").equals("2") ? bySales.reversed() : bySales);
        }
        if (!req.p("orderPrice").equals("0") && !req.p("orderPrice").isEmpty()) {
            Comparator<Catalog.Goods> byPrice = Comparator.comparing(g -> new BigDecimal(g.price));
            order = order.thenComparing(req.p("orderPrice").equals("2") ? byPrice.reversed() : byPrice);
        }
        found.sort(order);
        int from = Math.max(0, req.num("page", 0)) * 10;
        List<Object> list = new ArrayList<>();
        for (Catalog.Goods g : found.subList(Math.min(from, found.size()), Math.min(from + 10, found.size()))) {
            list.add(obj("id", g.id, "goodsName", g.name, "mImg", img(g.img), "mPrice", g.mPrice,
                    "price", g.price, "soldOut", g.stock > 0 ? "1" : "0"));
        }
        List<Object> children = new ArrayList<>();
        Catalog.Category cate = Catalog.category(req.p("gid"));
        if (cate != null) {
            for (Catalog.Category c : cate.children) {
                children.add(obj("gid", c.gid, "name", c.name));
            }
        }
        return ok("", "list", list, "brand", new ArrayList<>(brands.values()), "childCateList", children);
    }

    /** A goods row of a module, as SpecialBean.ModelListBean.ListBean reads it (mPrice is the price paid). */
    static Map<String, Object> goodsItem(Catalog.Goods g, Store.User user) {
        boolean fav = user != null && Carts.favourites(user.phone).contains(g.id);
        return obj("goodsId", g.id, "goodsName", g.name, "goodsImg", img(g.img), "content", text(g.description),
                "price", g.mPrice, "mPrice", g.price, "soldOut", g.stock > 0 ? "1" : "0", "whereIsSc", fav ? "1" : "0",
                "clickId", "1", "clickContent", g.id);
    }

    /** The coupons of the pack (the catalogue's coupons) that the user has not received yet. */
    static List<Catalog.Coupon> couponsToReceive(Store.User user) {
        List<Catalog.Coupon> out = new ArrayList<>(Catalog.INSTANCE.coupons);
        if (user != null) {
            for (MoneyRoutes.UserCoupon c : MoneyRoutes.coupons.getOrDefault(user.phone, new ArrayList<>())) {
                out.remove(Catalog.coupon(c.couponId));
            }
        }
        return out;
    }

    /** Sends a message to one user's message centre. */
    public static void addMessage(String phone, String type, String title, String content) {
        Message m = new Message();
        m.id = "u" + nextMessage++;
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.computeIfAbsent(phone, p -> new ArrayList<>()).add(m);
    }

    /** The seed's messages and the user's own, newest first. */
    static List<Message> messagesOf(String phone) {
        List<Message> all = new ArrayList<>();
        for (Map<String, String> s : SEED.messages) {
            Message m = new Message();
            m.id = s.get("id");
            m.type = s.get("type");
            m.title = s.get("title");
            m.content = s.get("content");
            try {
                m.time = new SimpleDateFormat(TIME, Locale.CHINA).parse(s.get("time")).getTime();
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
            all.add(m);
        }
        all.addAll(messages.getOrDefault(phone, new ArrayList<>()));
        all.sort(Comparator.comparingLong((Message m) -> m.time).reversed());
        return all;
    }

    /** The promotions that hold the goods. */
    static List<Promotion> promotionsOf(String goodsId) {
        List<Promotion> out = new ArrayList<>();
        for (Promotion p : SEED.promotions) {
            if (p.goods.contains(goodsId)) {
                out.add(p);
            }
        }
        return out;
    }

    private static boolean inPromotion(String hid, String goodsId) {
        if (hid.isEmpty()) {
            return true;
        }
        for (Promotion p : promotionsOf(goodsId)) {
            if (p.hid.equals(hid)) {
                return true;
            }
        }
        return false;
    }

    private static String parentOf(String cateId) {
        for (Catalog.Category top : Catalog.INSTANCE.categories) {
            for (Catalog.Category child : top.children) {
                if (child.gid.equals(cateId)) {
                    return top.gid;
                }
            }
        }
        return "";
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
