/*
 * Checks MainActivity's home tab against the server: the feed's module count, the tab strip, the
 * cart badge, opening a goods detail from the feed, claiming the coupon pack once, the
 * unread-message icon and the message centre, and leaving before the feed arrives. The helpers log
 * the app in, find a view by its text, click the nearest clickable view, and build the home screen
 * and wait until the feed has items.
 */
package com.seltanor.kuaqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.activity.MainActivity;
import com.seltanor.kuaqu.activity.MsgCenterActivity;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.Carts;
import shopserver.Catalog;
import shopserver.HomeRoutes;
import shopserver.MoneyRoutes;
import shopserver.Store;

@RunWith(AppTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    /** Logs the app's session in as a new user of that phone. */
    public static void login(String phone) throws Exception {
        // Adds the user on the server, logs the app in synchronously, and sets the app's iflogin
        // preference to "1".
        Store.addUser(phone, "secret1");
        HttpUtil.getService.Login(phone, "secret1", "").execute();
        SharedPreferencesUtil.put(RuntimeEnvironment.getApplication(), App.iflogin, "1");
    }

    /** The first view under root that shows the text. */
    public static View find(View root, String text) {
        // Depth-first search with the parent before its children, so the first match in layout
        // order wins; returns null when no TextView shows exactly that text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest of its parents that takes clicks. */
    public static void click(View view) {
        // Climbs toward the root until some view has a click listener. If none has one, the walk
        // passes the top view and the cast or the click fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.all_world_recycler);
        // The feed loads from the server, so home waits until the list has at least one item.
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void homeTabListsTheServersModulesAndCartCount() throws Exception {
        login("13830000001");
        Carts.add("13830000001", "101", 2);
        MainActivity main = home();
        // The server's home data gives 9 feed modules and 4 tabs, and the two pieces of goods 101
        // in the cart show as a visible badge of "2".
        assertEquals(9, ((RecyclerView) main.findViewById(R.id.all_world_recycler)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.global_tab_recy)).getAdapter().getItemCount());
        TextView badge = main.findViewById(R.id.cart_num);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        RecyclerView list = main.findViewById(R.id.all_world_recycler);
        // Position 3 is scrolled to so its row gets bound, and the test then waits for the goods
        // name to show before clicking it.
        list.scrollToPosition(3);
        Wait.until(() -> find(list, "樱花保湿面霜 50g") != null);
        click(find(list, "樱花保湿面霜 50g"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.seltanor.kuaqu.activity.DetailActivity", detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("gid"));
    }

    @Test
    public void couponPackIsReceivedOnce() throws Exception {
        login("13830000002");
        MainActivity main = home();
        main.findViewById(R.id.special_item_iv).performClick();
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The pack holds every catalog coupon, so the popup must show the sum of their amounts,
        // and the server must record one coupon per catalog coupon for this phone.
        int pack = Catalog.INSTANCE.coupons.size();
        BigDecimal money = BigDecimal.ZERO;
        for (Catalog.Coupon c : Catalog.INSTANCE.coupons) {
            money = money.add(new BigDecimal(c.money));
        }
        assertEquals(pack, MoneyRoutes.coupons.get("13830000002").size());
        // received must be above zero on the first claimed coupon.
        assertTrue(MoneyRoutes.coupons.get("13830000002").get(0).received > 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // money is the summed BigDecimal, so its toString plus "元" is the exact text expected.
        assertEquals(money + "元", ((TextView) popup.getContentView().findViewById(R.id.coupon_price)).getText().toString());
        popup.dismiss();
        RecyclerView list = main.findViewById(R.id.all_world_recycler);
        // After a claim the feed reloads, so the test waits for items before tapping again.
        Wait.until(() -> list.getAdapter().getItemCount() > 0); // the feed reloads after a claim

        main.findViewById(R.id.special_item_iv).performClick();
        // A second tap gives only the already-claimed toast, and the number of coupons on the
        // server does not change.
        Wait.until(() -> "您已领取过优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(pack, MoneyRoutes.coupons.get("13830000002").size());
    }

    @Test
    public void leavingHomeBeforeTheFeedComesIsNoCrash() {
        // No login and no page extra, so the default tab opens; the screen is destroyed while the
        // lock is still held.
        synchronized (Store.class) { // the server answers once the screen is gone
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.pause().stop().destroy();
        }
        // Waits 1.5 seconds so the late answers arrive after destroy; the test fails only if that
        // throws.
        long end = System.currentTimeMillis() + 1500;
        Wait.until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void messageCentreShowsNewMessagesOnce() throws Exception {
        login("13830000003");
        HomeRoutes.addMessage("13830000003", "1", "订单已发货", "您的订单已发货");
        MainActivity main = home();
        ImageView icon = main.findViewById(R.id.message);
        // The icon switches to the weidu_msg drawable once the server reports new messages.
        Wait.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.weidu_msg);
        icon.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class, intent).setup().get();
        RecyclerView list = centre.findViewById(R.id.msg_list);
        // The centre lists 3 messages, the one added above showing first.
        Wait.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("订单已发货", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Asking the server again afterwards gives "0" new messages, so opening the centre marks
        // them read and the icon's state will not show them a second time.
        assertEquals("0", HttpUtil.getService.msgCenterbg().execute().body().getNewMessage());
    }
}
