/*
 * Robolectric tests of the order list (OrderActivity with one fragment per order type) and
 * OrderInfoActivity, against the shop server's Orders. The tests cover cancelling an order and
 * then deleting it. They follow a shipped order through logistics, receipt and a review with
 * camera and gallery photos. They also check that the unpaid countdown ticks once per second and
 * stops on destroy. The last two tests cover two rapid deletes and receipt confirmed from a
 * recycled card. Static helpers mount storage, fake a camera and a media store, and read the
 * popup.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.OrderSetup;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.adapter.PingJiaAdapter;
import com.seltanor.kuaqu.response.GoodsCommentBean;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Orders;
import shopserver.Store;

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
        // Each tab is a fragment whose "type" argument names the order states it lists; the first
        // fragment with a matching type supplies its item_recycle list.
        for (Fragment tab : orders.getSupportFragmentManager().getFragments()) {
            if (type.equals(tab.getArguments().getString("type"))) {
                return tab.getView().findViewById(R.id.item_recycle);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The media store of a gallery that gives no file path for its picked images. */
    public static class MediaScan extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            rows.addRow(new Object[] {7});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * External storage mounted. The app's file provider keeps the storage directory that it first
     * saw, which under Robolectric is another test's, so it is made to look again.
     */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider's static sCache map holds one path strategy per authority, and emptying it
        // makes the provider build a new one.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A camera saving its photo through the Uri it was handed. */
    static void shoot(Intent camera) throws IOException {
        // The camera is faked by writing a 40x30 black RGB JPEG to the EXTRA_OUTPUT Uri through
        // the content resolver. The try-with-resources closes the stream, so the file is complete
        // before the result is delivered.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The seconds left of a countdown shown as "还剩hh:mm:ss自动取消". */
    private static int secondsLeft(View screen) {
        // Characters 2 to 9 follow the two-character prefix. For example, "还剩01:02:03自动取消" gives
        // "01:02:03", which is 1*3600 + 2*60 + 3 = 3723.
        String[] hms = text(screen, R.id.tick).substring(2, 10).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /**
     * The position extra selects the starting tab; position 3 is used together with the type "7"
     * shipped list.
     */
    private static ActivityController<OrderActivity> orders(int position) {
        return Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("position", position)).setup();
    }

    @Test
    public void orderCancelledFromItsInfoShowsCancelledInTheListAndCanBeDeleted() throws Exception {
        OrderSetup.login("13860000301");
        Orders.Order order = OrderSetup.order("13860000301", Orders.UNPAID, "103");
        OrderActivity orders = orders(0).get();
        RecyclerView all = list(orders, "0");
        // The list loads asynchronously, so the tests wait on the adapter count before touching
        // any row.
        Wait.until(() -> all.getAdapter().getItemCount() == 1);
        OrderSetup.row(all, 0).performClick();
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        View screen = info.getWindow().getDecorView();
        Wait.until(() -> "待付款".equals(text(screen, R.id.state)));

        screen.findViewById(R.id.cancel).performClick();
        // Cancelling asks for confirmation in a dialog, and okCancel is its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.okCancel).performClick();
        Wait.until(() -> "已取消".equals(text(screen, R.id.state)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yiquxiao).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cancel).getVisibility());
        // The open list row picks up the cancelled state without being rebuilt.
        Wait.until(() -> "已取消".equals(text(OrderSetup.row(all, 0), R.id.order_if_complete)));

        OrderSetup.row(all, 0).findViewById(R.id.item_order_delete).performClick();
        Wait.until(() -> all.getAdapter().getItemCount() == 0);
        // Deleting marks the server order DELETED rather than removing it.
        assertEquals(Orders.DELETED, order.state);
    }

    @Test
    public void shippedOrderShowsItsLogisticsIsReceivedAndReviewed() throws Exception {
        OrderSetup.login("13860000302");
        // Read access to external storage is granted up front for the photo picking further on.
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
        // The logistics link passes the order id to the screen it starts.
        assertEquals(order.id, shadowOf(info).getNextStartedActivity().getStringExtra("id"));

        screen.findViewById(R.id.qrsh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Wait.until(() -> "已收货".equals(text(screen, R.id.state)));
        // Pausing and resuming the list activity makes it reload, so the received order leaves the
        // shipped tab.
        back.pause().resume();
        Wait.until(() -> shipped.getAdapter().getItemCount() == 0);

        screen.findViewById(R.id.pingjia).performClick();
        Intent review = shadowOf(info).getNextStartedActivityForResult().intent;
        PingjiaActivity pingjia = Robolectric.buildActivity(PingjiaActivity.class, review).setup().get();
        RecyclerView goods = pingjia.findViewById(R.id.rec);
        // flex holds an add tile at index 0, followed by one thumbnail per photo.
        ViewGroup photos = OrderSetup.row(goods, 0).findViewById(R.id.flex);
        mountStorage();
        // MediaScan is registered under the media store's authority, so gallery Uris resolve
        // against it.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        // a camera that saved no photo leaves no thumbnail and no loading view
        photos.getChildAt(0).performClick();
        popup().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(pingjia).getNextStartedActivityForResult().intent;
        File shot = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        // Deleting image.jpg makes sure the first camera result finds no file.
        shot.delete();
        shadowOf(pingjia).receiveResult(camera, Activity.RESULT_OK, null);
        Wait.until(() -> photos.getChildCount() == 1 && pingjia.getLoading().getVisibility() == View.GONE);

        photos.getChildAt(0).performClick();
        popup().findViewById(R.id.camera).performClick();
        camera = shadowOf(pingjia).getNextStartedActivityForResult().intent;
        shoot(camera);
        shadowOf(pingjia).receiveResult(camera, Activity.RESULT_OK, null);
        // After a real shot, the thumbnail appears at index 1 and the loading view hides again.
        Wait.until(() -> photos.getChildCount() == 2 && pingjia.getLoading().getVisibility() == View.GONE);
        // three stars chosen, the row redrawn: one goods entry, its rating and its one photo kept
        OrderSetup.row(goods, 0).findViewById(R.id.des_3).performClick();
        goods.getAdapter().notifyDataSetChanged();
        OrderSetup.row(goods, 0);
        assertEquals(2, photos.getChildCount());
        List<GoodsCommentBean.GoodsBean> entries = ((PingJiaAdapter) goods.getAdapter()).getGoodsList();
        assertEquals(1, entries.size());
        assertEquals("3", entries.get(0).getGoods_des_comment());
        photos.getChildAt(1).performClick();
        popup().findViewById(R.id.big).performClick();
        Intent big = shadowOf(pingjia).getNextStartedActivity();
        assertEquals(BigImgActivity.class.getName(), big.getComponent().getClassName());
        // The thumbnail points at the image.jpg file the camera wrote through the Uri it was
        // given.
        assertEquals(Uri.fromFile(shot).toString(), big.getStringExtra("imgSrc"));
        photos.getChildAt(0).performClick();
        popup().findViewById(R.id.photo).performClick();
        Intent gallery = shadowOf(pingjia).getNextStartedActivityForResult().intent;
        shadowOf(pingjia).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The gallery pick resolves to no path, so the app shows "错误" and adds no thumbnail.
        assertEquals("错误", ShadowToast.getTextOfLatestToast());
        assertEquals(2, photos.getChildCount());
        ((EditText) OrderSetup.row(goods, 0).findViewById(R.id.pingjia_edit)).setText("质地清爽，很好用");
        // The publish button is enabled once the comment has text.
        assertTrue(pingjia.findViewById(R.id.fabu).isEnabled());
        pingjia.findViewById(R.id.fabu).performClick();
        Wait.until(pingjia::isFinishing);
        // The review screen returns result code 5, and the server order moves to EVALUATED.
        assertEquals(5, shadowOf(pingjia).getResultCode());
        assertEquals(Orders.EVALUATED, order.state);
    }

    @Test
    public void unpaidOrderCountsDownOnceAfterAReloadAndStopsWhenClosed() throws Exception {
        OrderSetup.login("13860000303");
        Orders.Order order = OrderSetup.order("13860000303", Orders.UNPAID, "103");
        Intent open = new Intent().putExtra("orderId", order.id).putExtra("orderNum", "1")
                .putExtra("orderSn", order.orderSn);
        ActivityController<OrderInfoActivity> page;
        synchronized (Store.class) { // the service link tapped before the order has come
            page = Robolectric.buildActivity(OrderInfoActivity.class, open).setup();
            // The service link is tapped before the order's data has arrived.
            page.get().findViewById(R.id.online_people).performClick();
        }
        OrderInfoActivity info = page.get();
        View screen = info.getWindow().getDecorView();
        Wait.until(() -> "待付款".equals(text(screen, R.id.state)));

        // back from a refund request the order loads again
        order.addressName = "李四";
        screen.findViewById(R.id.sqtk).performClick();
        // A result with code 1 from the refund screen makes the info screen load the order again.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 1, null);
        Wait.until(() -> "收货人：李四".equals(text(screen, R.id.name)));
        int left = secondsLeft(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of main-looper time lowers the countdown by exactly one, so only one timer
        // runs after the reload.
        assertEquals(left - 1, secondsLeft(screen));

        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the activity is destroyed, further looper time leaves the displayed countdown
        // unchanged.
        assertEquals(left - 1, secondsLeft(screen));
    }

    @Test
    public void twoOrdersDeletedBackToBackBothLeaveTheList() throws Exception {
        OrderSetup.login("13860000305");
        Orders.Order first = OrderSetup.order("13860000305", Orders.CANCELLED, "103");
        Orders.Order second = OrderSetup.order("13860000305", Orders.CANCELLED, "104");
        OrderActivity orders = orders(0).get();
        RecyclerView all = list(orders, "0");
        Wait.until(() -> all.getAdapter().getItemCount() == 2);
        // Both rows are captured before either delete, so the second click lands on a row whose
        // list has already changed.
        View one = OrderSetup.row(all, 0);
        View two = OrderSetup.row(all, 1);
        one.findViewById(R.id.item_order_delete).performClick();
        two.findViewById(R.id.item_order_delete).performClick();
        Wait.until(() -> first.state == Orders.DELETED && second.state == Orders.DELETED);
        Wait.until(() -> all.getAdapter().getItemCount() == 0);
    }

    /** The list laid out two cards high, scrolled to the position. */
    private static void showAt(RecyclerView list, int position) {
        // The list is measured and laid out explicitly at 1080x300 after scrolling, so its
        // children are bound for that position straight away.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
    }

    /** The id of the order the card shows, as a tap on it opens the order's info. */
    private static String orderId(OrderActivity orders, View card) {
        card.performClick();
        // Tapping a card starts the info screen for a result; the started intent's orderId extra
        // is the order the card is bound to.
        return shadowOf(orders).getNextStartedActivityForResult().intent.getStringExtra("orderId");
    }

    @Test
    public void receiptIsConfirmedForTheOrderTheCardShowsWhenItsDialogWasFirstOpenedForAnother() throws Exception {
        OrderSetup.login("13860000304");
        for (int i = 0; i < 8; i++) {
            OrderSetup.order("13860000304", Orders.SHIPPED, "104");
        }
        OrderActivity orders = orders(3).get();
        RecyclerView shipped = list(orders, "7");
        Wait.until(() -> shipped.getAdapter().getItemCount() == 8);
        showAt(shipped, 0);
        // Child 1 is the second card visible from the top of the list.
        View card = shipped.getChildAt(1);
        String firstId = orderId(orders, card);
        card.findViewById(R.id.order_sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog is dismissed with back, and the same Dialog object is clicked again after the
        // scroll.
        confirm.findViewById(R.id.back).performClick();

        // scrolled away and back, the card's holder shows the order at position 5
        RecyclerView.ViewHolder holder = shipped.getChildViewHolder(card);
        showAt(shipped, 7);
        showAt(shipped, 3);
        showAt(shipped, 5);
        assertEquals(5, holder.getAdapterPosition());
        String cardId = orderId(orders, card);
        card.findViewById(R.id.order_sure).performClick();
        confirm.findViewById(R.id.ok).performClick();
        // The test waits for either order to change state, so that a receipt on the wrong order is
        // also caught, and then checks that only the card's current order is RECEIVED.
        Wait.until(() -> Orders.find("13860000304", cardId).state == Orders.RECEIVED
                || Orders.find("13860000304", firstId).state == Orders.RECEIVED);
        assertEquals(Orders.RECEIVED, Orders.find("13860000304", cardId).state);
        assertEquals(Orders.SHIPPED, Orders.find("13860000304", firstId).state);
    }
}
