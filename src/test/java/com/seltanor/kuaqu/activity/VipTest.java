/*
 * Checks recharge and card purchase through Alipay when Alipay answers unpaid. It also checks
 * which name the card screen shows and what happens when no pay method is chosen. Tests seed users
 * through WithdrawTest.login and MoneyRoutes, drive the screens, then read the server's payment
 * records through lastPayment and the app's getPay call. A recharge stays unpaid, and the balance
 * unchanged, until MoneyRoutes.confirm is called, after which the balance rises by the paid
 * amount.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.adapter.VipCenterAdapter;
import com.seltanor.kuaqu.http.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;

import shopserver.MineRoutes;
import shopserver.MoneyRoutes;
import shopserver.Store;

@RunWith(AppTestRunner.class)
public class VipTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    /**
     * Scans every stored payment and keeps the last one for this phone in the map's iteration
     * order. It returns null when the user has none, which the last test relies on.
     */
    private static MoneyRoutes.Payment lastPayment(Store.User user) {
        MoneyRoutes.Payment last = null;
        for (MoneyRoutes.Payment p : MoneyRoutes.payments.values()) {
            if (p.phone.equals(user.phone)) {
                last = p;
            }
        }
        return last;
    }

    @Test
    public void aRechargeThroughAlipayStaysUnpaidUntilConfirmed() throws IOException {
        Store.User user = WithdrawTest.login("13880000101");
        // The seeded 50 sets the balance shown as 50.00 and adds a detail row before the recharge.
        MoneyRoutes.entry(user, "充值", new BigDecimal("50"));
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        TextView balance = vip.findViewById(R.id.money);
        Wait.until(() -> "50.00".equals(balance.getText().toString()));

        vip.findViewById(R.id.chongzhi).performClick();
        ChongZhiActivity recharge = Robolectric.buildActivity(ChongZhiActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        recharge.findViewById(R.id.money_200).performClick();
        recharge.findViewById(R.id.alipay).performClick();
        recharge.findViewById(R.id.sure).performClick();
        // no Alipay app, no network: Alipay answers unpaid and the failure screen follows
        Wait.until(recharge::isFinishing);
        assertEquals(ChongZhiFailActivity.class.getName(),
                shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
        MoneyRoutes.Payment payment = lastPayment(user);
        // The 200 choice is recorded as 200.00 but unpaid: getPay reports "0" and the balance
        // stays 50.
        assertEquals("200.00", payment.money.toPlainString());
        assertFalse(payment.paid);
        assertEquals("0", HttpUtil.getService.getPay(payment.number).execute().body().getResult());
        assertEquals(0, new BigDecimal("50").compareTo(user.balance));

        MoneyRoutes.confirm(payment.number);
        // Once confirmed, 50 plus 200 makes the 250.00 that getPay reports and the newest detail
        // row shows.
        assertEquals("250.00", HttpUtil.getService.getPay(payment.number).execute().body().getFreeMoney());
        vip.findViewById(R.id.vip_detail).performClick();
        VipDetailActivity detail = Robolectric.buildActivity(VipDetailActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        RecyclerView rec = detail.findViewById(R.id.rec);
        // The two rows are the recharge at index 0, the newest, and the seeded 50 entry at index
        // 1.
        Wait.until(() -> rec.getAdapter().getItemCount() == 2);
        View newest = WithdrawTest.row(rec, 0).itemView;
        assertEquals("+200.00", ((TextView) newest.findViewById(R.id.moeny)).getText().toString());
        assertEquals("余额：250.00", ((TextView) newest.findViewById(R.id.yue)).getText().toString());
        assertEquals("充值", ((VipCenterAdapter) rec.getAdapter()).getList().get(1).getType());
    }

    @Test
    public void aCardBoughtThroughAlipayIsNotGivenUnpaid() throws IOException {
        Store.User user = WithdrawTest.login("13880000102");
        // Real name and ID are set on the user, so the card screen shows the name with the
        // verified view visible.
        user.realName = "张三";
        user.idCard = "110101199001011234";
        BanCardActivity card = Robolectric.buildActivity(BanCardActivity.class).setup().get();
        TextView name = card.findViewById(R.id.name);
        Wait.until(() -> "张三".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, card.findViewById(R.id.renzheng).getVisibility());

        card.findViewById(R.id.money_500).performClick();
        card.findViewById(R.id.alipay).performClick();
        card.findViewById(R.id.sure).performClick();
        // Alipay answers unpaid, so the purchase fails. The payment is kept as an unpaid CARD
        // record of 500.00, and user.card stays false.
        Wait.until(() -> "办理失败".equals(ShadowToast.getTextOfLatestToast()));
        MoneyRoutes.Payment payment = lastPayment(user);
        assertEquals(MoneyRoutes.CARD, payment.kind);
        assertEquals("500.00", payment.money.toPlainString());
        assertFalse(payment.paid);
        assertFalse(user.card);
    }

    @Test
    public void theCardScreenTakesTheDefaultRealNameRecord() throws IOException {
        Store.User user = WithdrawTest.login("13880000104");
        MineRoutes.RealName record = new MineRoutes.RealName();
        record.name = "李四";
        record.card = "110101199001015678";
        // The record is flagged default with "1". The card screen takes its name and hides the
        // not-verified view.
        record.defaultAddress = "1";
        MineRoutes.realNames(user.phone).add(record);
        BanCardActivity card = Robolectric.buildActivity(BanCardActivity.class).setup().get();
        Wait.until(() -> "李四".equals(((TextView) card.findViewById(R.id.name)).getText().toString()));
        assertEquals(View.GONE, card.findViewById(R.id.no_renzheng).getVisibility());
    }

    @Test
    public void confirmingWithoutAPayMethodOnlyAsksForOne() throws IOException {
        Store.User user = WithdrawTest.login("13880000103");
        ChongZhiActivity recharge = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
        // With no pay method chosen, the click only shows a toast and creates no payment record,
        // so lastPayment gives null.
        recharge.findViewById(R.id.sure).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(lastPayment(user) == null);
    }
}
