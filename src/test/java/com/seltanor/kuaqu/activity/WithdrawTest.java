/*
 * Drives the withdrawal screens under Robolectric against an in-process shop server, whose state
 * (Store users, MoneyRoutes entries, Orders, the InviteRoutes lists) each test sets up directly
 * and later reads back to check what the app did. Each test logs in a fresh phone number through
 * the app's own HTTP service, fills EditTexts by id, clicks, and then waits on a toast, on the
 * screen finishing or on an adapter count, because the server's answers arrive asynchronously. The
 * tests cover a balance withdrawal with its cancel, a reward withdrawal to an Alipay account
 * chosen from the account list, deleting that account, and local length checking of a bank card.
 * Each test uses its own phone number and filters the shared server lists by it, so data from one
 * test does not leak into another.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.http.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;

import shopserver.InviteRoutes;
import shopserver.MoneyRoutes;
import shopserver.Orders;
import shopserver.Store;

@RunWith(AppTestRunner.class)
public class WithdrawTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    /**
     * Adds the user with the fixed password "secret" and runs Login synchronously with execute, so
     * the app is logged in before any screen is built; the third argument is sent empty. The
     * server-side user is returned so the test can read its balance and invite code later.
     */
    static Store.User login(String phone) throws IOException {
        Store.User user = Store.addUser(phone, "secret");
        HttpUtil.getService.Login(phone, "secret", "").execute();
        return user;
    }

    /**
     * The view is cast without a check, so the id must name an EditText in the activity's layout;
     * any other view type throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A RecyclerView creates its view holders only during layout, so the list is measured and laid
     * out at a 1080x1920 size first. Without this, findViewHolderForAdapterPosition can return
     * null for a row the adapter already has. Calling it again after notifyDataSetChanged lays the
     * list out afresh and returns a holder bound from the current data.
     */
    static RecyclerView.ViewHolder row(RecyclerView rec, int position) {
        rec.measure(1080, 1920);
        rec.layout(0, 0, 1080, 1920);
        return rec.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void withdrawalLargerThanTheBalanceIsRefusedAndASmallerOneIsListed() throws IOException {
        // Worked numbers: a "充值" entry sets the balance to 100, so a request for 150 must be
        // refused and 60 accepted, which leaves 100 − 60 = 40 while the request is under review
        // and 100 again after it is cancelled.
        Store.User user = login("13880000201");
        MoneyRoutes.entry(user, "充值", new BigDecimal("100"));
        // as the VIP centre opens it, with the balance it shows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiXianActivity.class).putExtra("freeMoney", "100.00");
        // The "freeMoney" extra matches the 100 credited on the server just above.
        TiXianActivity tx = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
        type(tx, R.id.number, "6222020000000000001");
        type(tx, R.id.name, "张三");
        type(tx, R.id.money, "150");
        tx.findViewById(R.id.submit).performClick();
        // The refusal shows only as a toast, so the balance check below is what proves that
        // nothing was debited.
        Wait.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 100 and 100.00 would count as different.
        assertEquals(0, new BigDecimal("100").compareTo(user.balance));

        type(tx, R.id.money, "60");
        tx.findViewById(R.id.submit).performClick();
        // A successful submit finishes this screen and starts the record list, and that started
        // intent is used to build TiXianRecordActivity the same way the app opens it.
        Wait.until(tx::isFinishing);
        TiXianRecordActivity records = Robolectric.buildActivity(TiXianRecordActivity.class,
                shadowOf(tx).getNextStartedActivity()).setup().get();
        RecyclerView rec = records.findViewById(R.id.rec);
        Wait.until(() -> rec.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder holder = row(rec, 0);
        assertEquals("金额 ¥60.00", ((TextView) holder.itemView.findViewById(R.id.money)).getText().toString());
        assertEquals("审核中", ((TextView) holder.itemView.findViewById(R.id.state)).getText().toString());
        // 100 − 60 = 40: the amount stays held back from the balance while the request reads
        // "审核中".
        assertEquals(0, new BigDecimal("40").compareTo(user.balance));

        // The cancel button is in the same row; its state text changes in place and the 60 goes
        // back to the balance.
        holder.itemView.findViewById(R.id.button).performClick();
        Wait.until(() -> "已取消".equals(((TextView) holder.itemView.findViewById(R.id.state)).getText().toString()));
        assertEquals(0, new BigDecimal("100").compareTo(user.balance));
        // redrawn, the row stays cancelled and offers no second cancel
        rec.getAdapter().notifyDataSetChanged();
        RecyclerView.ViewHolder again = row(rec, 0);
        assertEquals("已取消", ((TextView) again.itemView.findViewById(R.id.state)).getText().toString());
        // assertNotEquals to VISIBLE accepts both INVISIBLE and GONE for the hidden cancel button.
        assertNotEquals(View.VISIBLE, again.itemView.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void rewardsAreWithdrawnToAnAccountAddedAndChosen() throws IOException {
        Store.User user = login("13880000202");
        // The friend is tied to the user through the user's invite code and has a received, paid
        // order worth 300. This sets up the rewards the withdrawal below draws on.
        Store.User friend = Store.addUser("13880000203", "secret");
        friend.inviter = user.inviteCode;
        Orders.Order order = Orders.create(friend.phone);
        order.goodsMoney = new BigDecimal("300");
        order.state = Orders.RECEIVED;
        order.payTime = System.currentTimeMillis();

        // The account and the re-entered account are the same, so the form is accepted; the screen
        // must finish with result code 2.
        AlipayAccountActivity alipay = Robolectric.buildActivity(AlipayAccountActivity.class).setup().get();
        type(alipay, R.id.account, "13880000202");
        type(alipay, R.id.reaccount, "13880000202");
        type(alipay, R.id.name, "张三");
        alipay.findViewById(R.id.wancheng).performClick();
        Wait.until(alipay::isFinishing);
        assertEquals(2, shadowOf(alipay).getResultCode());

        // as the reward page opens it, with the rewards that can be withdrawn
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeMoneyActivity.class).putExtra("txMoney", "30.00");
        TakeMoneyActivity take = Robolectric.buildActivity(TakeMoneyActivity.class, intent).setup().get();
        // Tapping the account field starts TXAccountActivity for a result. The test builds that
        // screen from the started intent, taps its only row, and hands the chooser's result code
        // and intent back to TakeMoneyActivity by hand with receiveResult.
        take.findViewById(R.id.account).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(take).getNextStartedActivityForResult();
        TXAccountActivity accounts = Robolectric.buildActivity(TXAccountActivity.class, choose.intent).setup().get();
        RecyclerView rec = accounts.findViewById(R.id.rec);
        Wait.until(() -> rec.getAdapter().getItemCount() == 1);
        row(rec, 0).itemView.performClick();
        assertTrue(accounts.isFinishing());
        shadowOf(take).receiveResult(choose.intent, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        // The chosen account now shows in the select field.
        assertEquals("13880000202", ((TextView) take.findViewById(R.id.select)).getText().toString());

        // With 30.00 available, 40 must be refused with a toast; 20 is accepted.
        type(take, R.id.money, "40");
        take.findViewById(R.id.tixian).performClick();
        Wait.until(() -> "可提现奖励不足".equals(ShadowToast.getTextOfLatestToast()));
        type(take, R.id.money, "20");
        take.findViewById(R.id.tixian).performClick();
        Wait.until(take::isFinishing);
        // A successful withdrawal finishes the screen and opens JiangLiInfoActivity with the type
        // extra set to "2".
        Intent info = shadowOf(take).getNextStartedActivity();
        assertEquals(JiangLiInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("2", info.getStringExtra("type"));
        // findFirst().get() throws if the server recorded no withdrawal for this phone, so this
        // also checks that one exists.
        InviteRoutes.Withdrawal withdrawal = InviteRoutes.withdrawals.stream()
                .filter(w -> w.phone.equals(user.phone)).findFirst().get();
        assertEquals(0, new BigDecimal("20").compareTo(withdrawal.money));

        // the account list's swipe menu deletes the account
        TXAccountActivity again = Robolectric.buildActivity(TXAccountActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.rec);
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        // The row's third child (index 2) is taken as the swipe layout's right-hand menu, and that
        // menu's first child as the delete item, so this depends on how the row layout orders its
        // children.
        ViewGroup rightMenu = (ViewGroup) ((ViewGroup) row(list, 0).itemView).getChildAt(2);
        rightMenu.getChildAt(0).performClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 0);
        // The deletion must also reach the server's account list, not just the adapter.
        assertTrue(InviteRoutes.accounts.stream().noneMatch(a -> a.phone.equals(user.phone)));
    }

    @Test
    public void aBankCardNumberTooShortIsRefusedBeforeAnyCall() throws IOException {
        // "62220200000000" has 14 digits, one under the 15 the toast asks for. The toast is
        // asserted straight after the click without a wait, and no account appears on the server,
        // which shows the check runs on the device before any call.
        Store.User user = login("13880000204");
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        type(add, R.id.card, "62220200000000");
        type(add, R.id.recard, "62220200000000");
        type(add, R.id.name, "张三");
        add.findViewById(R.id.wancheng).performClick();
        assertEquals("银行卡号不能小于15位", ShadowToast.getTextOfLatestToast());
        assertTrue(InviteRoutes.accounts.stream().noneMatch(a -> a.phone.equals(user.phone)));
    }
}
