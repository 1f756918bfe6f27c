/*
 * Part of the shop server's replacement: the member's money and the lists of the mine tab. The
 * balance and its ledger, recharges and the member card bought through Alipay or WeChat (kept
 * unpaid: nothing here confirms a payment, only test code does, through confirm), withdrawals of
 * the balance, the coupons each user has received, and the favourites (kept in Carts).
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.userRoute;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MoneyRoutes {

    /** The merchant ids the pay orders name; the replacement holds no merchant key to sign them. */
    static final String ALIPAY_APP_ID = "2021000000000000";
    static final String WX_APP_ID = "wx0000000000000000";
    static final String WX_PARTNER_ID = "1900000000";
    /** The customer-service QQ number that the withdrawal records offer. */
    static final String KF_QQ = "800000000";
    static final int PAGE_SIZE = 10;

    /** One movement of a balance; money is signed. */
    public static class Entry {
        public String type;
        public BigDecimal money;
        public long time = System.currentTimeMillis();
    }

    public static final int RECHARGE = 1;
    public static final int CARD = 2;
    public static final int INVITE = 3;

    /** A payment through Alipay or WeChat: a recharge, the member card's first recharge, or an invite code. */
    public static class Payment {
        public String number;
        public String phone;
        public int kind;
        public BigDecimal money;
        public boolean paid;
        public long time = System.currentTimeMillis();
    }

    /** A withdrawal of the balance to a bank card: type 1 under review, 2 paid out, 3 cancelled, 4 failed. */
    public static class Withdrawal {
        public String logId;
        public String phone;
        public String number;
        public String name;
        public String memo;
        public BigDecimal money;
        public int type = 1;
        public long time = System.currentTimeMillis();
    }

    /** A coupon a user has received: one of Catalog's coupons, good for its days from receipt. */
    public static class UserCoupon {
        public String id;
        public String couponId;
        public long received;
        public boolean used;
    }

    /** Balance ledger by phone, oldest first. */
    public static final Map<String, List<Entry>> ledger = new HashMap<>();
    /** Alipay and WeChat payments by number. */
    public static final Map<String, Payment> payments = new LinkedHashMap<>();
    /** Balance withdrawals, oldest first. */
    public static final List<Withdrawal> withdrawals = new ArrayList<>();
    /** Received coupons by phone, oldest first. */
    public static final Map<String, List<UserCoupon>> coupons = new HashMap<>();
    private static int nextId = 1;

    /** Moves the balance and writes the movement into the ledger. */
    public static void entry(Store.User user, String type, BigDecimal money) {
        user.balance = user.balance.add(money);
        Entry e = new Entry();
        e.type = type;
        e.money = money;
        ledger.computeIfAbsent(user.phone, p -> new ArrayList<>()).add(e);
    }

    /**
     * Marks a payment paid and gives what it bought: the balance for a recharge, the balance and
     * the member card for a card, the invite code for an invite. Only test code calls it: no
     * payment can be confirmed here.
     */
    public static void confirm(String number) {
        Payment p = payments.get(number);
        if (p == null || p.paid) {
            return;
        }
        p.paid = true;
        Store.User user = Store.users.get(p.phone);
        if (p.kind == RECHARGE) {
            entry(user, "充值", p.money);
        } else if (p.kind == CARD) {
            entry(user, "办卡充值", p.money);
            user.card = true;
        } else {
            InviteRoutes.promoters.add(p.phone);
        }
    }

    private static long end(UserCoupon c) {
        return c.received + Catalog.coupon(c.couponId).days * 86400000L;
    }

    /** Whether an order of total can use the coupon now: unused, not expired, total high enough. */
    static boolean usable(UserCoupon c, BigDecimal total, long now) {
        return !c.used && now <= end(c) && PayRoutes.money(Catalog.coupon(c.couponId).minMoney).compareTo(total) <= 0;
    }

    /** The coupon an order of total uses: the one chosen (id) if usable, else the largest usable one; or null. */
    public static UserCoupon couponFor(String phone, String id, BigDecimal total) {
        UserCoupon best = null;
        for (UserCoupon c : coupons.getOrDefault(phone, new ArrayList<>())) {
            if (!usable(c, total, System.currentTimeMillis())) {
                continue;
            }
            if (!id.isEmpty()) {
                if (c.id.equals(id)) {
                    return c;
                }
            } else if (best == null || value(c).compareTo(value(best)) > 0) {
                best = c;
            }
        }
        return best;
    }

    /** The user's coupons not yet used nor expired. */
    static int unused(String phone) {
        int n = 0;
        for (UserCoupon c : coupons.getOrDefault(phone, new ArrayList<>())) {
            if (!c.used && System.currentTimeMillis() <= end(c)) {
                n++;
            }
        }
        return n;
    }

    /** What the coupon takes off an order. */
    public static BigDecimal value(UserCoupon c) {
        return new BigDecimal(Catalog.coupon(c.couponId).money);
    }

    /** Gives the user one of Catalog's coupons, received at the given time. */
    public static UserCoupon giveCoupon(String phone, String couponId, long received) {
        UserCoupon c = new UserCoupon();
        c.id = String.valueOf(nextId++);
        c.couponId = couponId;
        c.received = received;
        coupons.computeIfAbsent(phone, p -> new ArrayList<>()).add(c);
        return c;
    }

    static void register() {
        userRoute("card/index", (req, user) -> {
            List<Object> list = new ArrayList<>();
            for (Entry e : page(newestFirst(ledger.get(user.phone)), req)) {
                list.add(obj("type", e.type, "addtime", time(e.time), "moeny", money(e.money)));
            }
            return ok("", "freeMoney", money(user.balance), "list", list);
        });
        userRoute("card/zfbPay", (req, user) -> alipay(req, user, RECHARGE, "跨区余额充值"));
        userRoute("card/wxPay", (req, user) -> weixin(req, user, RECHARGE, "跨区余额充值"));
        userRoute("card/zfbPayCb", (req, user) -> alipay(req, user, CARD, "跨区会员卡"));
        userRoute("card/wxPayCB", (req, user) -> weixin(req, user, CARD, "跨区会员卡"));
        userRoute("card/getPay", (req, user) -> {
            Payment p = payments.get(req.p("number"));
            if (p == null || !p.phone.equals(user.phone)) {
                return fail("充值记录不存在");
            }
            if (!p.paid) {
                return fail("尚未支付");
            }
            return ok("充值成功", "money", money(p.money), "freeMoney", money(user.balance));
        });
        userRoute("card/cardBl", (req, user) -> {
            String name = user.realName;
            String card = user.idCard;
            for (MineRoutes.RealName r : MineRoutes.realNames(user.phone)) {
                if (name.isEmpty() && "1".equals(r.defaultAddress)) { // verified after registering
                    name = r.name;
                    card = r.card;
                }
            }
            return ok("", "card", card, "name", name, "czYh", new ArrayList<>());
        });
        userRoute("card/tx", (req, user) -> {
            BigDecimal money = PayRoutes.money(req.p("money"));
            if (!req.p("number").trim().matches("[0-9]{15,19}")) {
                return fail("请输入正确的银行卡号");
            }
            if (req.p("name").trim().isEmpty()) {
                return fail("请输入持卡人姓名");
            }
            if (money.signum() <= 0) {
                return fail("请输入正确的提现金额");
            }
            if (money.compareTo(user.balance) > 0) {
                return fail("余额不足");
            }
            Withdrawal w = new Withdrawal();
            w.logId = String.valueOf(nextId++);
            w.phone = user.phone;
            w.number = req.p("number").trim();
            w.name = req.p("name").trim();
            w.memo = req.p("memo");
            w.money = money;
            withdrawals.add(w);
            entry(user, "提现", money.negate());
            return ok("提现申请已提交");
        });
        userRoute("card/txLog", (req, user) -> {
            List<Withdrawal> mine = new ArrayList<>();
            for (Withdrawal w : withdrawals) {
                if (w.phone.equals(user.phone)) {
                    mine.add(w);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Withdrawal w : page(newestFirst(mine), req)) {
                list.add(obj("logId", w.logId, "money", money(w.money), "type", String.valueOf(w.type),
                        "typeText", new String[] {"", "审核中", "已到账", "已取消", "提现失败"}[w.type],
                        "addtime", time(w.time)));
            }
            return ok("", "kf", KF_QQ, "list", list);
        });
        userRoute("card/QxTx", (req, user) -> {
            for (Withdrawal w : withdrawals) {
                if (w.logId.equals(req.p("logId")) && w.phone.equals(user.phone)) {
                    if (w.type != 1) {
                        return fail("该提现已不能取消");
                    }
                    w.type = 3;
                    entry(user, "取消提现", w.money);
                    return ok("已取消提现");
                }
            }
            return fail("提现记录不存在");
        });
        userRoute("coupon/index", MoneyRoutes::coupons);
        userRoute("order/mysc", (req, user) -> {
            List<String> ids = newestFirst(Carts.favourites(user.phone));
            List<Catalog.Goods> found = new ArrayList<>();
            for (String id : ids) {
                Catalog.Goods g = Catalog.goods(id);
                if (g != null && g.name.contains(req.p("keywords").trim())) {
                    found.add(g);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Catalog.Goods g : page(found, req)) {
                list.add(obj("id", g.id, "goodsName", g.name, "mImg", ShopServer.img(g.img), "price", g.price,
                        "soldOut", g.stock > 0 ? "1" : "0"));
            }
            return ok("", "list", list);
        });
        userRoute("order/delSc", (req, user) -> {
            if (!Carts.favourites(user.phone).removeAll(ids(req.p("goodsId")))) {
                return fail("收藏不存在");
            }
            return ok("已删除");
        });
        userRoute("order/addGwcToPl", (req, user) -> {
            int added = 0;
            for (String id : ids(req.p("goodsId"))) {
                Catalog.Goods g = Catalog.goods(id);
                if (g != null && g.stock > 0) {
                    Carts.add(user.phone, id, 1);
                    added++;
                }
            }
            if (added == 0) {
                return fail("所选商品已售罄");
            }
            return ok("已加入购物车");
        });
    }

    /**
     * The user's coupons by type: 0 all, 1 unused, 3 used, 2 expired; 4 and 5 the unused ones
     * that an order of totalMoney can and cannot use. With the counts of unused ones (number) and
     * of those the order can and cannot use.
     */
    private static Object coupons(Req req, Store.User user) {
        BigDecimal total = PayRoutes.money(req.p("totalMoney"));
        String type = req.p("type");
        long now = System.currentTimeMillis();
        int unused = 0;
        int can = 0;
        int cannot = 0;
        List<Object> matched = new ArrayList<>();
        List<UserCoupon> mine = newestFirst(coupons.get(user.phone));
        mine.sort((a, b) -> Long.compare(b.received, a.received));
        for (UserCoupon c : mine) {
            Catalog.Coupon coupon = Catalog.coupon(c.couponId);
            long end = end(c);
            String status = c.used ? "3" : now > end ? "2" : "1";
            boolean usable = usable(c, total, now);
            if (status.equals("1")) {
                unused++;
                if (usable) {
                    can++;
                } else {
                    cannot++;
                }
            }
            boolean listed = type.equals("0") || type.equals(status) || (type.equals("4") && usable)
                    || (type.equals("5") && status.equals("1") && !usable);
            if (listed) {
                long daysLeft = Math.max(0, (end - now + 86399999L) / 86400000L);
                SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
                matched.add(obj("couponId", c.id, "name", coupon.name, "num", "1", "jmoney", coupon.money,
                        "maxMoney", coupon.minMoney, "stime", day.format(new Date(c.received)),
                        "etime", day.format(new Date(end)), "time", String.valueOf(daysLeft), "status", status,
                        "sjName", "全场商品"));
            }
        }
        return ok("", "number", String.valueOf(unused), "canUserNum", String.valueOf(can),
                "noCanUserNum", String.valueOf(cannot), "list", page(matched, req));
    }

    /** A new payment of a recharge or a member card, for the amount the request names. */
    private static Object newPayment(Req req, Store.User user, int kind) {
        BigDecimal money = PayRoutes.money(req.p("money"));
        if (money.signum() <= 0) {
            return fail("请输入正确的充值金额");
        }
        if (kind == CARD) {
            if (user.card) {
                return fail("您已办理会员卡");
            }
            if (req.p("name").trim().isEmpty() || req.p("card").trim().isEmpty()) {
                return fail("请先实名认证");
            }
        }
        return pay(user, kind, money);
    }

    static Payment pay(Store.User user, int kind, BigDecimal money) {
        Payment p = new Payment();
        p.number = String.format("CZ%d%04d", System.currentTimeMillis() / 1000, nextId++ % 10000);
        p.phone = user.phone;
        p.kind = kind;
        p.money = money.setScale(2, RoundingMode.HALF_UP);
        payments.put(p.number, p);
        return p;
    }

    private static Object alipay(Req req, Store.User user, int kind, String subject) {
        Object made = newPayment(req, user, kind);
        if (!(made instanceof Payment)) {
            return made;
        }
        Payment p = (Payment) made;
        return ok("", "orderString", alipayOrder(p, subject), "number", p.number);
    }

    private static Object weixin(Req req, Store.User user, int kind, String subject) {
        Object made = newPayment(req, user, kind);
        if (!(made instanceof Payment)) {
            return made;
        }
        Map<String, Object> out = weixinOrder((Payment) made);
        out.put("number", ((Payment) made).number);
        return out;
    }

    /**
     * The order string Alipay's SDK takes. It carries no signature, as the replacement holds no
     * merchant key, so Alipay would refuse it; here it is never sent to Alipay at all.
     */
    static String alipayOrder(Payment p, String subject) {
        String biz = "{\"out_trade_no\":\"" + p.number + "\",\"total_amount\":\"" + p.money
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        return "app_id=" + ALIPAY_APP_ID + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(time(p.time), StandardCharsets.UTF_8) + "&version=1.0";
    }

    /** The fields of WeChat's PayReq, likewise unsigned by any merchant key. */
    static Map<String, Object> weixinOrder(Payment p) {
        return ok("", "appid", WX_APP_ID, "partnerid", WX_PARTNER_ID, "prepayid", "wx" + p.number,
                "packageAndroid", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(p.time / 1000), "sign", "");
    }

    /** The comma-separated ids of a request. */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String id : Arrays.asList(text.split(","))) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> out = list == null ? new ArrayList<>() : new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    /** The page the request asks for ("page", from 0) of PAGE_SIZE items. */
    static <T> List<T> page(List<T> all, Req req) {
        int from = Math.max(0, req.num("page", 0)) * PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
