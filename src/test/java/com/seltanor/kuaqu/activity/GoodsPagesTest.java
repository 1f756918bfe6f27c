/*
 * Drives the home tabs, search, special and goods detail screens against the server replacement,
 * using HomeTest's find, click and login helpers. Screens opened from another screen are built
 * with the intent that screen started, read back from its shadow. Detail pages are built while
 * holding the Store class lock. Results are checked in adapters, toasts, popups and the server's
 * cart and favourites.
 */
package com.seltanor.kuaqu.activity;

import static com.seltanor.kuaqu.fragment.HomeTest.click;
import static com.seltanor.kuaqu.fragment.HomeTest.find;
import static com.seltanor.kuaqu.fragment.HomeTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.response.CartNewBean;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Carts;
import shopserver.Store;

@RunWith(AppTestRunner.class)
public class GoodsPagesTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    private static RecyclerView results(SearchActivity search) {
        // The results list is the RecyclerView inside the pull-to-load-more wrapper.
        return ((PullLoadMoreRecyclerView) search.findViewById(R.id.search_recycle)).getRecyclerView();
    }

    private static DetailActivity detail(String gid) {
        DetailActivity detail;
        // On a device the page is laid out (its goods fragment made) before any reply is handled;
        // the server holds its reply until then.
        synchronized (Store.class) {
            // Built and idled for one second while holding the Store lock.
            detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("gid", gid)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The goods name being filled marks the goods reply as handled.
        Wait.until(() -> ((TextView) detail.findViewById(R.id.detail_goods_name)).length() > 0);
        return detail;
    }

    /** Opens the spec popup with the bottom bar's button and confirms it. */
    private static void confirm(DetailActivity detail, int button) {
        detail.findViewById(button).performClick();
        // The spec popup is the latest popup window the application shows.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.addcart).performClick();
    }

    @Test
    public void homeTabOpensTheSpecialWithItsModules() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.global_tab_recy);
        // Waits for the tab list to show the tab's name.
        Wait.until(() -> find(tabs, "美妆专场") != null);
        click(find(tabs, "美妆专场"));
        // The tab starts the special screen with its id in the sid extra.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("sid"));
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        RecyclerView list = special.findViewById(R.id.special_rv);
        Wait.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("美妆专场", ((TextView) special.findViewById(R.id.special_title)).getText().toString());
        // This special's header row is hidden.
        assertEquals(View.GONE, special.findViewById(R.id.special_liner).getVisibility());
    }

    @Test
    public void hotKeywordSearchShowsJustTheGoodsThatMatch() {
        SearchRecordActivity record = Robolectric.buildActivity(SearchRecordActivity.class).setup().get();
        View hot = record.findViewById(R.id.search_hot);
        // Hot keywords arrive from the server before they can be tapped.
        Wait.until(() -> find(hot, "口红") != null);
        find(hot, "口红").performClick();
        // The results screen is built with the intent the record screen started.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(record).getNextStartedActivity()).setup().get();
        Wait.until(() -> results(search).getAdapter().getItemCount() > 0);
        // Exactly two goods match the keyword.
        assertEquals(2, results(search).getAdapter().getItemCount());
        assertTrue(find(results(search), "樱花水润口红 3.5g") != null);
        assertTrue(find(results(search), "巴黎之光丝绒口红") != null);
    }

    @Test
    public void searchFiltersByPriceRangeAndBrandAndSortsByPrice() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Wait.until(() -> results(search).getAdapter().getItemCount() > 0);
        ViewGroup brands = search.findViewById(R.id.right_radio);
        // The brand count of the first search is kept to compare against after the new search.
        int brandCount = brands.getChildCount();
        // one Enter in the search box: a new search, whose brands replace those shown
        View box = search.findViewById(R.id.search_search);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both key events of the Enter are sent.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The count back to its old value means the brands were replaced, not added on.
        Wait.until(() -> brands.getChildCount() == brandCount);
        ((EditText) search.findViewById(R.id.search_low)).setText("80");
        ((EditText) search.findViewById(R.id.search_high)).setText("200");
        search.findViewById(R.id.right_complete).performClick();
        // A price range of 80 to 200 leaves 5 results.
        Wait.until(() -> results(search).getAdapter().getItemCount() == 5);
        View brand = null;
        for (int i = 0; i < brands.getChildCount(); i++) { // the last button so named, as a person may tap any
            brand = "樱花堂".equals(((TextView) brands.getChildAt(i)).getText().toString()) ? brands.getChildAt(i) : brand;
        }
        brand.performClick();
        // After the brand filter, tapping price sorts the list by price.
        search.findViewById(R.id.search_price).performClick();
        Wait.until(() -> results(search).getAdapter().getItemCount() == 3);
        // The first two rows, in price order.
        assertEquals("樱花水润口红 3.5g", ((TextView) results(search).getChildAt(0).findViewById(R.id.goods_name)).getText().toString());
        assertEquals("樱花柔薄纸尿裤 M码", ((TextView) results(search).getChildAt(1).findViewById(R.id.goods_name)).getText().toString());
    }

    @Test
    public void detailAddsTheChosenSpecToTheCartAndTogglesTheFavourite() throws Exception {
        login("13830000010");
        DetailActivity detail = detail("201");
        detail.findViewById(R.id.detail_add_cart).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("加入购物车", ((TextView) popup.findViewById(R.id.addcart)).getText().toString());
        // Choosing the 2段 spec switches the goods being added.
        find(popup, "袋鼠牧场婴儿奶粉 2段 900g").performClick();
        popup.findViewById(R.id.addcart).performClick();
        Wait.until(() -> Carts.count("13830000010") == 1);
        // The cart line holds the chosen spec's goods, 202, not 201.
        assertEquals("202", Carts.cart("13830000010").get(0).goodsId);

        // Goods 201 is put into the server cart directly, around the favourite taps.
        Carts.add("13830000010", "201", 1);
        detail.findViewById(R.id.detail_shouchang).performClick();
        Wait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Carts.favourites("13830000010").contains("201"));
        // The favourite tap leaves the cart count at 1.
        assertEquals(1, Carts.count("13830000010"));
        detail.findViewById(R.id.detail_shouchang).performClick();
        Wait.until(() -> Carts.favourites("13830000010").isEmpty());
    }

    @Test
    public void serviceAndFavouriteTappedBeforeTheGoodsLoadDoNothing() throws Exception {
        login("13830000013");
        DetailActivity detail;
        // The taps happen while holding the lock, before the goods reply is handled.
        synchronized (Store.class) {
            detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("gid", "201")).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Both taps land before any goods data is shown.
            detail.findViewById(R.id.detail_kefu).performClick();
            detail.findViewById(R.id.detail_shouchang).performClick();
        }
        Wait.until(() -> ((TextView) detail.findViewById(R.id.detail_goods_name)).length() > 0);
        // The early favourite tap added nothing.
        assertTrue(Carts.favourites("13830000013").isEmpty());
    }

    @Test
    public void buyNowStartsTheOrderWithTheGoodsAndNumber() throws Exception {
        login("13830000011");
        DetailActivity detail = detail("201");
        confirm(detail, R.id.detail_buy);
        // Buying now starts the order screen once its reply arrives.
        Wait.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        List<?> cart = (List<?>) order.getSerializableExtra("cart");
        // The order gets one cart line with goods 201 and a count of 1.
        assertEquals("201", ((CartNewBean.ListBean.ListListBean.GoodsListBean) cart.get(0)).getGoodsId());
        assertEquals("1", ((CartNewBean.ListBean.ListListBean.GoodsListBean) cart.get(0)).getBuyNum());
    }

    @Test
    public void soldOutGoodsStaysOutOfTheCart() throws Exception {
        login("13830000012");
        DetailActivity detail = detail("104");
        // Goods 104 has no stock, so the sold-out mark shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sold_out).getVisibility());
        confirm(detail, R.id.detail_add_cart);
        // Confirming is refused with a toast, and the cart stays empty.
        Wait.until(() -> "该商品已售罄".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Carts.count("13830000012"));
    }

    @Test
    public void addingToTheCartLoggedOutOpensLogin() {
        // No login in this test.
        DetailActivity detail = detail("101");
        detail.findViewById(R.id.detail_add_cart).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is started with type 2.
        assertEquals(2, login.getIntExtra("type", 0));
        // No spec popup was opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
