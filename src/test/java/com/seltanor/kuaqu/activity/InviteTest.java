/*
 * Robolectric test of the two ways the shop server grants a user an invite code. In the first, the
 * user buys the code for 99.00 from their balance through a password dialog, and a wrong password
 * leaves the balance alone. In the second, the user's own paid orders reach the sum and the code
 * is given without payment. Both paths end with the code shown on the invite screen. The
 * typePassword helper types digits on the dialog's own keypad.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;

import shopserver.MoneyRoutes;
import shopserver.Orders;
import shopserver.Store;

@RunWith(AppTestRunner.class)
public class InviteTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    /**
     * Each key in the dialog's keyboard carries its digit as a String tag, so every character is
     * tapped through the view found by that tag.
     */
    private static void typePassword(Dialog dialog, String digits) {
        for (char c : digits.toCharArray()) {
            dialog.findViewById(R.id.keyboard).findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    @Test
    public void theInviteCodeIsBoughtFromTheBalance() throws IOException {
        Store.User user = WithdrawTest.login("13880000301");
        // Setting a pay password and a card lets the balance payment reach the password step.
        user.payPwd = "123456";
        user.card = true;
        // A recharge entry of 150 is booked straight into the user's balance, which is the
        // starting point for the 150 - 99 = 51 check further down.
        MoneyRoutes.entry(user, "充值", new BigDecimal("150"));

        InviteNewActivity invite = Robolectric.buildActivity(InviteNewActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.code);
        // Until the user holds a code, the code view shows the no-code text.
        Wait.until(() -> "暂无获得邀请码".equals(code.getText().toString()));
        invite.findViewById(R.id.btn).performClick();
        InviteTwoActivity two = Robolectric.buildActivity(InviteTwoActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        // With no orders, the running order sum reads 0.00.
        Wait.until(() -> "0.00".equals(((TextView) two.findViewById(R.id.money)).getText().toString()));
        two.findViewById(R.id.btn_2).performClick();
        Wait.until(() -> shadowOf(two).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(two).getNextStartedActivity();
        // Below the sum, btn_2 goes to payment and passes the price as a String extra.
        assertEquals("99.00", toPay.getStringExtra("money"));

        UpdateInvitePayActivity pay = Robolectric.buildActivity(UpdateInvitePayActivity.class, toPay).setup().get();
        // Choosing balance payment brings up the password dialog asynchronously, hence the wait.
        pay.findViewById(R.id.pay_yue).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog password = ShadowDialog.getLatestDialog();
        typePassword(password, "111111");
        Wait.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong password the toast appears and nothing is deducted; compareTo is used so
        // that 150 and 150.00 compare as equal.
        assertEquals(0, new BigDecimal("150").compareTo(user.balance));

        // The same dialog stays open for a second attempt.
        typePassword(password, "123456");
        Wait.until(pay::isFinishing);
        // A correct password finishes the pay screen and leaves 150 - 99 = 51.
        assertEquals(0, new BigDecimal("51").compareTo(user.balance));
        // The pay screen then opens the invite screen, which now shows the code the server
        // assigned.
        InviteNewActivity again = Robolectric.buildActivity(InviteNewActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        TextView shared = again.findViewById(R.id.code);
        Wait.until(() -> user.inviteCode.equals(shared.getText().toString()));
    }

    @Test
    public void ordersReachingTheSumGiveTheCodeForFree() throws IOException {
        Store.User user = WithdrawTest.login("13880000302");
        // A single paid order of 600 today counts toward the sum.
        Orders.Order order = Orders.create(user.phone);
        order.goodsMoney = new BigDecimal("600");
        order.state = Orders.PAID;
        order.payTime = System.currentTimeMillis();

        InviteTwoActivity two = Robolectric.buildActivity(InviteTwoActivity.class).setup().get();
        Wait.until(() -> "600.00".equals(((TextView) two.findViewById(R.id.money)).getText().toString()));
        // With the sum reached, btn_2 opens the invite screen directly rather than the payment
        // screen.
        two.findViewById(R.id.btn_2).performClick();
        InviteNewActivity invite = Robolectric.buildActivity(InviteNewActivity.class,
                shadowOf(two).getNextStartedActivity()).setup().get();
        TextView code = invite.findViewById(R.id.code);
        Wait.until(() -> user.inviteCode.equals(code.getText().toString()));
    }
}
