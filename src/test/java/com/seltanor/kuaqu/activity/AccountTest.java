/*
 * Drives the login, register, password-reset and pay-password screens against the shared server
 * store, reading results from shared preferences, toasts, the store and started activities. Phone
 * numbers differ per test because every test writes into the one store. Countdown threads are
 * counted from live stack traces by the screen's nested class names.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.OrderSetup;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

@RunWith(AppTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The SMS countdown threads that the screen has running. */
    private static int countdowns(Class<?> screen) {
        // Counts threads that have any frame in a class nested in the screen; break makes each
        // thread count once.
        int running = 0;
        for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().startsWith(screen.getName() + "$")) {
                    running++;
                    break;
                }
            }
        }
        return running;
    }

    /**
     * Taps the screen's send-code button twice before the first reply, waits for both replies and
     * counts the countdowns they started.
     */
    private static int tapTwice(Activity screen, int button) {
        int toasts = ShadowToast.shownToastCount();
        int before = countdowns(screen.getClass());
        screen.findViewById(button).performClick();
        screen.findViewById(button).performClick();
        // Waits for both replies' toasts and at least one new countdown before counting.
        Wait.until(() -> ShadowToast.shownToastCount() == toasts + 2 && countdowns(screen.getClass()) > before);
        try {
            Thread.sleep(300); // a second thread, started with the first, has begun by now
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // The result is the number of countdowns the two taps added; every screen is expected to
        // give 1.
        return countdowns(screen.getClass()) - before;
    }

    @Test
    public void passwordLoginStoresLoginAndOpensMain() {
        Store.addUser("13800000001", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapped before typing, so the password form is the one filled in.
        login.findViewById(R.id.sms_pwd_login).performClick();
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "secret1");
        login.findViewById(R.id.login_login).performClick();
        Wait.until(login::isFinishing);
        assertEquals("1", SharedPreferencesUtil.getString(login, App.iflogin));
        // The password is not kept in preferences after login.
        assertEquals("", SharedPreferencesUtil.getString(login, App.password));
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyCall() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No wait: the refusal happens on the click itself, before any request.
        login.findViewById(R.id.login_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtil.getString(login, App.iflogin));
    }

    @Test
    public void smsLoginTakesOnlyTheCodeSent() {
        Store.addUser("13800000002", "secret2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, "13800000002");
        login.findViewById(R.id.register_getsms).performClick();
        Wait.until(() -> Store.smsCode("13800000002") != null);
        // Prefixing x makes a code that is never the one sent.
        type(login, R.id.sms_sms_edit, "x" + Store.smsCode("13800000002"));
        login.findViewById(R.id.login_login).performClick();
        // A rejected login leaves iflogin at 2, which is what this waits for.
        Wait.until(() -> "2".equals(SharedPreferencesUtil.getString(login, App.iflogin)));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The same field retried with the real code logs in.
        type(login, R.id.sms_sms_edit, Store.smsCode("13800000002"));
        login.findViewById(R.id.login_login).performClick();
        Wait.until(() -> "1".equals(SharedPreferencesUtil.getString(login, App.iflogin)));
    }

    @Test
    public void registerCreatesTheUserWithItsInviter() {
        // The invite code of an existing user goes in the invite field.
        String inviter = Store.addUser("13800000003", "secret3").inviteCode;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_username, "13800000004");
        register.findViewById(R.id.register_getsms).performClick();
        Wait.until(() -> Store.smsCode("13800000004") != null);
        type(register, R.id.register_checkview_edit, Store.smsCode("13800000004"));
        type(register, R.id.register_password, "secret4");
        type(register, R.id.invite, inviter);
        register.findViewById(R.id.register_register).performClick();
        Wait.until(() -> "1".equals(SharedPreferencesUtil.getString(register, App.iflogin)));
        // The new password is stored on the server, not in preferences.
        assertEquals("", SharedPreferencesUtil.getString(register, App.password));
        assertEquals("secret4", Store.users.get("13800000004").password);
        assertEquals(inviter, Store.users.get("13800000004").inviter);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Store.addUser("13800000005", "secret5");
        ZhaoHuiPwdActivity reset = Robolectric.buildActivity(ZhaoHuiPwdActivity.class).setup().get();
        type(reset, R.id.tel, "13800000005");
        reset.findViewById(R.id.change_getsms).performClick();
        Wait.until(() -> Store.smsCode("13800000005") != null);
        type(reset, R.id.change_checkview_edit, Store.smsCode("13800000005"));
        type(reset, R.id.change_password, "newpass5");
        reset.findViewById(R.id.change_change).performClick();
        Wait.until(() -> "newpass5".equals(Store.users.get("13800000005").password));
        // A used code is removed from the store.
        assertNull(Store.smsCode("13800000005"));
    }

    @Test
    public void sendCodeTappedTwiceBeforeItsReplyCountsDownOnce() throws Exception {
        // A logged-in user and a stored username are set up because the change-password and
        // pay-password screens send codes without a typed phone.
        OrderSetup.login("13800000006");
        SharedPreferencesUtil.put(App.getInstance(), App.username, "13800000006");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_username, "13800000007");
        // Register uses a new number, while login and reset use the existing one.
        assertEquals(1, tapTwice(register, R.id.register_getsms));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, "13800000006");
        assertEquals(1, tapTwice(login, R.id.register_getsms));
        ZhaoHuiPwdActivity reset = Robolectric.buildActivity(ZhaoHuiPwdActivity.class).setup().get();
        type(reset, R.id.tel, "13800000006");
        assertEquals(1, tapTwice(reset, R.id.change_getsms));
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals(1, tapTwice(change, R.id.change_getsms));
        ResetPayPwdActivity payReset = Robolectric.buildActivity(ResetPayPwdActivity.class).setup().get();
        assertEquals(1, tapTwice(payReset, R.id.send));
    }
}
