/*
 * Robolectric test of the invite-reward screens, run against the in-process shop server's Store
 * and Orders. The test first gives one logged-in user three invited friends: one with a received
 * order, one with an order shipped 40 days ago, and one with no order. It then walks through four
 * screens in turn. The friend list comes first, then the reward page's totals and its 7-day
 * filter, then the detail page a reward row opens. Last, it checks that a new intent closes a
 * filter dialog left open.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.adapter.FriendInfoAdapter;
import com.seltanor.kuaqu.adapter.InviteDetailAdapter;
import com.seltanor.kuaqu.adapter.JiangLiAdapter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.math.BigDecimal;

import shopserver.Orders;
import shopserver.Store;

@RunWith(AppTestRunner.class)
public class InviteRewardTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    /**
     * Adds a friend with password "secret" whose inviter is the user's invite code. When money is
     * not null, it also creates an order for that phone with the given goods money, state and pay
     * time. The L suffix keeps the product long: 40 * 86400000 = 3,456,000,000 ms, which is past
     * the int maximum of 2,147,483,647. With null money the friend has no order and stays
     * unactivated.
     */
    private static Store.User friendWithOrder(Store.User user, String phone, int state, String money, int daysAgo) {
        Store.User friend = Store.addUser(phone, "secret");
        friend.inviter = user.inviteCode;
        if (money != null) {
            Orders.Order order = Orders.create(phone);
            order.goodsMoney = new BigDecimal(money);
            order.state = state;
            order.payTime = System.currentTimeMillis() - daysAgo * 86400000L;
        }
        return friend;
    }

    /**
     * All three screens hold their list under the same id, rec, so this unwraps the pull-to-load
     * view to its inner RecyclerView.
     */
    private static RecyclerView list(android.app.Activity activity) {
        return ((PullLoadMoreRecyclerView) activity.findViewById(R.id.rec)).getRecyclerView();
    }

    @Test
    public void friendsOrdersEarnRewardsListedByDate() throws IOException {
        Store.User user = WithdrawTest.login("13880000401");
        friendWithOrder(user, "13880000402", Orders.RECEIVED, "200", 0);
        friendWithOrder(user, "13880000403", Orders.SHIPPED, "100", 40);
        // The friend with no order, added last, is the one the list shows first.
        friendWithOrder(user, "13880000404", 0, null, 0);

        FriendInfoActivity friends = Robolectric.buildActivity(FriendInfoActivity.class).setup().get();
        FriendInfoAdapter friendList = (FriendInfoAdapter) list(friends).getAdapter();
        // The list fills in asynchronously, so the test waits for all three rows before reading
        // them.
        Wait.until(() -> friendList.getItemCount() == 3);
        assertEquals("3", ((TextView) friends.findViewById(R.id.num)).getText().toString());
        // The phone shows masked, keeping its first three and last four digits.
        assertEquals("138****0404", friendList.getList().get(0).getUsername());
        assertEquals("未激活", friendList.getList().get(0).getActivityType());
        // Row 2 is the first friend added, whose order was received.
        assertEquals("已激活", friendList.getList().get(2).getActivityType());

        ActivityController<JiangLiActivity> rewardPage = Robolectric.buildActivity(JiangLiActivity.class).setup();
        JiangLiActivity rewards = rewardPage.get();
        JiangLiAdapter log = (JiangLiAdapter) list(rewards).getAdapter();
        // Only the two friends with orders produce a reward entry.
        Wait.until(() -> log.getItemCount() == 2);
        // the received order's reward is in effect, the shipped one's is pending
        assertEquals("¥ 20.00", ((TextView) rewards.findViewById(R.id.tgMoney)).getText().toString());
        // The totals match a tenth of each order's goods money: 20.00 from the received 200, and
        // 20.00 + 10.00 = 30.00 across both orders.
        assertEquals("¥ 30.00", ((TextView) rewards.findViewById(R.id.all_flMoney)).getText().toString());

        // the last 7 days leave out the order paid 40 days ago; the dialog reads today from
        // Android's clock, which Robolectric starts in 1970
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        rewards.findViewById(R.id.shaixuan).performClick();
        // The shaixuan tap opens the filter as a Dialog, so it is read from the shadow's latest
        // dialog.
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.qi).performClick();
        filter.findViewById(R.id.wancheng).performClick();
        // Only the order paid today falls within the 7 days, leaving one row.
        Wait.until(() -> log.getItemCount() == 1);
        assertEquals("20.00", log.getList().get(0).getMoney());

        // Tapping the row starts the detail activity, and the test builds that activity from the
        // started intent.
        WithdrawTest.row(list(rewards), 0).itemView.performClick();
        Intent next = shadowOf(rewards).getNextStartedActivity();
        JiangLiInfoActivity info = Robolectric.buildActivity(JiangLiInfoActivity.class, next).setup().get();
        InviteDetailAdapter rows = (InviteDetailAdapter) list(info).getAdapter();
        // The detail page has six rows, and row 3's right-hand text holds the reward amount.
        Wait.until(() -> rows.getItemCount() == 6);
        assertEquals("奖励金详情", ((TextView) info.findViewById(R.id.title_text)).getText().toString());
        TextView reward = WithdrawTest.row(list(info), 3).itemView.findViewById(R.id.right);
        assertEquals("¥20.00", reward.getText().toString());

        // a new intent closes the filter left open, whose Done would find no dialog to close
        rewards.findViewById(R.id.shaixuan).performClick();
        // An empty Intent is enough to trigger onNewIntent on the already running reward page.
        rewardPage.newIntent(new Intent());
        assertFalse(filter.isShowing());
    }
}
