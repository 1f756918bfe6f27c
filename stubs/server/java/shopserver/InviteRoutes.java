/*
 * Part of the shop server's replacement: invites. Every user has an invite code (Store.User); the
 * invite page shares it once the user is a promoter, which a user becomes by paying the invite fee
 * (from the balance, or through Alipay or WeChat, which stay unpaid here) or for free once the
 * paid orders add up to INVITE_SPEND. A user earns REWARD_RATE of each paid order of the friends
 * who registered with the code: pending while the order is on its way, in effect once received,
 * void if cancelled. The rewards in effect can be withdrawn to the user's withdrawal accounts.
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.userRoute;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InviteRoutes {

    static final BigDecimal INVITE_FEE = new BigDecimal("99.00");
    static final BigDecimal INVITE_SPEND = new BigDecimal("500.00");
    static final BigDecimal REWARD_RATE = new BigDecimal("0.10");
    /** The pay password arrives as PayRoutes.md5(SALT + PayRoutes.md5(password)). */
    static final String VIP_PAY_SALT = "kuqPayVipPayQu";
    static final String[] RULES = {
        "成为推广员后即可获得专属邀请码，分享给好友注册。",
        "好友每笔订单实付金额的10%计为您的奖励金。",
        "好友确认收货后奖励金生效，订单取消则奖励金失效。",
        "已生效的奖励金可提现到您的支付宝或银行卡。",
    };

    /** Phones of the users who share their invite code. */
    public static final Set<String> promoters = new HashSet<>();

    /** A withdrawal account: type "1" an Alipay account, "2" a bank card. */
    public static class Account {
        public String id;
        public String phone;
        public String type;
        public String number;
        public String name;
        public String bank;
        public String branch;
        public String province;
        public String city;
        public String area;
    }

    /** A withdrawal of rewards: status "1" pending, "2" paid out, "3" failed (the money comes back). */
    public static class Withdrawal {
        public String logId;
        public String phone;
        public Account account;
        public BigDecimal money;
        public String memo;
        public String status = "1";
        public long time = System.currentTimeMillis();
    }

    public static final List<Account> accounts = new ArrayList<>();
    public static final List<Withdrawal> withdrawals = new ArrayList<>();
    private static int nextId = 1;

    /** One line of the reward log: type "1" a reward from a friend's order, "2" a withdrawal. */
    static class Log {
        String logId;
        String type;
        String title;
        String status;
        BigDecimal money;
        long time;
        Orders.Order order;
        Withdrawal withdrawal;
    }

    static void register() {
        userRoute("invite/invite", (req, user) -> {
            List<Object> rules = new ArrayList<>();
            for (int i = 0; i < RULES.length; i++) {
                rules.add(obj("id", String.valueOf(i + 1), "title", RULES[i]));
            }
            if (status(user).equals("2")) {
                promoters.add(user.phone); // the orders reached the sum: the code is given, as updateInvite gives it
            }
            String code = promoters.contains(user.phone) ? user.inviteCode : "";
            return ok("", "showTitle", "邀请你一起来跨区购物", "des", "用我的邀请码" + code + "注册，海外好物直邮到家",
                    "img", ShopServer.img("logo.png"), "link", "http://127.0.0.1:" + ShopServer.PORT + "/?invite=" + code,
                    "banner_img", ShopServer.img("banner.png"), "inviteCode", code,
                    "num", String.valueOf(friends(user).size()), "tgMoney", MoneyRoutes.money(available(user)),
                    "rules", rules);
        });
        userRoute("invite/getInvite", (req, user) -> {
            return ok("", "banner_img", ShopServer.img("banner.png"), "status", status(user),
                    "all_money", MoneyRoutes.money(spent(user)));
        });
        userRoute("invite/updateInvite", (req, user) -> {
            String status = status(user);
            if (status.equals("3")) {
                return fail("您已获得邀请码");
            }
            if (status.equals("2")) {
                promoters.add(user.phone);
            }
            return ok("", "czMoney", status.equals("2") ? "0.00" : MoneyRoutes.money(INVITE_FEE));
        });
        userRoute("invite/vipPay", (req, user) -> {
            if (promoters.contains(user.phone)) {
                return fail("您已获得邀请码");
            }
            if (user.payPwd.isEmpty()) {
                return fail("请先设置支付密码");
            }
            if (!user.card) {
                return fail("余额支付需先办理会员卡");
            }
            if (!req.p("password").equals(PayRoutes.md5(VIP_PAY_SALT + PayRoutes.md5(user.payPwd)))) {
                return fail("支付密码错误");
            }
            if (user.balance.compareTo(INVITE_FEE) < 0) {
                return fail("余额不足");
            }
            MoneyRoutes.entry(user, "购买邀请码", INVITE_FEE.negate());
            promoters.add(user.phone);
            return ok("支付成功");
        });
        userRoute("invite/zfbPay", (req, user) -> {
            if (promoters.contains(user.phone)) {
                return fail("您已获得邀请码");
            }
            MoneyRoutes.Payment p = MoneyRoutes.pay(user, MoneyRoutes.INVITE, INVITE_FEE);
            return ok("", "orderString", MoneyRoutes.alipayOrder(p, "跨区邀请码"));
        });
        userRoute("invite/wxPay", (req, user) -> {
            if (promoters.contains(user.phone)) {
                return fail("您已获得邀请码");
            }
            return MoneyRoutes.weixinOrder(MoneyRoutes.pay(user, MoneyRoutes.INVITE, INVITE_FEE));
        });
        userRoute("invite/InviteFriendsLog", (req, user) -> {
            List<Store.User> friends = MoneyRoutes.newestFirst(friends(user));
            List<Object> list = new ArrayList<>();
            for (Store.User f : MoneyRoutes.page(friends, req)) {
                list.add(obj("username", mask(f.phone), "activityType", spent(f).signum() > 0 ? "已激活" : "未激活"));
            }
            return ok("", "user_num", String.valueOf(friends.size()), "user_list", list);
        });
        userRoute("invite/InviteMoneyLog", (req, user) -> {
            long from = day(req.p("stime"), 0);
            long to = day(req.p("etime"), 1);
            List<Log> shown = new ArrayList<>();
            for (Log log : MoneyRoutes.newestFirst(logs(user))) {
                if ((from < 0 || log.time >= from) && (to < 0 || log.time < to)) {
                    shown.add(log);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Log log : MoneyRoutes.page(shown, req)) {
                list.add(obj("logId", log.logId, "title", log.title, "datetime", MoneyRoutes.time(log.time),
                        "money", MoneyRoutes.money(log.money), "type", log.type, "status", log.status));
            }
            return ok("", "tgMoney", MoneyRoutes.money(available(user)), "all_flMoney", MoneyRoutes.money(earned(user)),
                    "log_list", list);
        });
        userRoute("invite/logInfo", (req, user) -> {
            for (Log log : logs(user)) {
                if (log.logId.equals(req.p("id")) && log.type.equals(req.p("type"))) {
                    return ok("", "info", info(log));
                }
            }
            return fail("记录不存在");
        });
        userRoute("invite/shopBankCardAdd", (req, user) -> {
            String type = req.p("type");
            String number = req.p("card_number").trim();
            if (!type.equals("1") && !type.equals("2")) {
                return fail("账户类型不正确");
            }
            if (!number.equals(req.p("card_number_two").trim())) {
                return fail("两次输入的账号不一致");
            }
            if (type.equals("1") ? !number.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,4}")
                    : !number.matches("\\d{15,19}")) {
                return fail(type.equals("1") ? "支付宝账号为邮箱或手机号" : "银行卡号不正确");
            }
            if (req.p("card_name").trim().length() < 2) {
                return fail("姓名最少2个字");
            }
            if (type.equals("2") && req.p("card_bank").trim().isEmpty()) {
                return fail("请选择开户银行");
            }
            for (Account a : accounts) {
                if (a.phone.equals(user.phone) && a.number.equals(number)) {
                    return fail("该账户已添加");
                }
            }
            Account a = new Account();
            a.id = String.valueOf(nextId++);
            a.phone = user.phone;
            a.type = type;
            a.number = number;
            a.name = req.p("card_name").trim();
            a.bank = req.p("card_bank").trim();
            a.branch = req.p("card_address").trim();
            a.province = req.p("province");
            a.city = req.p("city");
            a.area = req.p("area");
            accounts.add(a);
            return ok("添加成功");
        });
        userRoute("invite/shopBankCardList", (req, user) -> {
            List<Object> list = new ArrayList<>();
            for (Account a : accounts) {
                if (a.phone.equals(user.phone)) {
                    list.add(obj("shopBankCardId", a.id, "type", a.type, "card_bank", a.bank,
                            "card_number", shown(a), "card_name", a.name));
                }
            }
            return ok("", "list", list);
        });
        userRoute("invite/shopBankCardDel", (req, user) -> {
            Account a = account(user, req.p("shopBankCardId"));
            if (a == null) {
                return fail("账户不存在");
            }
            accounts.remove(a);
            return ok("已删除");
        });
        userRoute("invite/txMoneyAdd", (req, user) -> {
            Account a = account(user, req.p("shopBankCardId"));
            BigDecimal money = PayRoutes.money(req.p("money"));
            if (a == null) {
                return fail("请选择提现账户");
            }
            if (money.signum() <= 0) {
                return fail("请输入正确的提现金额");
            }
            if (money.compareTo(available(user)) > 0) {
                return fail("可提现奖励不足");
            }
            Withdrawal w = new Withdrawal();
            w.logId = "t" + nextId++;
            w.phone = user.phone;
            w.account = a;
            w.money = money.setScale(2, RoundingMode.HALF_UP);
            w.memo = req.p("memo");
            withdrawals.add(w);
            return ok("提现申请已提交", "logId", w.logId, "type", "2");
        });
    }

    /** "1" the invite code is to be paid for, "2" it is earned by spending, "3" it is had. */
    static String status(Store.User user) {
        if (promoters.contains(user.phone)) {
            return "3";
        }
        return spent(user).compareTo(INVITE_SPEND) >= 0 ? "2" : "1";
    }

    /** What the user's orders that have been paid (and not cancelled) add up to. */
    static BigDecimal spent(Store.User user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Orders.Order o : Orders.all) {
            if (o.phone.equals(user.phone) && o.payTime > 0 && o.state != Orders.CANCELLED) {
                sum = sum.add(o.total());
            }
        }
        return sum;
    }

    /** The users who registered with the user's invite code, oldest first. */
    static List<Store.User> friends(Store.User user) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : Store.users.values()) {
            if (u.inviter.equals(user.inviteCode)) {
                out.add(u);
            }
        }
        return out;
    }

    /** The user's rewards and reward withdrawals, oldest first. */
    static List<Log> logs(Store.User user) {
        List<Log> out = new ArrayList<>();
        for (Orders.Order o : Orders.all) {
            Store.User buyer = Store.users.get(o.phone);
            if (buyer == null || !buyer.inviter.equals(user.inviteCode) || o.payTime == 0) {
                continue;
            }
            Log log = new Log();
            log.logId = "o" + o.id;
            log.type = "1";
            log.title = "好友订单奖励";
            log.status = o.state == Orders.PAID || o.state == Orders.SHIPPED ? "1"
                    : o.state == Orders.CANCELLED ? "3" : "2";
            log.money = o.total().multiply(REWARD_RATE).setScale(2, RoundingMode.HALF_UP);
            log.time = o.payTime;
            log.order = o;
            out.add(log);
        }
        for (Withdrawal w : withdrawals) {
            if (w.phone.equals(user.phone)) {
                Log log = new Log();
                log.logId = w.logId;
                log.type = "2";
                log.title = "奖励金提现";
                log.status = w.status;
                log.money = w.money;
                log.time = w.time;
                log.withdrawal = w;
                out.add(log);
            }
        }
        out.sort(Comparator.comparingLong(l -> l.time));
        return out;
    }

    /** Rewards in effect less what has been withdrawn (and not failed). */
    static BigDecimal available(Store.User user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Log log : logs(user)) {
            if (log.type.equals("1") && log.status.equals("2")) {
                sum = sum.add(log.money);
            } else if (log.type.equals("2") && !log.status.equals("3")) {
                sum = sum.subtract(log.money);
            }
        }
        return sum;
    }

    /** All rewards not void. */
    static BigDecimal earned(Store.User user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Log log : logs(user)) {
            if (log.type.equals("1") && !log.status.equals("3")) {
                sum = sum.add(log.money);
            }
        }
        return sum;
    }

    private static List<Object> info(Log log) {
        String red = "#E83E3E";
        List<Object> rows = new ArrayList<>();
        if (log.order != null) {
            rows.add(obj("label", "奖励来源", "value", "好友" + mask(log.order.phone) + "的订单", "color", ""));
            rows.add(obj("label", "订单编号", "value", log.order.orderSn, "color", ""));
            rows.add(obj("label", "订单金额", "value", "¥" + MoneyRoutes.money(log.order.total()), "color", ""));
            rows.add(obj("label", "奖励金额", "value", "¥" + MoneyRoutes.money(log.money), "color", red));
            rows.add(obj("label", "状态", "value", new String[] {"", "待生效", "已生效", "已失效"}[Integer.parseInt(log.status)],
                    "color", red));
        } else {
            Withdrawal w = log.withdrawal;
            rows.add(obj("label", "提现金额", "value", "¥" + MoneyRoutes.money(w.money), "color", red));
            rows.add(obj("label", "提现账户", "value", (w.account.type.equals("2") ? w.account.bank : "支付宝") + " "
                    + shown(w.account), "color", ""));
            rows.add(obj("label", "状态", "value", new String[] {"", "处理中", "已到账", "提现失败"}[Integer.parseInt(w.status)],
                    "color", red));
        }
        rows.add(obj("label", "时间", "value", MoneyRoutes.time(log.time), "color", ""));
        return rows;
    }

    private static Account account(Store.User user, String id) {
        for (Account a : accounts) {
            if (a.id.equals(id) && a.phone.equals(user.phone)) {
                return a;
            }
        }
        return null;
    }

    /** An account number as lists show it: a bank card by its last four digits. */
    private static String shown(Account a) {
        return a.type.equals("2") ? "**** **** **** " + a.number.substring(a.number.length() - 4) : a.number;
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** The start of a day given as y-M-d, plus days; -1 when none or not a date. */
    private static long day(String text, int plusDays) {
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(text.trim()).getTime() + plusDays * 86400000L;
        } catch (ParseException e) {
            return -1;
        }
    }

}
