/*
 * Part of the shop server's replacement: the mine tab's routes (profile summary and profile,
 * invite code, delivery addresses, real-name records, pay password). Addresses and real-name
 * records are kept here per user; the order confirmation reads the default address.
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.userRoute;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MineRoutes {

    /** A delivery address, with the fields of the app's AddressBean.ListBean. */
    public static class Address {
        public String id;
        /** The real-name record it is tied to ("" for none), and that record's ID number. */
        public String userCardId = "";
        public String card = "";
        public String name;
        public String tel;
        public String provinces;
        public String municipal;
        public String area;
        public String address;
        /** "1" for the user's default address, else "0". */
        public String defaultAddress = "0";
        public String labelText = "";
        public String labelColor = "";
    }

    /** A real-name record (name, ID number, photos of the ID card), as RealNameBean.ListBean. */
    public static class RealName {
        public String cardId;
        public String name;
        public String card;
        public String zImg = "";
        public String fImg = "";
        public String defaultAddress = "0";
    }

    /** Each user's addresses by phone, in the order they were added. */
    public static final Map<String, List<Address>> addresses = new HashMap<>();
    /** Each user's real-name records by phone. */
    public static final Map<String, List<RealName>> realNames = new HashMap<>();

    /** Daily and yearly limits of cross-border shopping per person (yuan). */
    static final BigDecimal DAY_LIMIT = new BigDecimal("5000");
    static final BigDecimal YEAR_LIMIT = new BigDecimal("26000");
    /** What the app mixes into the checks of the pay-password screens. */
    static final String CHECK_OLD = "KuaCheckPayPasswordQu";
    static final String CHECK_ID = "SALT_PLACEHOLDER";

    /** Invite codes checked and waiting for the user's confirmation, by phone. */
    private static final Map<String, String> pendingInvites = new HashMap<>();
    /** Users who proved who they are (old pay password, or SMS code and ID) and may set a new one. */
    private static final Set<String> payPwdVerified = new HashSet<>();
    private static int nextId = 1;

    public static List<Address> addresses(String phone) {
        return addresses.computeIfAbsent(phone, p -> new ArrayList<>());
    }

    public static List<RealName> realNames(String phone) {
        return realNames.computeIfAbsent(phone, p -> new ArrayList<>());
    }

    /** The user's default address, or null. */
    public static Address defaultAddress(String phone) {
        for (Address a : addresses(phone)) {
            if ("1".equals(a.defaultAddress)) {
                return a;
            }
        }
        return null;
    }

    static void register() {
        userRoute("userInfo/index", (req, user) -> {
            return ok("",
                    "userName", user.name,
                    "userImg", user.avatar,
                    "lxkf", "",
                    "allOrderNum", String.valueOf(Orders.list(user.phone, "0").size()),
                    "noPayOrderNum", count(user, Orders.UNPAID),
                    "noDistributionOrderNum", count(user, Orders.PAID),
                    "noGetType", count(user, Orders.SHIPPED),
                    "noComTypeOrderNum", count(user, Orders.RECEIVED),
                    "tkNum", String.valueOf(RefundRoutes.pending(user.phone)),
                    "couponNum", String.valueOf(MoneyRoutes.unused(user.phone)),
                    "myScNum", String.valueOf(Carts.favourites(user.phone).size()),
                    "vip", user.card ? "1" : "0",
                    "whetherCard", user.card ? "1" : "0",
                    "whetherUserCard", realNames(user.phone).isEmpty() ? "0" : "1",
                    "setPasswordType", user.payPwd.isEmpty() ? "1" : "2",
                    "shareTitle", "跨区：全球好货，一站购齐",
                    "shareDescription", "注册时填写我的邀请码 " + user.inviteCode + "，一起来逛吧",
                    "shareImg", ShopServer.img("logo.png"),
                    "shareUrl", "http://127.0.0.1:" + ShopServer.PORT + "/?invite=" + user.inviteCode);
        });
        userRoute("userInfo/getInfo", (req, user) -> {
            String[] ymd = user.birthday.isEmpty() ? new String[] {"", "", ""} : user.birthday.split("-");
            return ok("",
                    "userName", user.name,
                    "userImg", user.avatar,
                    // "1" asks the user to set it
                    "sex", user.sex.isEmpty() ? "1" : user.sex,
                    "y", ymd[0], "m", ymd[1], "d", ymd[2],
                    // "1" while the user may still enter who invited them
                    "formId", user.inviter.isEmpty() ? "1" : "0");
        });
        userRoute("userInfo/updateInfo", (req, user) -> {
            byte[] img = req.files.get("img");
            if (req.p("name").isEmpty() && req.p("sex").isEmpty() && req.p("y").isEmpty() && img == null) {
                return fail("没有要修改的内容");
            }
            if (!req.p("name").isEmpty()) {
                user.name = req.p("name");
            }
            if (!req.p("sex").isEmpty()) {
                user.sex = req.p("sex");
            }
            if (!req.p("y").isEmpty()) {
                user.birthday = req.p("y") + "-" + req.p("m") + "-" + req.p("d");
            }
            if (img != null) {
                user.avatar = ShopServer.upload(img);
            }
            return ok("修改成功");
        });
        userRoute("userInfo/getInviteInfo", (req, user) -> {
            if (!user.inviter.isEmpty()) {
                return fail("您已填写过邀请码");
            }
            Store.User inviter = Store.findByInvite(req.p("code"));
            if (inviter == null) {
                return fail("邀请码不存在");
            }
            if (inviter == user) {
                return fail("不能填写自己的邀请码");
            }
            pendingInvites.put(user.phone, inviter.inviteCode);
            return ok("", "tel", inviter.phone.substring(0, 3) + "****" + inviter.phone.substring(7),
                    "inviteTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        });
        userRoute("userInfo/endInvite", (req, user) -> {
            String code = pendingInvites.remove(user.phone);
            if (code == null || !user.inviter.isEmpty()) {
                return fail("请先填写邀请码");
            }
            user.inviter = code;
            return ok("邀请人已确认");
        });

        userRoute("user/myAddress", (req, user) -> ok("", "list", addresses(user.phone)));
        userRoute("user/addMyAddress", (req, user) -> {
            String wrong = checkAddress(req);
            if (wrong != null) {
                return fail(wrong);
            }
            Address a = new Address();
            a.id = String.valueOf(nextId++);
            fillAddress(user, a, req, req.p("card"), "");
            if (addresses(user.phone).isEmpty()) {
                a.defaultAddress = "1";
            }
            addresses(user.phone).add(a);
            return ok("添加成功");
        });
        userRoute("user/editMyAddress", (req, user) -> {
            Address a = findAddress(user, req.p("addressId"));
            if (a == null) {
                return fail("地址不存在");
            }
            String wrong = checkAddress(req);
            if (wrong != null) {
                return fail(wrong);
            }
            fillAddress(user, a, req, req.p("userCardId"), req.p("card"));
            return ok("修改成功");
        });
        userRoute("user/delMyAddress", (req, user) -> {
            Address a = findAddress(user, req.p("id"));
            if (a == null) {
                return fail("地址不存在");
            }
            addresses(user.phone).remove(a);
            return ok("删除成功");
        });
        userRoute("user/dfMyAddress", (req, user) -> {
            Address a = findAddress(user, req.p("id"));
            if (a == null) {
                return fail("地址不存在");
            }
            makeDefault(user, a);
            return ok("设置成功");
        });

        userRoute("userInfo/getUserCard", (req, user) -> {
            BigDecimal[] left = limitsLeft(user.phone);
            List<Map<String, Object>> list = new ArrayList<>();
            for (RealName r : realNames(user.phone)) {
                list.add(obj("cardId", r.cardId, "name", r.name, "card", r.card, "zImg", r.zImg, "fImg", r.fImg,
                        "defaultAddress", r.defaultAddress,
                        "dMoney", left[0].toPlainString(), "mMoney", left[1].toPlainString()));
            }
            return ok("", "list", list);
        });
        userRoute("userInfo/userCardAdd", (req, user) -> {
            String wrong = checkRealName(user, req, null);
            if (wrong != null) {
                return fail(wrong);
            }
            if (req.files.get("zImg") == null || req.files.get("fImg") == null) {
                return fail("请上传身份证正反面照片");
            }
            RealName r = new RealName();
            r.cardId = String.valueOf(nextId++);
            fillRealName(r, req);
            if (realNames(user.phone).isEmpty()) {
                r.defaultAddress = "1";
            }
            realNames(user.phone).add(r);
            return ok("认证成功");
        });
        userRoute("userInfo/userCardEdit", (req, user) -> {
            RealName r = findRealName(user, req.p("cardId"));
            if (r == null) {
                return fail("认证信息不存在");
            }
            String wrong = checkRealName(user, req, r);
            if (wrong != null) {
                return fail(wrong);
            }
            fillRealName(r, req);
            for (Address a : addresses(user.phone)) {
                if (a.userCardId.equals(r.cardId)) {
                    a.card = r.card;
                }
            }
            return ok("修改成功");
        });
        userRoute("userInfo/dfUserCard", (req, user) -> {
            RealName r = findRealName(user, req.p("cardId"));
            if (r == null) {
                return fail("认证信息不存在");
            }
            for (RealName other : realNames(user.phone)) {
                other.defaultAddress = "0";
            }
            r.defaultAddress = "1";
            return ok("设置成功");
        });
        userRoute("userInfo/delUserCard", (req, user) -> {
            RealName r = findRealName(user, req.p("cardId"));
            if (r == null) {
                return fail("认证信息不存在");
            }
            realNames(user.phone).remove(r);
            return ok("删除成功");
        });

        userRoute("userInfo/setPayPassword", (req, user) -> {
            String pwd = req.p("passwordA");
            if (!pwd.equals(req.p("passwordB"))) {
                return fail("两次输入的密码不一致");
            }
            if (!pwd.matches("[0-9]{6}")) {
                return fail("支付密码须为6位数字");
            }
            if (req.p("type").equals("1") || req.p("type").isEmpty()) {
                if (!user.payPwd.isEmpty()) {
                    // already set: the app goes on to the change screen
                    return obj("result", "2", "msg", "您已设置过支付密码");
                }
            } else if (!payPwdVerified.remove(user.phone)) {
                return fail("请先验证身份");
            }
            user.payPwd = pwd;
            return ok("设置成功");
        });
        userRoute("userInfo/checkPayPassword", (req, user) -> {
            if (user.payPwd.isEmpty()) {
                return fail("您还未设置支付密码");
            }
            if (!PayRoutes.md5(PayRoutes.md5(user.payPwd) + CHECK_OLD).equals(req.p("password"))) {
                return fail("支付密码错误");
            }
            payPwdVerified.add(user.phone);
            return ok("验证成功");
        });
        userRoute("userInfo/sms", (req, user) -> {
            Store.sendSms(user.phone);
            return ok("验证码已发送");
        });
        userRoute("userInfo/checkUserCard", (req, user) -> {
            String code = req.p("code");
            if (!Store.useSms(user.phone, code)) {
                return fail("验证码错误");
            }
            List<String[]> known = new ArrayList<>();
            for (RealName r : realNames(user.phone)) {
                known.add(new String[] {r.name, r.card});
            }
            if (!user.realName.isEmpty()) {
                known.add(new String[] {user.realName, user.idCard});
            }
            for (String[] k : known) {
                // the app signs the ID number as typed, so a final x may come in either case
                for (String card : new String[] {k[1].toUpperCase(), k[1].toLowerCase()}) {
                    if (PayRoutes.md5(user.phone + code + CHECK_ID + k[0] + card).equals(req.p("password"))) {
                        payPwdVerified.add(user.phone);
                        return ok("验证成功");
                    }
                }
            }
            return fail("姓名或身份证号与实名认证信息不符");
        });
    }

    private static String count(Store.User user, int state) {
        return String.valueOf(Orders.list(user.phone, String.valueOf(state)).size());
    }

    private static String checkAddress(Req req) {
        if (req.p("name").trim().isEmpty()) {
            return "请输入收货人姓名";
        }
        if (!req.p("tel").matches("1[0-9]{10}")) {
            return "手机号码格式不正确";
        }
        if (req.p("provinces").isEmpty()) {
            return "请选择所在地区";
        }
        if (req.p("address").trim().isEmpty()) {
            return "请输入详细地址";
        }
        return null;
    }

    /**
     * Fills the address from the form (the add form sends the record's id as "card", the edit form
     * as "userCardId"); a label or default flag not sent stays as it was.
     */
    private static void fillAddress(Store.User user, Address a, Req req, String userCardId, String card) {
        a.name = req.p("name").trim();
        a.tel = req.p("tel");
        a.provinces = req.p("provinces");
        a.municipal = req.p("municipal");
        a.area = req.p("area");
        a.address = req.p("address").trim();
        RealName r = findRealName(user, userCardId);
        a.userCardId = r == null ? "" : r.cardId;
        a.card = r == null ? card : r.card;
        switch (req.p("lableType")) {
            case "1":
                a.labelText = "学校";
                a.labelColor = "#1E88E5";
                break;
            case "2":
                a.labelText = "家";
                a.labelColor = "#E83E3E";
                break;
            case "3":
                a.labelText = "公司";
                a.labelColor = "#F57C00";
                break;
            default:
                break;
        }
        if (req.p("defaultType").equals("1")) {
            makeDefault(user, a);
        } else if (req.p("defaultType").equals("0")) {
            a.defaultAddress = "0";
        }
    }

    private static void makeDefault(Store.User user, Address a) {
        for (Address other : addresses(user.phone)) {
            other.defaultAddress = "0";
        }
        a.defaultAddress = "1";
    }

    private static Address findAddress(Store.User user, String id) {
        for (Address a : addresses(user.phone)) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static RealName findRealName(Store.User user, String cardId) {
        for (RealName r : realNames(user.phone)) {
            if (r.cardId.equals(cardId)) {
                return r;
            }
        }
        return null;
    }

    private static String checkRealName(Store.User user, Req req, RealName editing) {
        if (req.p("name").trim().isEmpty()) {
            return "请输入真实姓名";
        }
        if (!req.p("card").matches("[0-9]{17}[0-9Xx]")) {
            return "身份证号码格式不正确";
        }
        for (RealName r : realNames(user.phone)) {
            if (r != editing && r.card.equalsIgnoreCase(req.p("card"))) {
                return "该身份证已认证";
            }
        }
        return null;
    }

    /** Name and ID number from the form; a photo only when one was sent. */
    private static void fillRealName(RealName r, Req req) {
        r.name = req.p("name").trim();
        r.card = req.p("card").toUpperCase();
        if (req.files.get("zImg") != null) {
            r.zImg = ShopServer.upload(req.files.get("zImg"));
        }
        if (req.files.get("fImg") != null) {
            r.fImg = ShopServer.upload(req.files.get("fImg"));
        }
    }

    /** What is left of today's and this year's limits after the user's paid orders. */
    static BigDecimal[] limitsLeft(String phone) {
        LocalDate today = LocalDate.now();
        BigDecimal day = BigDecimal.ZERO;
        BigDecimal year = BigDecimal.ZERO;
        for (Orders.Order o : Orders.list(phone, "" + Orders.PAID + Orders.SHIPPED + Orders.RECEIVED + Orders.EVALUATED)) {
            LocalDate paid = Instant.ofEpochMilli(o.payTime).atZone(ZoneId.systemDefault()).toLocalDate();
            if (paid.getYear() == today.getYear()) {
                year = year.add(o.total());
                if (paid.equals(today)) {
                    day = day.add(o.total());
                }
            }
        }
        return new BigDecimal[] {
                DAY_LIMIT.subtract(day).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP),
                YEAR_LIMIT.subtract(year).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)};
    }

}
