package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.OrderSetup;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Orders;

/**
 * The order list and the order info screen, as the mine tab's order entries open them.
 */
@RunWith(AppTestRunner.class)
public class OrderFlowTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The order list of the tab that lists the states of the type ("0" for all). */
    private static RecyclerView list(OrderActivity orders, String type) {
        for (Fragment tab : orders.getSupportFragmentManager().getFragments()) {
            if (type.equals(tab.getArguments().getString("type"))) {
                return tab.getView().findViewById(R.id.item_recycle);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static ActivityController<OrderActivity> orders(int position) {
        return Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("position", position)).setup();
    }

    @Test
    public void orderCancelledFromItsInfoShowsCancelledInTheListAndCanBeDeleted() throws Exception {
        OrderSetup.login("13860000301");
        Orders.Order order = OrderSetup.order("13860000301", Orders.UNPAID, "103");
        OrderActivity orders = orders(0).get();
        RecyclerView all = list(orders, "0");
        Wait.until(() -> all.getAdapter().getItemCount() == 1);
        OrderSetup.row(all, 0).performClick();
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        View screen = info.getWindow().getDecorView();
        Wait.until(() -> "待付款".equals(text(screen, R.id.state)));

        screen.findViewById(R.id.cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okCancel).performClick();
        Wait.until(() -> "已取消".equals(text(screen, R.id.state)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yiquxiao).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cancel).getVisibility());
        Wait.until(() -> "已取消".equals(text(OrderSetup.row(all, 0), R.id.order_if_complete)));

        OrderSetup.row(all, 0).findViewById(R.id.item_order_delete).performClick();
        Wait.until(() -> all.getAdapter().getItemCount() == 0);
        assertEquals(Orders.DELETED, order.state);
    }

    @Test
    public void shippedOrderShowsItsLogisticsIsReceivedAndReviewed() throws Exception {
        OrderSetup.login("13860000302");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Orders.Order order = OrderSetup.order("13860000302", Orders.SHIPPED, "104");
        ActivityController<OrderActivity> back = orders(3);
        OrderActivity orders = back.get();
        RecyclerView shipped = list(orders, "7");
        Wait.until(() -> shipped.getAdapter().getItemCount() == 1);
        OrderSetup.row(shipped, 0).performClick();
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        View screen = info.getWindow().getDecorView();
        Wait.until(() -> "已发货".equals(text(screen, R.id.state)));

        screen.findViewById(R.id.zhuizong).performClick();
        assertEquals(order.id, shadowOf(info).getNextStartedActivity().getStringExtra("id"));

        screen.findViewById(R.id.qrsh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Wait.until(() -> "已收货".equals(text(screen, R.id.state)));
        back.pause().resume();
        Wait.until(() -> shipped.getAdapter().getItemCount() == 0);

        screen.findViewById(R.id.pingjia).performClick();
        Intent review = shadowOf(info).getNextStartedActivity();
        PingjiaActivity pingjia = Robolectric.buildActivity(PingjiaActivity.class, review).setup().get();
        RecyclerView goods = pingjia.findViewById(R.id.rec);
        ((EditText) OrderSetup.row(goods, 0).findViewById(R.id.pingjia_edit)).setText("质地清爽，很好用");
        assertTrue(pingjia.findViewById(R.id.fabu).isEnabled());
        pingjia.findViewById(R.id.fabu).performClick();
        Wait.until(pingjia::isFinishing);
        assertEquals(5, shadowOf(pingjia).getResultCode());
        assertEquals(Orders.EVALUATED, order.state);
    }
}
