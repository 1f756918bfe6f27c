/*
 * Seeds coupons straight into the server for a logged-in user, opens the coupon screen the way the
 * mine tab or order confirmation would, and reads each tab's list from its fragment's adapter.
 * Each entry is compared as name:status, and the wait loops poll until every tab has loaded.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.adapter.YhQuanAdapter;
import com.seltanor.kuaqu.response.YhQuanBean;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import shopserver.MoneyRoutes;
import shopserver.Store;

@RunWith(AppTestRunner.class)
public class CouponTest {

    private static final long DAY = 86400000L;

    @Before
    public void setUp() {
        Wait.server();
    }

    /** The coupons' states as the page of the given type lists them. */
    private static List<String> shown(YouHuiActivity page, int type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their ARG_TIMELINE_TYPE argument; a fragment without a view
            // yet is passed over.
            if (f.getArguments().getInt("ARG_TIMELINE_TYPE") == type && f.getView() != null) {
                PullLoadMoreRecyclerView rec = f.getView().findViewById(R.id.rec);
                List<String> states = new ArrayList<>();
                for (YhQuanBean.ListBean c : ((YhQuanAdapter) rec.getRecyclerView().getAdapter()).getList()) {
                    states.add(c.getName() + ":" + c.getStatus());
                }
                return states;
            }
        }
        // Null means that tab's list is not built yet, so callers check for null before its size.
        return null;
    }

    private static YouHuiActivity open(int flag, String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouHuiActivity.class)
                .putExtra("flag", flag).putExtra("money", money);
        // The yhq extra is added only for flag 1, the mine-tab mode.
        if (flag == 1) {
            intent.putExtra("yhq", "yhq");
        }
        return Robolectric.buildActivity(YouHuiActivity.class, intent).setup().get();
    }

    @Test
    public void couponsListByTheirState() throws IOException {
        Store.User user = WithdrawTest.login("13880000501");
        long now = System.currentTimeMillis();
        // Four coupons with different grant times, one marked used.
        MoneyRoutes.giveCoupon(user.phone, "1", now - DAY);
        MoneyRoutes.giveCoupon(user.phone, "2", now - 2 * DAY).used = true;
        MoneyRoutes.giveCoupon(user.phone, "1", now - 31 * DAY);
        MoneyRoutes.giveCoupon(user.phone, "3", now);

        // as the mine tab opens it
        YouHuiActivity page = open(1, null);
        // Tab 1 gets two entries, while tab 0 lists all four.
        Wait.until(() -> shown(page, 1) != null && shown(page, 1).size() == 2
                && shown(page, 0) != null && shown(page, 0).size() == 4);
        assertEquals("2", ((TextView) page.findViewById(R.id.wsy_num)).getText().toString());
        assertEquals(List.of("无门槛5元:1", "满100减10:1"), shown(page, 1));
        assertEquals(List.of("无门槛5元:1", "满100减10:1", "满300减40:3", "满100减10:2"), shown(page, 0));

        // The gq tap loads tabs 3 and 2, with one coupon each.
        page.findViewById(R.id.gq).performClick();
        Wait.until(() -> shown(page, 3) != null && shown(page, 2) != null
                && shown(page, 3).size() == 1 && shown(page, 2).size() == 1);
        assertEquals(List.of("满300减40:3"), shown(page, 3));
        assertEquals(List.of("满100减10:2"), shown(page, 2));
    }

    @Test
    public void anOrderCanUseOnlyTheCouponsItsTotalReaches() throws IOException {
        Store.User user = WithdrawTest.login("13880000502");
        long now = System.currentTimeMillis();
        MoneyRoutes.giveCoupon(user.phone, "1", now);
        MoneyRoutes.giveCoupon(user.phone, "2", now);

        // as order confirmation opens it, with the order's total
        YouHuiActivity picker = open(2, "150");
        TextView can = picker.findViewById(R.id.coupon_user);
        // With a total of 150, one coupon falls under usable (tab 4) and one under not usable (tab
        // 5); the labels carry the counts.
        Wait.until(() -> can.getText().toString().equals("可使用(1张)") && shown(picker, 4) != null
                && shown(picker, 4).size() == 1 && shown(picker, 5) != null && shown(picker, 5).size() == 1);
        assertEquals("不可使用(1张)", ((TextView) picker.findViewById(R.id.coupon_no_user)).getText().toString());
        // 150 reaches the 100 of 满100减10 but not the 300 of 满300减40.
        assertEquals(List.of("满100减10:1"), shown(picker, 4));
        assertEquals(List.of("满300减40:1"), shown(picker, 5));
    }
}
