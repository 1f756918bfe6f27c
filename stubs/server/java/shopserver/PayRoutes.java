/*
 * Part of the shop server's replacement: paying from the balance. checkCard tells the app what
 * balance pay still needs: a pay password (401), the member card (402), or more balance (403).
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.route;

import java.math.BigDecimal;

class PayRoutes {

    static void register() {
        route("pay/checkCard", req -> {
            Store.User user = req.user();
            if (user == null) {
                return fail("请先登录");
            }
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
