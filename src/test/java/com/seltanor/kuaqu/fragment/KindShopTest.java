/*
 * Covers MainActivity's kind tab (page 1) and shop tab (page 2) against the server's Catalog. On
 * the kind tab, the category, brand and country lists must match the catalog, switching category
 * group must change the subcategories, and a subcategory must open KindGoodsActivity. On the shop
 * tab, location is asked for first; after a grant, the shops are listed nearest first and the map
 * shows them all or none. The tests also check that leaving before a fix stops location updates,
 * that Enter in the search box opens search once, and that the scanner waits for the camera
 * permission. tab builds the screen on a page and texts collects TextView texts by id in layout
 * order.
 */
package com.seltanor.kuaqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.activity.KindGoodsActivity;
import com.seltanor.kuaqu.activity.MainActivity;
import com.seltanor.kuaqu.activity.MapActivity;
import com.seltanor.kuaqu.activity.SearchActivity;
import com.seltanor.kuaqu.activity.ZxingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.Catalog;

@RunWith(AppTestRunner.class)
public class KindShopTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    private static MainActivity tab(int page) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", page)).setup().get();
    }

    /** The texts of the views with this id under root, in the order they are laid out. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id) {
            // Every view with the id is cast to TextView, so the id must only be used on
            // TextViews.
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    @Test
    public void kindTabListsCategoriesBrandsAndCountriesAndOpensASubcategory() {
        MainActivity main = tab(1);
        View cates = main.findViewById(R.id.goods_cate_group);
        // The three lists load separately, so the test waits until all have their counts: 2
        // subcategories, 4 brands and 3 countries.
        Wait.until(() -> texts(main.findViewById(R.id.goods_cate_content), R.id.item_goods_goods_name).size() == 2
                && texts(main.findViewById(R.id.brand_recycle), R.id.item_kind_brand_name).size() == 4
                && texts(main.findViewById(R.id.country_recycle), R.id.item_country).size() == 3);
        assertEquals(Arrays.asList("面霜", "口红"), texts(main.findViewById(R.id.goods_cate_content), R.id.item_goods_goods_name));
        assertEquals(Arrays.asList("樱花堂", "袋鼠牧场", "巴黎之光", "南十字"), texts(main.findViewById(R.id.brand_recycle), R.id.item_kind_brand_name));
        assertEquals(Arrays.asList("日本", "澳大利亚", "法国"), texts(main.findViewById(R.id.country_recycle), R.id.item_country));
        // The country list also holds brand names under its countries, in an order that differs
        // from the brand list's own.
        assertEquals(Arrays.asList("樱花堂", "袋鼠牧场", "南十字", "巴黎之光"), texts(main.findViewById(R.id.country_recycle), R.id.item_kind_brand_name));

        ((ViewGroup) cates).getChildAt(1).performClick();
        Wait.until(() -> texts(main.findViewById(R.id.goods_cate_content), R.id.item_goods_goods_name).contains("纸尿裤"));
        assertEquals(Arrays.asList("奶粉", "纸尿裤"), texts(main.findViewById(R.id.goods_cate_content), R.id.item_goods_goods_name));
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.goods_cate_content).findViewsWithText(found, "纸尿裤", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(KindGoodsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("母婴用品", open.getStringExtra("title"));
        assertEquals("2", open.getStringExtra("gid"));
        assertEquals("22", open.getStringExtra("subId"));
    }

    @Test
    public void shopTabListsTheShopsNearestFirstOnceLocationIsGrantedAndMapsThemAll() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fresh GPS fix is stored as the last known location before the screen opens, but
        // location is not granted yet.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.18);
        here.setLongitude(121.43);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = tab(2);
        // Opening the shop tab must ask for fine location first.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog
        main.findViewById(R.id.all_address).performClick(); // no fix yet: the map waits for one
        long end = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > end);
        // One second after the tap, nothing has started, because the map waits for a fix.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result array grants two entries, so it covers a request of up to two permissions.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once granted, the fix is used and the three shops are listed nearest first.
        Wait.until(() -> texts(main.getWindow().getDecorView(), R.id.item_shop_name).size() == 3);
        assertEquals(Arrays.asList("跨区体验店（徐家汇）", "跨区体验店（人民广场）", "跨区体验店（浦东）"),
                texts(main.getWindow().getDecorView(), R.id.item_shop_name));

        main.findViewById(R.id.all_address).performClick();
        // The map opens asynchronously, so the test peeks until it starts and then takes it; the
        // map must list all three shops.
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.map_list)).getChildCount());
    }

    /** Location granted, the GPS on, and that last fix (or none). */
    private static LocationManager locate(Location here) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return locations;
    }

    @Test
    public void mapOfAnEmptyShopListOpensWithNoShops() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.18);
        here.setLongitude(121.43);
        here.setTime(System.currentTimeMillis());
        locate(here);
        MainActivity main = tab(2);
        Wait.until(() -> texts(main.getWindow().getDecorView(), R.id.item_shop_name).size() == 3);
        // The catalog's shops are copied, cleared for the tap, and put back in finally, so later
        // tests see the full list even if the wait fails. The map opened after the clear has no
        // shops, so it gets its list at tap time and not from the three shown earlier.
        List<Catalog.Shop> shops = new ArrayList<>(Catalog.INSTANCE.shops);
        Catalog.INSTANCE.shops.clear();
        try {
            main.findViewById(R.id.all_address).performClick();
            Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        } finally {
            Catalog.INSTANCE.shops.addAll(shops);
        }
        Activity screen = Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.map_list)).getChildCount());
    }

    @Test
    public void leavingTheShopTabBeforeAFixStopsLocating() {
        // No last fix, so the opened shop tab keeps a location listener registered; destroying the
        // screen must remove it.
        LocationManager locations = locate(null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("page", 2)).setup();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        main.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void enterInTheSearchBoxSearchesOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = tab(1);
        View box = main.findViewById(R.id.search_search);
        // Both the key down and key up are sent, and exactly one SearchActivity start must follow,
        // so search must not run once for each event.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scannerWaitsForTheCameraPermission() {
        // Location is granted first so only the camera permission is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = tab(1);
        main.findViewById(R.id.all_world_scan).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog
        // A denial gives a toast and starts nothing.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("申请权限被拒绝", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // With the camera granted, a new tap opens ZxingActivity at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.all_world_scan).performClick();
        assertEquals(ZxingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
