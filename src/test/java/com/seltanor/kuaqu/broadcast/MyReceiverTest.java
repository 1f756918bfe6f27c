/*
 * Sends the app broadcasts with the push action it listens for and checks what its receiver does
 * with them. An action 10002 broadcast carries a client id, which must be stored in shared
 * preferences under App.clientId. An action 10001 broadcast carries a UTF-8 JSON payload naming an
 * order, which must become notification 1 with the payload's title. That notification's content
 * intent must open WuliuActivity, which then loads the order's logistics from the server.
 */
package com.seltanor.kuaqu.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.OrderSetup;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.activity.WuliuActivity;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import shopserver.Orders;

@RunWith(AppTestRunner.class)
public class MyReceiverTest {

    private static final String PUSH = "com.igexin.sdk.action.com.seltanor.kuaqu";

    @Before
    public void setUp() {
        Wait.server();
    }

    private static void push(Application app, int action, String key, Object value) {
        // setPackage limits delivery to the app's own package. The action number is sent as an int
        // extra next to the value.
        Intent intent = new Intent(PUSH).setPackage(app.getPackageName()).putExtra("action", action);
        // Payloads go in as byte arrays and every other value as a String; any other type throws
        // ClassCastException at the cast.
        if (value instanceof byte[]) {
            intent.putExtra(key, (byte[]) value);
        } else {
            intent.putExtra(key, (String) value);
        }
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before push
        // returns and the assertions can follow at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushBecomesANotificationThatOpensTheLogistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OrderSetup.login("13860000801");
        // A shipped order for goods 101 gives the logistics screen a ship number and a trace to
        // show.
        Orders.Order order = OrderSetup.order("13860000801", Orders.SHIPPED, "101");

        push(app, 10002, "clientid", "cid-801");
        assertEquals("cid-801", SharedPreferencesUtil.getString(app, App.clientId));

        String payload = "{\"orderId\":\"" + order.id + "\",\"title\":\"您的订单已发货\",\"content\":\"点击查看物流\"}";
        push(app, 10001, "payload", payload.getBytes(StandardCharsets.UTF_8));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver must post the notification under id 1.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("您的订单已发货", shown.extras.getString(Notification.EXTRA_TITLE));

        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WuliuActivity.class.getName(), open.getComponent().getClassName());
        WuliuActivity wuliu = Robolectric.buildActivity(WuliuActivity.class, open).setup().get();
        // The ship number arrives from the server, so the test waits for it; the source and the
        // two trace entries are then checked against the server's data for this order.
        Wait.until(() -> order.shipNo.equals(((TextView) wuliu.findViewById(R.id.sn)).getText().toString()));
        assertEquals("顺丰速运", ((TextView) wuliu.findViewById(R.id.source)).getText().toString());
        RecyclerView trace = ((PullLoadMoreRecyclerView) wuliu.findViewById(R.id.rec)).getRecyclerView();
        assertEquals(2, trace.getAdapter().getItemCount());
    }
}
