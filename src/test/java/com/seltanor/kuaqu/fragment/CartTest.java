/*
 * Exercises the cart tab of MainActivity against the server's cart in Carts: the total and piece
 * count, quantity changes, checking and unchecking lines, checkout gating, edit mode's separate
 * selection for delete and favourite, and leaving before the cart loads. openCart builds the
 * server user and cart, logs the app in, sets the iflogin flag and grants location before building
 * the screen, then opens the cart tab and waits for a total. The helpers text and all read views
 * by id so the tests can compare the screen with the server's cart.
 */
package com.seltanor.kuaqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.activity.MainActivity;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.Carts;
import shopserver.Store;

@RunWith(AppTestRunner.class)
public class CartTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    /** Logs the app in as a new user whose cart holds the goods (id, pieces, ...), and opens the cart tab. */
    public static MainActivity openCart(String phone, Object... goods) throws Exception {
        Store.addUser(phone, "secret1");
        // goods is read in pairs of goods id then piece count; an odd length throws
        // ArrayIndexOutOfBoundsException, and wrong types throw ClassCastException.
        for (int i = 0; i < goods.length; i += 2) {
            Carts.add(phone, (String) goods[i], (Integer) goods[i + 1]);
        }
        HttpUtil.getService.Login(phone, "secret1", "").execute();
        // Besides the server login, the app's own iflogin preference is set to "1".
        SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_cart).performClick();
        // The total gets its "¥" only once the cart has loaded.
        Wait.until(() -> text(main, R.id.cart_all_money).startsWith("¥"));
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The views with this id under the view, in layout order. */
    static List<View> all(View view, int id) {
        // Walks the tree depth first with the parent before its children, so list indexes follow
        // layout order.
        List<View> found = new ArrayList<>();
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void quantitiesAndTotalFollowTheServersCart() throws Exception {
        MainActivity main = openCart("13850000001", "101", 1, "102", 2);
        // Worked numbers: 101×1 and 102×2 give 306 for 3 pieces. Adding one more of the first line
        // gives 434, so that goods costs 434 − 306 = 128 and goods 102 costs (306 − 128) / 2 = 89.
        // Unchecking the first goods line leaves 2 × 89 = 178.
        assertEquals("¥306.00", text(main, R.id.cart_all_money));
        assertEquals("3", text(main, R.id.cart_num));

        View root = main.findViewById(R.id.cart_recycle);
        all(root, R.id.count_normal_add).get(0).performClick();
        Wait.until(() -> text(main, R.id.cart_all_money).equals("¥434.00"));
        // The server's first cart line must now hold 2, so the add button changes the cart on the
        // server and not just on the screen.
        assertEquals(2, Carts.cart("13850000001").get(0).num);
        assertEquals("2", ((TextView) all(root, R.id.count_normal_count).get(0)).getText().toString());

        // unchecking a line (index 0 is its kind's mark) leaves it in the cart and out of the total
        all(root, R.id.cart_goods_choose).get(1).performClick();
        Wait.until(() -> text(main, R.id.cart_all_money).equals("¥178.00"));
        // The piece count stays at 4 after unchecking, so it counts unchecked lines as well.
        assertEquals("4", text(main, R.id.cart_num));
    }

    @Test
    public void checkingOutWithNothingSelectedOpensNothing() throws Exception {
        MainActivity main = openCart("13850000002", "101", 1);
        // The select-all box is on at first, so one tap clears every line and the total falls to
        // 0.00.
        main.findViewById(R.id.cart_allchoose).performClick();
        Wait.until(() -> text(main, R.id.cart_all_money).equals("¥0.00"));

        main.findViewById(R.id.cart_commit).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // With nothing selected, checkout starts nothing and stops taking clicks, and the cart
        // keeps its line.
        assertFalse(main.findViewById(R.id.cart_commit).isClickable());
        assertEquals(1, Carts.cart("13850000002").size());

        // selecting goods again lets checkout take clicks
        main.findViewById(R.id.cart_allchoose).performClick();
        Wait.until(() -> !text(main, R.id.cart_all_money).equals("¥0.00"));
        assertTrue(main.findViewById(R.id.cart_commit).isClickable());
    }

    /** Taps 编辑 and waits for the edit bar. */
    private static void edit(MainActivity main) {
        main.findViewById(R.id.cart_edit).performClick();
        Wait.until(() -> main.findViewById(R.id.cart_edit_re).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editModeDeletesTheGoodsCheckedThereWhateverCheckoutHasChecked() throws Exception {
        MainActivity main = openCart("13850000003", "101", 1);
        main.findViewById(R.id.cart_allchoose).performClick();
        Wait.until(() -> text(main, R.id.cart_all_money).equals("¥0.00"));
        edit(main);
        main.findViewById(R.id.cart_edit_allchoose).performClick();
        main.findViewById(R.id.cart_edit_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_sure).performClick();
        Wait.until(() -> Carts.cart("13850000003").isEmpty());
    }

    @Test
    public void editModeWithNothingCheckedThereNeitherDeletesNorFavours() throws Exception {
        MainActivity main = openCart("13850000004", "101", 1);
        edit(main); // checkout had the goods checked
        main.findViewById(R.id.cart_edit_shouchang).performClick();
        // With nothing checked in edit mode, favouriting gives only this toast, delete opens no
        // dialog, and the server's cart keeps its line.
        assertEquals("未选中任何商品", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.cart_edit_delete).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, Carts.cart("13850000004").size());
    }

    @Test
    public void leavingTheCartBeforeItComesIsNoCrash() throws Exception {
        Store.addUser("13850000005", "secret1");
        Carts.add("13850000005", "101", 1);
        HttpUtil.getService.Login("13850000005", "secret1", "").execute();
        SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The page extra 3 opens the cart tab directly, and the screen is destroyed while the lock
        // is still held.
        synchronized (Store.class) { // the server answers once the screen is gone
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("page", 3)).setup();
            main.pause().stop().destroy();
        }
        // Waits 1.5 seconds so the late answers reach the destroyed screen; the test has no
        // assertion and fails only if that throws.
        long end = System.currentTimeMillis() + 1500;
        Wait.until(() -> System.currentTimeMillis() > end);
    }
}
