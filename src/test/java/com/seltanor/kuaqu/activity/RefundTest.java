/*
 * Walks the refund and after-sale screens, using intents built by hand with the extras the order
 * info screen passes, over orders seeded by OrderSetup. The first test asks for a refund, follows
 * the started intent to the refund detail, withdraws the refund from the refund list, and finds it
 * in the message centre. The second asks for after-sale on one goods row, exercising the photo
 * strip, the amount cap and the closing dialog. choose acts on whatever dialog opened last, so it
 * must come right after the click that opens the sheet.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.OrderSetup;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Orders;

@RunWith(AppTestRunner.class)
public class RefundTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    /**
     * The id must name a TextView under root; otherwise the cast or the getText call throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks a choice of the bottom sheet the last click opened. */
    private static void choose(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void refundAskedForShowsInTheRefundListAndCanBeWithdrawn() throws Exception {
        OrderSetup.login("13860000101");
        // The order holds two goods, matching all_tk_num 2. totalMoney 217.00 is the amount the
        // refund detail must show.
        Orders.Order order = OrderSetup.order("13860000101", Orders.PAID, "101", "102");
        // as the order info screen's 申请退款 opens it, for the whole order
        Intent ask = new Intent().putExtra("totalMoney", "217.00").putExtra("all_tk_num", "2")
                .putExtra("orderId", order.id).putExtra("orderSn", order.orderSn).putExtra("goodsId", "")
                .putExtra("state", "3").putExtra("name", "张三");
        SqTuikuanActivity form = Robolectric.buildActivity(SqTuikuanActivity.class, ask).setup().get();
        form.findViewById(R.id.layout_yuanyin).performClick();
        choose(R.id.point_2);
        form.findViewById(R.id.submit).performClick();
        Wait.until(form::isFinishing);
        Intent detail = shadowOf(form).getNextStartedActivity();
        // The refund number reaches the test only through the detail intent. The detail screen and
        // the refund message must later show the same number.
        String tkSn = detail.getStringExtra("tkSn");

        TkInfoActivity info = Robolectric.buildActivity(TkInfoActivity.class, detail).setup().get();
        Wait.until(() -> tkSn.equals(text(info.getWindow().getDecorView(), R.id.sn)));
        assertEquals("拍错了/多拍了", text(info.getWindow().getDecorView(), R.id.tkPoint));
        assertEquals("217.00", text(info.getWindow().getDecorView(), R.id.tkMoney));

        TkListActivity list = Robolectric.buildActivity(TkListActivity.class).setup().get();
        RecyclerView rows = ((PullLoadMoreRecyclerView) list.findViewById(R.id.rec)).getRecyclerView();
        // The rows sit in the RecyclerView inside the pull-to-load wrapper. The test waits on the
        // adapter count, and OrderSetup.row gets the row view at that position.
        Wait.until(() -> rows.getAdapter().getItemCount() == 1);
        View row = OrderSetup.row(rows, 0);
        assertEquals("仅退款 退款中", text(row, R.id.state));
        row.findViewById(R.id.look_cancel).performClick();
        Wait.until(() -> "仅退款 已撤销".equals(text(OrderSetup.row(rows, 0), R.id.state)));
        // After the withdrawal, the row's state reads withdrawn and its cancel button is hidden.
        assertEquals(View.GONE, OrderSetup.row(rows, 0).findViewById(R.id.look_cancel).getVisibility());

        // the message centre tells of it (asked for, then withdrawn); a tap opens the refund messages
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        RecyclerView news = centre.findViewById(R.id.msg_list);
        // The first of the four centre items is the refund notice. Tapping it starts the activity
        // whose intent builds the refund message screen.
        Wait.until(() -> news.getAdapter().getItemCount() == 4);
        assertEquals("退款通知", text(news.getChildAt(0), R.id.title));
        news.getChildAt(0).performClick();
        TuiKuanMsgActivity messages = Robolectric.buildActivity(TuiKuanMsgActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView msgRows = messages.findViewById(R.id.rec);
        Wait.until(() -> msgRows.getAdapter().getItemCount() == 1);
        View msg = OrderSetup.row(msgRows, 0);
        // The single refund message shows the latest state, withdrawn. Tapping it starts a screen
        // carrying the same tkSn.
        assertEquals("已撤销", text(msg, R.id.goodsType));
        msg.performClick();
        assertEquals(tkSn, shadowOf(messages).getNextStartedActivity().getStringExtra("tkSn"));
    }

    @Test
    public void afterSaleAboveTheGoodsValueIsRefusedThenTaken() throws Exception {
        OrderSetup.login("13860000102");
        // A RECEIVED order with goodsPrice and totalMoney of 128.00 sets the cap that the later
        // toast quotes.
        Orders.Order order = OrderSetup.order("13860000102", Orders.RECEIVED, "101");
        // as a goods row of the order info screen opens it
        Intent ask = new Intent().putExtra("orderSn", order.orderSn).putExtra("totalMoney", "128.00")
                .putExtra("all_tk_num", "1").putExtra("orderId", order.id).putExtra("goodsId", "101")
                .putExtra("goodsNum", "1").putExtra("goodsPrice", "128.00");
        SqShouhouActivity form = Robolectric.buildActivity(SqShouhouActivity.class, ask).setup().get();
        form.findViewById(R.id.tkKind).performClick();
        choose(R.id.kind_1);
        form.findViewById(R.id.tkPoint).performClick();
        choose(R.id.point_1);
        // a photo taken, then deleted before its upload has come back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        OrderFlowTest.mountStorage();
        ViewGroup photos = form.findViewById(R.id.flex);
        photos.getChildAt(0).performClick();
        OrderFlowTest.popup().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        OrderFlowTest.shoot(camera);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // The shot adds a second child to the photo strip. Deleting it must leave only child 0,
        // the tile that opened the camera popup.
        photos.getChildAt(1).performClick();
        OrderFlowTest.popup().findViewById(R.id.delete).performClick();
        // The count is taken only after the loading view hides, so the late upload answer has been
        // handled and did not bring the photo back.
        Wait.until(() -> form.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(1, photos.getChildCount());

        ((EditText) form.findViewById(R.id.tkMoney)).setText("500");
        form.findViewById(R.id.submit).performClick();
        // 500 is above 128.00, so a toast naming the cap appears and no dialog is left showing.
        Wait.until(() -> "退款金额不能超过128.00".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) form.findViewById(R.id.tkMoney)).setText("100");
        form.findViewById(R.id.submit).performClick();
        // 100 is within 128.00, so a dialog opens, and its close button finishes the form.
        Wait.until(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.sh_close).performClick();
        assertTrue(form.isFinishing());
    }
}
