/*
 * Drives checkout through to payment with real activities under Robolectric, reading and seeding
 * the shop server's stores directly. checkout fills a cart through CartTest and adds a default
 * address. It then commits the cart from the main screen, commits again on the order detail
 * screen, and returns the intent that starts PayActivity. One test checks the stored order and the
 * emptied cart. The other gives the user a pay password and a balance, then pays from the balance
 * through the keypad dialog.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.fragment.CartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import shopserver.Carts;
import shopserver.MineRoutes;
import shopserver.Orders;
import shopserver.Store;

@RunWith(AppTestRunner.class)
public class OrderPayTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    /** From the cart tab: checks out the cart and commits the order; gives the pay page's intent. */
    private static Intent checkout(String phone, Object... goods) throws Exception {
        MainActivity main = CartTest.openCart(phone, goods);
        // The address goes straight into the server's per-phone list before the commit click, so
        // the order detail screen has a default address. Its parts, joined, give the full address
        // the first test checks.
        MineRoutes.Address home = new MineRoutes.Address();
        home.id = "a" + phone;
        home.name = "张三";
        home.tel = phone;
        home.provinces = "浙江省";
        home.municipal = "杭州市";
        home.area = "西湖区";
        home.address = "文三路1号";
        home.defaultAddress = "1";
        MineRoutes.addresses(phone).add(home);
        main.findViewById(R.id.cart_commit).performClick();
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), confirm.getComponent().getClassName());

        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, confirm).setup().get();
        TextView real = order.findViewById(R.id.order_detail_real_money);
        // The real amount is filled in after a server answer, so the test waits for any text
        // before comparing it with 69.00.
        Wait.until(() -> real.getText().length() > 0);
        assertEquals("69.00", real.getText().toString());
        order.findViewById(R.id.order_detail_commit).performClick();
        // The detail screen finishes only after the order is created, so the pay intent is read
        // once it is finishing.
        Wait.until(order::isFinishing);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    @Test
    public void committingTheCheckedOutCartCreatesTheOrder() throws Exception {
        Intent pay = checkout("13850000101", "303", 1);
        Orders.Order order = Orders.find("13850000101", pay.getStringExtra("id"));
        assertEquals(Orders.UNPAID, order.state);
        assertEquals(1, order.items.get(0).num);
        assertEquals("浙江省杭州市西湖区文三路1号", order.address);
        // compareTo is used because BigDecimal.equals also compares scale, so 10 and 10.00 would
        // not be equal.
        assertEquals(0, new BigDecimal("10").compareTo(order.freight));
        assertEquals("69.00", pay.getStringExtra("money"));
        assertTrue(Carts.cart("13850000101").isEmpty());
    }

    /**
     * Presses one keypad button per character, found by a tag equal to that digit as a string. A
     * character with no tagged view makes findViewWithTag give null and the click throws.
     */
    private static void type(Dialog dialog, String digits) {
        View keyboard = dialog.findViewById(R.id.keyboard);
        for (char digit : digits.toCharArray()) {
            keyboard.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    @Test
    public void balancePayNeedsTheRightPayPassword() throws Exception {
        Intent intent = checkout("13850000102", "303", 1);
        Store.User user = Store.users.get("13850000102");
        // These are set on the server's user object after checkout, before the pay screen is
        // built, so the balance payment sees them.
        user.payPwd = "246810";
        user.card = true;
        user.balance = new BigDecimal("200");
        Orders.Order order = Orders.find(user.phone, intent.getStringExtra("id"));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        pay.findViewById(R.id.pay_yue).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog password = ShadowDialog.getLatestDialog();
        type(password, "135790");
        // A wrong password only brings the error toast: the order stays unpaid and the same dialog
        // takes the second try.
        Wait.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Orders.UNPAID, order.state);

        type(password, "246810");
        Wait.until(pay::isFinishing);
        assertEquals(Orders.PAID, order.state);
        // The 200 balance less the 69.00 order total leaves 131.00.
        assertEquals(0, new BigDecimal("131.00").compareTo(user.balance));
        assertEquals(OrderInfoActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }
}
