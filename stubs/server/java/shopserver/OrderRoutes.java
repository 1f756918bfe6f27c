/*
 * Part of the shop server's replacement: the order lists (by state, paged), an order's info, its
 * cancel, delete and confirm-receipt, its logistics and its review, and the images a review or an
 * after-sale request uploads. An order moves only as the app's buttons imply: cancel an unpaid
 * one, confirm receipt of a shipped one, review a received one, delete a finished or cancelled one.
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.userRoute;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class OrderRoutes {

    static final int PAGE = 10;
    /** How long an unpaid order waits for payment and a shipped one for receipt, as the info screen counts them down. */
    static final long PAY_WINDOW = 30 * 60 * 1000L;
    static final long RECEIVE_WINDOW = 10 * 24 * 3600 * 1000L;

    /** A review the app posts (GoodsCommentBean as JSON). */
    static class Comment {
        String orderId;
        String express_comment;
        String service_comment;
        List<GoodsComment> goods;
    }

    static class GoodsComment {
        String goodsId;
        String goods_des_comment;
        String content;
        String is_name;
        String goods_img;
    }

    /** One review of one goods of an order. */
    static class Review {
        String phone;
        String orderId;
        String goodsId;
        int stars;
        int express;
        int service;
        String content;
        boolean anonymous;
        String imgs;
        long time;
    }

    static final List<Review> reviews = new ArrayList<>();

    static void register() {
        userRoute("myOrder/userOrderAll2_0", (req, user) -> {
            List<Orders.Order> orders = Orders.list(user.phone, req.p("type").isEmpty() ? "0" : req.p("type"));
            int from = Math.max(req.num("page", 0), 0) * PAGE;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = from; i < Math.min(from + PAGE, orders.size()); i++) {
                list.add(card(orders.get(i)));
            }
            return ok("获取成功", "list", list);
        });
        userRoute("order/orderInfo", (req, user) -> {
            Orders.Order o = find(user, req);
            return o == null ? fail("订单不存在") : info(o);
        });
        userRoute("myOrder/userOrderStatus", (req, user) -> {
            Orders.Order o = Orders.find(user.phone, req.p("orderId"));
            boolean unpaid = o != null && o.state == Orders.UNPAID;
            Object out = move(req, user, Orders.UNPAID, Orders.CANCELLED, "取消成功", "该订单不能取消");
            // a cancelled order gives back the stock that its commit took
            for (Orders.Item item : unpaid ? o.items : new ArrayList<Orders.Item>()) {
                Catalog.goods(item.goodsId).stock += item.num;
                Catalog.goods(item.goodsId).sales -= item.num;
            }
            return out;
        });
        userRoute("myOrder/userOrderGetType", (req, user) -> {
            Object out = move(req, user, Orders.SHIPPED, Orders.RECEIVED, "确认收货成功", "该订单不能确认收货");
            Orders.Order o = Orders.find(user.phone, req.p("orderId"));
            if (o != null && o.state == Orders.RECEIVED && !o.shipNo.isEmpty()) {
                o.shipTrace.add(new Orders.Trace(System.currentTimeMillis(), "您的订单已签收，感谢您的购买"));
            }
            return out;
        });
        userRoute("myOrder/userOrderDelType", (req, user) -> {
            Orders.Order o = Orders.find(user.phone, req.p("orderId"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (o.state != Orders.RECEIVED && o.state != Orders.EVALUATED && o.state != Orders.CANCELLED) {
                return fail("该订单不能删除");
            }
            o.state = Orders.DELETED;
            return ok("删除成功");
        });
        userRoute("order/getWl", (req, user) -> {
            Orders.Order o = Orders.find(user.phone, req.p("orderId"));
            if (o == null || o.shipNo.isEmpty()) {
                return fail("暂无物流信息");
            }
            List<Map<String, Object>> trace = new ArrayList<>();
            for (int i = o.shipTrace.size() - 1; i >= 0; i--) {
                trace.add(obj("content", o.shipTrace.get(i).text, "addtime", time(o.shipTrace.get(i).time)));
            }
            return ok("获取成功",
                    "goodsImg", o.items.isEmpty() ? "" : img(o.items.get(0).img),
                    "distributionType", o.state == Orders.SHIPPED ? "运输中" : "已签收",
                    "distributionName", o.shipCompany,
                    "distributionNum", o.shipNo,
                    "distributionTel", o.shipTel,
                    "list", trace);
        });
        userRoute("goodsEvaluate/evaluateAdd", (req, user) -> {
            Comment comment;
            try {
                comment = new Gson().fromJson(req.p("goods_comment"), Comment.class);
            } catch (JsonSyntaxException e) {
                comment = null;
            }
            if (comment == null || comment.goods == null) {
                return fail("评价内容有误");
            }
            Orders.Order o = Orders.find(user.phone, comment.orderId);
            if (o == null) {
                return fail("订单不存在");
            }
            if (o.state != Orders.RECEIVED) {
                return fail("该订单不能评价");
            }
            List<Review> made = new ArrayList<>();
            for (GoodsComment g : comment.goods) {
                if (g == null || item(o, g.goodsId) == null || g.content == null || g.content.trim().isEmpty()
                        || reviewed(made, g.goodsId)) {
                    continue;
                }
                Review r = new Review();
                r.phone = user.phone;
                r.orderId = o.id;
                r.goodsId = g.goodsId;
                r.stars = stars(g.goods_des_comment);
                r.express = stars(comment.express_comment);
                r.service = stars(comment.service_comment);
                r.content = g.content.trim();
                r.anonymous = "2".equals(g.is_name);
                r.imgs = g.goods_img == null ? "" : g.goods_img;
                r.time = System.currentTimeMillis();
                made.add(r);
            }
            if (made.isEmpty()) {
                return fail("请填写评价内容");
            }
            reviews.addAll(made);
            o.state = Orders.EVALUATED;
            return ok("评价成功");
        });
        userRoute("index/goodsImgUpload", (req, user) -> {
            byte[] data = req.files.get("imgSrc");
            String type = data == null ? null : imageType(data);
            if (type == null) {
                return fail("请上传图片");
            }
            return ok("上传成功", "imgSrc", ShopServer.upload(data));
        });
    }

    /** Moves the user's order from one state to another, or says why it can't. */
    private static Object move(Req req, Store.User user, int from, int to, String done, String refused) {
        Orders.Order o = Orders.find(user.phone, req.p("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != from) {
            return fail(refused);
        }
        o.state = to;
        return ok(done);
    }

    private static Orders.Order find(Store.User user, Req req) {
        Orders.Order o = Orders.find(user.phone, req.p("orderId"));
        if (o == null && !req.p("orderSn").isEmpty()) {
            for (Orders.Order each : Orders.list(user.phone, "0")) {
                if (each.orderSn.equals(req.p("orderSn"))) {
                    return each;
                }
            }
        }
        return o;
    }

    /** An order in the list: what it shows and which buttons it offers ("1" shows one). */
    private static Map<String, Object> card(Orders.Order o) {
        int s = o.state;
        boolean finished = s == Orders.RECEIVED || s == Orders.EVALUATED;
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Orders.Item item : o.items) {
            goods.add(obj("goodsId", item.goodsId, "goodsImg", img(item.img), "goodsName", item.name,
                    "goodsNum", String.valueOf(item.num), "goodsPrice", item.price));
        }
        return obj("orderId", o.id, "orderSn", o.orderSn, "addtime", time(o.createTime),
                "statusText", listText(s), "num", String.valueOf(count(o)),
                "sfTotalAmount", money(o.total()), "apiAmount", money(o.total()),
                "exitButton", flag(s == Orders.UNPAID), "payButton", flag(s == Orders.UNPAID),
                "logisticsButton", flag(s == Orders.SHIPPED), "confirmButton", flag(s == Orders.SHIPPED),
                "commentButton", flag(s == Orders.RECEIVED), "delButton", flag(finished || s == Orders.CANCELLED),
                "againButton", flag(s == Orders.CANCELLED), "buyButton", flag(finished),
                "gList", goods);
    }

    private static Map<String, Object> info(Orders.Order o) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Orders.Item item : o.items) {
            Map<String, Object> g = obj("goodsId", item.goodsId, "goodsName", item.name, "mImg", img(item.img),
                    "mType", "", "goodsPrice", item.price, "goodsNum", String.valueOf(item.num));
            RefundRoutes.Refund r = RefundRoutes.pending(o, item.goodsId);
            if (r != null) {
                g.putAll(obj("tkStatus", "1", "tkStatusType", "1", "tkStatusText", r.type == 1 ? "退款中" : "售后中",
                        "tkStatusMoney", r.money));
            } else if (o.state == Orders.PAID || o.state == Orders.SHIPPED || o.state == Orders.RECEIVED
                    || o.state == Orders.EVALUATED) {
                g.putAll(obj("tkStatus", "0", "tkStatusType", "0", "tkStatusText", ""));
            } else {
                // nothing to ask for: an empty label instead of the button
                g.putAll(obj("tkStatus", "-1", "tkStatusType", "0", "tkStatusText", ""));
            }
            goods.add(g);
        }
        boolean byBalance = payText(o.payType).equals("余额支付");
        return ok("获取成功",
                "lxkf", "",
                "orderSn", o.orderSn,
                "orderStatus", o.state == Orders.CANCELLED ? "2" : String.valueOf(o.state),
                "orderStatusText", infoText(o.state),
                "orderStatusQxTime", String.valueOf(Math.max(0, (o.createTime + PAY_WINDOW - now) / 1000)),
                "orderStatusShTime", String.valueOf(Math.max(0, (o.shipTime + RECEIVE_WINDOW - now) / 1000)),
                "getName", o.addressName,
                "getAddress", o.address,
                "getTel", o.addressTel,
                "totalMoney", money(o.goodsMoney),
                "yfMoney", money(o.freight),
                "taxes", money(BigDecimal.ZERO),
                "yhMoney", money(o.couponMoney),
                "sfMoney", money(o.total()),
                "vipCardAmount", money(byBalance ? o.total() : BigDecimal.ZERO),
                "apiAmount", money(o.total()),
                "addtime", time(o.createTime),
                "payTime", o.payTime == 0 ? "" : time(o.payTime),
                "payType", payText(o.payType),
                "list", goods);
    }

    static String listText(int state) {
        switch (state) {
            case Orders.UNPAID:
                return "待付款";
            case Orders.PAID:
                return "待发货";
            case Orders.SHIPPED:
                return "待收货";
            case Orders.RECEIVED:
            case Orders.EVALUATED:
                return "已完成";
            default:
                return "已取消";
        }
    }

    private static String infoText(int state) {
        switch (state) {
            case Orders.SHIPPED:
                return "已发货";
            case Orders.RECEIVED:
                return "已收货";
            default:
                return listText(state);
        }
    }

    private static String payText(String payType) {
        switch (payType) {
            case "yue":
            case "balance":
                return "余额支付";
            case "alipay":
                return "支付宝";
            case "weixin":
            case "wechat":
                return "微信支付";
            default:
                return payType;
        }
    }

    static Orders.Item item(Orders.Order o, String goodsId) {
        for (Orders.Item item : o.items) {
            if (item.goodsId.equals(goodsId)) {
                return item;
            }
        }
        return null;
    }

    static int count(Orders.Order o) {
        int n = 0;
        for (Orders.Item item : o.items) {
            n += item.num;
        }
        return n;
    }

    private static boolean reviewed(List<Review> made, String goodsId) {
        for (Review r : made) {
            if (r.goodsId.equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    /** A star rating the app sent, 1 to 5; 5 when it sent none. */
    private static int stars(String text) {
        try {
            return Math.min(5, Math.max(1, Integer.parseInt(text)));
        } catch (NumberFormatException e) {
            return 5;
        }
    }

    /** "png" or "jpg" by the file's first bytes; null for anything else. */
    private static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "png";
        }
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        return null;
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A goods image's address: a served image's name, or an address as it is. */
    static String img(String img) {
        return img == null || img.isEmpty() || img.startsWith("http") ? img : ShopServer.img(img);
    }
}
