/*
 * Part of the shop server's replacement: the account routes (login by password or SMS code, SMS
 * codes, registration, real-name binding, password reset and change).
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.route;
import static shopserver.ShopServer.userRoute;

class AccountRoutes {

    static void register() {
        route("login/index", req -> {
            Store.User user = Store.users.get(req.p("username"));
            if (user == null || !user.password.equals(req.p("password"))) {
                return fail("用户名或密码错误");
            }
            return login(req, user);
        });
        route("login/yzmLogin", req -> {
            Store.User user = Store.users.get(req.p("tel"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!Store.useSms(user.phone, req.p("code"))) {
                return fail("验证码错误");
            }
            return login(req, user);
        });
        route("login/sms", req -> {
            String tel = req.p("tel");
            if (!tel.matches("1[0-9]{10}")) {
                return fail("手机号码格式不正确");
            }
            boolean known = Store.users.containsKey(tel);
            if (req.p("type").equals("register") && known) {
                return fail("该手机号已注册");
            }
            if (!req.p("type").equals("register") && !known) {
                return fail("该手机号未注册");
            }
            Store.sendSms(tel);
            return ok("验证码已发送");
        });
        route("login/register", req -> {
            String tel = req.p("tel");
            if (Store.users.containsKey(tel)) {
                return fail("该手机号已注册");
            }
            if (req.p("password").length() < 6) {
                return fail("密码不能小于6位");
            }
            String invite = req.p("inviteCode");
            if (!invite.isEmpty() && Store.findByInvite(invite) == null) {
                return fail("邀请码不存在");
            }
            if (!Store.useSms(tel, req.p("code"))) {
                return fail("验证码错误");
            }
            Store.User user = Store.addUser(tel, req.p("password"));
            user.inviter = invite;
            user.device = req.p("device");
            req.login(user);
            return ok("注册成功");
        });
        userRoute("user/bdCard", (req, user) -> {
            if (!req.p("card").matches("[0-9]{17}[0-9Xx]")) {
                return fail("身份证号码格式不正确");
            }
            user.realName = req.p("name");
            user.idCard = req.p("card");
            return ok("认证成功");
        });
        route("login/updatePaw", req -> {
            Store.User user = Store.users.get(req.p("tel"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            return changePassword(user, req.p("code"), req.p("password"));
        });
        userRoute("userInfo/updatePaw", (req, user) -> {
            return changePassword(user, req.p("code"), req.p("password"));
        });
    }

    private static Object login(Req req, Store.User user) {
        user.device = req.p("device");
        req.login(user);
        return ok("登录成功");
    }

    private static Object changePassword(Store.User user, String code, String password) {
        if (password.length() < 6) {
            return fail("密码不能小于6位");
        }
        if (!Store.useSms(user.phone, code)) {
            return fail("验证码错误");
        }
        user.password = password;
        return ok("密码修改成功");
    }
}
