/*
 * Seeds favourites straight into the server, opens the favourites screen, and checks its list
 * against the store after delete, search and add-to-cart. Rows come from the laid-out RecyclerView
 * through WithdrawTest.row.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.adapter.ShouCangAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import shopserver.Carts;
import shopserver.Store;

@RunWith(AppTestRunner.class)
public class FavouriteTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    @Test
    public void aDeletedFavouriteLeavesTheList() throws IOException {
        Store.User user = WithdrawTest.login("13880000601");
        // Added in the order 101, 104, 201; the list then shows them last-added first.
        Carts.favourites(user.phone).addAll(List.of("101", "104", "201"));
        ShouCangActivity page = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
        RecyclerView rec = page.findViewById(R.id.rec);
        ShouCangAdapter adapter = (ShouCangAdapter) rec.getAdapter();
        Wait.until(() -> adapter.getItemCount() == 3);
        // Row 0 is 201, so row 1 is 104.
        assertEquals("201", adapter.getList().get(0).getId());
        // goods 104 has no stock
        assertEquals(View.VISIBLE, WithdrawTest.row(rec, 1).itemView.findViewById(R.id.sold_out).getVisibility());

        // The row's third child holds the swipe menu buttons; its first button deletes.
        ViewGroup rightMenu = (ViewGroup) ((ViewGroup) WithdrawTest.row(rec, 0).itemView).getChildAt(2);
        rightMenu.getChildAt(0).performClick();
        Wait.until(() -> adapter.getItemCount() == 2);
        assertEquals("104", adapter.getList().get(0).getId());
        // The delete reaches the server, which keeps the other two in their order.
        assertEquals(List.of("101", "104"), Carts.favourites(user.phone));

        // a search that none of them matches leaves the placeholder over an empty list
        EditText search = page.findViewById(R.id.search);
        search.setText("奶粉");
        // Only the key-down of Enter is sent to start the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Wait.until(() -> page.findViewById(R.id.kongbai).getVisibility() == View.VISIBLE);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void selectedFavouritesGoToTheCartAndNoneSelectedIsRefused() throws IOException {
        Store.User user = WithdrawTest.login("13880000602");
        Carts.favourites(user.phone).addAll(List.of("101", "201"));
        ShouCangActivity page = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
        RecyclerView rec = page.findViewById(R.id.rec);
        Wait.until(() -> rec.getAdapter().getItemCount() == 2);
        page.findViewById(R.id.bianji).performClick();
        // With edit mode on and nothing selected, the refusal is shown at once.
        page.findViewById(R.id.add).performClick();
        assertEquals("未选中任何商品", ShadowToast.getTextOfLatestToast());

        // Row 1 is goods 101, the list running last-added first.
        WithdrawTest.row(rec, 1).itemView.findViewById(R.id.select).performClick();
        page.findViewById(R.id.add).performClick();
        Wait.until(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Carts.cart(user.phone).size());
        assertEquals("101", Carts.cart(user.phone).get(0).goodsId);
        // Adding to the cart keeps the goods among the favourites.
        assertTrue(Carts.favourites(user.phone).contains("101"));
    }
}
