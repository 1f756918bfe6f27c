/*
 * Part of the shop server's replacement: paying from the balance. checkCard tells the app what
 * balance pay still needs: a pay password (401), the member card (402), or more balance (403).
 * vipPay pays an order from the balance once the sign that the app makes from the order id and
 * the pay password checks out. zfbPay and wxPay give what Alipay's and WeChat's SDKs take; the
 * merchant keys and WeChat's prepay order are not here, so nothing they start can pay, and they
 * mark nothing paid.
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.userRoute;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

class PayRoutes {

    static void register() {
        userRoute("pay/checkCard", (req, user) -> {
            if (user.payPwd.isEmpty()) {
                return obj("result", "401", "msg", "您还未设置支付密码，是否去设置？");
            }
            if (!user.card) {
                return obj("result", "402", "msg", "余额支付需先办理会员卡，是否去办卡？");
            }
            if (user.balance.compareTo(money(req.p("money"))) < 0) {
                return obj("result", "403", "msg", "余额不足，是否去充值？");
            }
            return ok("可以支付");
        });
        userRoute("pay/vipPay", (req, user) -> {
            Orders.Order order = unpaid(user, req.p("orderId"));
            if (order == null) {
                return fail("订单不存在或无需支付");
            }
            if (user.payPwd.isEmpty()) {
                return fail("请先设置支付密码");
            }
            if (!user.card) {
                return fail("余额支付需先办理会员卡");
            }
            if (!req.p("password").equals(md5(order.id + PAY_SIGN_SALT + md5(user.payPwd)))) {
                return fail("支付密码错误");
            }
            BigDecimal total = order.total();
            if (user.balance.compareTo(total) < 0) {
                return fail("余额不足");
            }
            MoneyRoutes.entry(user, "订单支付", total.negate());
            order.state = Orders.PAID;
            order.payType = "余额支付";
            order.payTime = System.currentTimeMillis();
            return ok("支付成功", "orderSn", order.orderSn);
        });
        userRoute("pay/zfbPay", (req, user) -> {
            Orders.Order order = unpaid(user, req.p("orderId"));
            if (order == null) {
                return fail("订单不存在或无需支付");
            }
            String biz = new Gson().toJson(obj("out_trade_no", order.orderSn, "total_amount", CartRoutes.money(order.total()),
                    "subject", "跨区订单" + order.orderSn, "product_code", "QUICK_MSECURITY_PAY"));
            String orderString = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + encode(biz) + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0";
            return ok("", "orderString", orderString);
        });
        userRoute("pay/wxPay", (req, user) -> {
            Orders.Order order = unpaid(user, req.p("orderId"));
            if (order == null) {
                return fail("订单不存在或无需支付");
            }
            String nonce = ShopServer.newSid();
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = md5("appid=" + WECHAT_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + WECHAT_PARTNER_ID + "&prepayid=&timestamp=" + timestamp).toUpperCase();
            return ok("", "appid", WECHAT_APP_ID, "partnerid", WECHAT_PARTNER_ID, "prepayid", "",
                    "packageAndroid", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp, "sign", sign);
        });
    }

    /** What PayActivity puts between the order id and the pay password's MD5 before signing. */
    static final String PAY_SIGN_SALT = "PAY_SIGN_SALT_PLACEHOLDER";
    static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WECHAT_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

    /** The user's order when it waits for payment, else null. */
    private static Orders.Order unpaid(Store.User user, String orderId) {
        Orders.Order order = Orders.find(user.phone, orderId);
        return order != null && order.state == Orders.UNPAID ? order : null;
    }

    /** MD5 as 32 lowercase hex digits, as the app makes it. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** A money amount the app sent; zero when it is not a number. */
    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
