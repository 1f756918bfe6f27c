/*
 * Part of the shop server's replacement: refunds and after-sale requests. A refund (sqtk) is asked
 * for a paid order not yet shipped, for one of its goods or the whole order; an after-sale request
 * (tk) for one goods of a shipped or received order. Each keeps its serial (tkSn), which the
 * detail, the withdrawal and the refund messages name it by. A request stays pending until the
 * user withdraws it: no one here decides on it. Asking and withdrawing each leave the user a refund
 * message (type 2) in the message centre.
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.route;
import static shopserver.ShopServer.userRoute;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RefundRoutes {

    static final String PENDING = "1";
    static final String WITHDRAWN = "2";
    /** The reasons and kinds the app's pickers offer, by the code they send ("1" first). */
    static final String[] REFUND_POINTS = {"不想要了", "拍错了/多拍了", "未按约定时间发货", "其他原因"};
    static final String[] AFTER_SALE_POINTS = {"商品质量问题", "商品与描述不符", "少件/漏发", "其他原因"};
    static final String[] AFTER_SALE_KINDS = {"仅退款", "退货退款", "整单退款", "整单退货退款"};

    static class Refund {
        String tkSn;
        String phone;
        String orderId;
        /** The goods asked about; "" for the whole order. */
        String goodsId;
        /** 1: refund before shipment; 2: after-sale. */
        int type;
        String kind;
        String point;
        String sm;
        String money;
        int num;
        List<String> imgs = new ArrayList<>();
        String result = PENDING;
        long time;
        long endTime;
    }

    static final List<Refund> refunds = new ArrayList<>();
    private static int next = 1;

    /** The user's refund and after-sale requests still pending. */
    static int pending(String phone) {
        int n = 0;
        for (Refund r : refunds) {
            if (r.phone.equals(phone) && r.result.equals(PENDING)) {
                n++;
            }
        }
        return n;
    }

    static void register() {
        userRoute("order/goodsTkDfh", (req, user) -> {
            Orders.Order o = Orders.find(user.phone, req.p("orderId"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (o.state != Orders.PAID) {
                return fail("该订单不能申请退款");
            }
            String goodsId = req.p("goodsId");
            Orders.Item item = OrderRoutes.item(o, goodsId);
            if (!goodsId.isEmpty() && item == null) {
                return fail("订单中没有该商品");
            }
            if (pending(o, goodsId) != null || (goodsId.isEmpty() && anyPending(o))) {
                return fail("已在退款中，请勿重复申请");
            }
            int point = req.num("tkPoint", 0);
            if (point < 1 || point > 4) {
                return fail("请选择退款原因");
            }
            BigDecimal money = PayRoutes.money(req.p("money"));
            if (money.signum() <= 0) {
                return fail("退款金额有误");
            }
            // the most it refunds: the goods asked about, or the whole order
            BigDecimal most = item == null ? o.total() : new BigDecimal(item.price).multiply(BigDecimal.valueOf(item.num));
            Refund r = add(user, o, goodsId, 1, String.valueOf(point));
            r.kind = "0";
            r.money = OrderRoutes.money(money.min(most));
            r.num = item == null ? OrderRoutes.count(o) : item.num;
            r.sm = req.p("tkSm");
            return ok("申请成功", "tkSn", r.tkSn);
        });
        userRoute("order/goodsTk", (req, user) -> {
            Orders.Order o = Orders.find(user.phone, req.p("orderId"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (o.state != Orders.SHIPPED && o.state != Orders.RECEIVED && o.state != Orders.EVALUATED) {
                return fail("该订单不能申请售后");
            }
            Orders.Item item = OrderRoutes.item(o, req.p("goodsId"));
            if (item == null) {
                return fail("订单中没有该商品");
            }
            int kind = req.num("tkKind", 0);
            if (kind < 1 || kind > 4) {
                return fail("请选择售后类型");
            }
            int point = req.num("tkPoint", 0);
            if (point < 1 || point > 4) {
                return fail("请选择退款原因");
            }
            int num = kind == 2 ? req.num("num", 0) : kind == 4 ? OrderRoutes.count(o) : 0;
            if (kind == 2 && (num < 1 || num > item.num)) {
                return fail("请选择退款数量");
            }
            BigDecimal money = PayRoutes.money(req.p("money"));
            if (money.signum() <= 0) {
                return fail("请输入退款金额");
            }
            BigDecimal most = kind <= 2 ? new BigDecimal(item.price).multiply(BigDecimal.valueOf(item.num)) : o.total();
            if (money.compareTo(most) > 0) {
                return fail("退款金额不能超过" + OrderRoutes.money(most));
            }
            if (pending(o, item.goodsId) != null) {
                return fail("该商品已在售后中，请勿重复申请");
            }
            Refund r = add(user, o, item.goodsId, 2, String.valueOf(point));
            r.kind = String.valueOf(kind);
            r.money = OrderRoutes.money(money);
            r.num = num;
            r.sm = req.p("tkSm");
            for (String img : req.p("img").split(",")) {
                if (!img.trim().isEmpty()) {
                    r.imgs.add(img.trim());
                }
            }
            return ok("提交成功");
        });
        route("order/goodsTkInfo", req -> {
            Refund r = find(req.user(), req.p("tkSn"));
            if (r == null) {
                return fail("退款记录不存在");
            }
            Orders.Order o = order(r);
            Orders.Item item = shown(r, o);
            return ok("获取成功",
                    "tkSn", r.tkSn,
                    "tkResult", r.result,
                    "goodsImg", item == null ? "" : OrderRoutes.img(item.img),
                    "goodsName", name(r, o),
                    "goodsType", "",
                    "goodsPrice", item == null ? "" : item.price,
                    "goodsNum", String.valueOf(r.goodsId.isEmpty() ? OrderRoutes.count(o) : item.num),
                    "addtime", OrderRoutes.time(r.time),
                    "tkType", r.type == 1 ? "仅退款" : AFTER_SALE_KINDS[Integer.parseInt(r.kind) - 1],
                    "tk_num", String.valueOf(r.num),
                    "tkMoney", r.money,
                    "tkPayType", "原路退回",
                    "tkPoint", (r.type == 1 ? REFUND_POINTS : AFTER_SALE_POINTS)[Integer.parseInt(r.point) - 1],
                    "tkSm", r.sm,
                    "tkImg", r.imgs.toArray(new String[0]));
        });
        route("order/cancelOrderTk", req -> {
            Refund r = find(req.user(), req.p("order_sn"));
            if (r == null) {
                return fail("退款记录不存在");
            }
            if (!r.result.equals(PENDING)) {
                return fail("该申请不能撤销");
            }
            r.result = WITHDRAWN;
            r.endTime = System.currentTimeMillis();
            tell(r);
            return ok("已撤销");
        });
        userRoute("order/goodsTkList", (req, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Refund r : mine(user)) {
                if (r.type == 1) {
                    Orders.Order o = order(r);
                    Orders.Item item = shown(r, o);
                    list.add(obj("tkSn", r.tkSn, "goodsImg", item == null ? "" : OrderRoutes.img(item.img),
                            "goodsName", name(r, o), "tkMoney", r.money, "tkStatus", status(r), "tkResult", r.result));
                }
            }
            return ok("获取成功", "list", list);
        });
        userRoute("message/tkth", (req, user) -> {
            List<Refund> all = mine(user);
            int from = Math.max(req.num("page", 0), 0) * OrderRoutes.PAGE;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = from; i < Math.min(from + OrderRoutes.PAGE, all.size()); i++) {
                Refund r = all.get(i);
                Orders.Order o = order(r);
                Orders.Item item = shown(r, o);
                list.add(obj("orderId", r.orderId, "orderSn", r.tkSn, "type", String.valueOf(r.type),
                        "addtime", OrderRoutes.time(r.endTime == 0 ? r.time : r.endTime),
                        "orderName", what(r) + "通知",
                        "subName", news(r),
                        "goodsId", item == null ? "" : item.goodsId, "goodsName", name(r, o),
                        "goodsImg", item == null ? "" : OrderRoutes.img(item.img), "goodsType", status(r)));
            }
            return ok("获取成功", "list", list);
        });
    }

    private static Refund add(Store.User user, Orders.Order o, String goodsId, int type, String point) {
        Refund r = new Refund();
        r.tkSn = String.format("TK%d%04d", System.currentTimeMillis() / 1000, next++ % 10000);
        r.phone = user.phone;
        r.orderId = o.id;
        r.goodsId = goodsId;
        r.type = type;
        r.point = point;
        r.time = System.currentTimeMillis();
        refunds.add(r);
        tell(r);
        return r;
    }

    /** Leaves the user a refund message (type 2) in the message centre, as the request now stands. */
    private static void tell(Refund r) {
        HomeRoutes.addMessage(r.phone, "2", what(r) + "通知", news(r));
    }

    private static String what(Refund r) {
        return r.type == 1 ? "退款" : "售后";
    }

    private static String news(Refund r) {
        return r.result.equals(PENDING) ? "您的" + what(r) + "申请已提交，等待处理" : "您已撤销" + what(r) + "申请";
    }

    /** The pending request on the goods of the order ("" for the whole order), or null. */
    static Refund pending(Orders.Order o, String goodsId) {
        for (Refund r : refunds) {
            if (r.orderId.equals(o.id) && r.result.equals(PENDING)
                    && (r.goodsId.isEmpty() || r.goodsId.equals(goodsId))) {
                return r;
            }
        }
        return null;
    }

    private static boolean anyPending(Orders.Order o) {
        for (Refund r : refunds) {
            if (r.orderId.equals(o.id) && r.result.equals(PENDING)) {
                return true;
            }
        }
        return false;
    }

    private static Refund find(Store.User user, String tkSn) {
        for (Refund r : refunds) {
            if (user != null && r.phone.equals(user.phone) && r.tkSn.equals(tkSn)) {
                return r;
            }
        }
        return null;
    }

    /** The user's requests, newest first. */
    private static List<Refund> mine(Store.User user) {
        List<Refund> out = new ArrayList<>();
        for (int i = refunds.size() - 1; i >= 0; i--) {
            if (refunds.get(i).phone.equals(user.phone)) {
                out.add(refunds.get(i));
            }
        }
        return out;
    }

    private static Orders.Order order(Refund r) {
        for (Orders.Order o : Orders.all) {
            if (o.id.equals(r.orderId)) {
                return o;
            }
        }
        throw new IllegalStateException("refund of no order: " + r.tkSn);
    }

    /** The goods a request shows: its own, or the order's first one for the whole order. */
    private static Orders.Item shown(Refund r, Orders.Order o) {
        return r.goodsId.isEmpty() ? (o.items.isEmpty() ? null : o.items.get(0)) : OrderRoutes.item(o, r.goodsId);
    }

    private static String name(Refund r, Orders.Order o) {
        Orders.Item item = shown(r, o);
        String name = item == null ? "" : item.name;
        return r.goodsId.isEmpty() && o.items.size() > 1 ? name + " 等" + o.items.size() + "件商品" : name;
    }

    private static String status(Refund r) {
        return r.result.equals(PENDING) ? (r.type == 1 ? "退款中" : "售后处理中") : "已撤销";
    }
}
