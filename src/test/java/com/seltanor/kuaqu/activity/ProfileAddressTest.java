/*
 * Checks the profile and address screens against the test server, using MineTest's helpers to log
 * in, type into fields, build the next started activity and hand its result back. Each test seeds
 * or reads the server's per-phone stores in shopserver directly. Because the screens load and save
 * asynchronously, each check waits on a view or on that store. The tests cover setting the sex,
 * choosing an avatar from the gallery, adding an address and making it default, and deleting two
 * real-name records one after the other.
 */
package com.seltanor.kuaqu.activity;

import static com.seltanor.kuaqu.activity.MineTest.giveBack;
import static com.seltanor.kuaqu.activity.MineTest.login;
import static com.seltanor.kuaqu.activity.MineTest.next;
import static com.seltanor.kuaqu.activity.MineTest.text;
import static com.seltanor.kuaqu.activity.MineTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import shopserver.MineRoutes;
import shopserver.Store;

/** The profile and the addresses (they compile once OrderDetailActivity, which AddressAdapter names, does). */
@RunWith(AppTestRunner.class)
public class ProfileAddressTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    @Test
    public void changedSexShowsOnTheProfile() throws Exception {
        login("13870000011");
        MyinfoActivity info = Robolectric.buildActivity(MyinfoActivity.class).setup().get();
        // A freshly logged-in user has no sex set, so the field first shows the prompt text.
        Wait.until(() -> "请设置您的性别".equals(text(info.getWindow().getDecorView(), R.id.myinfo_sex)));
        info.findViewById(R.id.info_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.woman).performClick();
        Wait.until(() -> "女".equals(text(info.getWindow().getDecorView(), R.id.myinfo_sex)));

        // A second, newly built screen reads the sex back from the server, showing it was saved
        // and not only drawn on the first screen.
        MyinfoActivity again = Robolectric.buildActivity(MyinfoActivity.class).setup().get();
        Wait.until(() -> "女".equals(text(again.getWindow().getDecorView(), R.id.myinfo_sex)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs, where decoding a file needs java.io opened
    public void avatarPickedFromTheGalleryReachesTheStore() throws Exception {
        Store.User user = login("13870000014");
        MyinfoActivity info = Robolectric.buildActivity(MyinfoActivity.class).setup().get();
        info.findViewById(R.id.info_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fromPhotos).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // A real 40 by 30 PNG is encoded so that the picked image can be decoded. The shadow
        // content resolver serves its bytes for the media URI handed back as the pick result.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/14");
        shadowOf(info.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The stored avatar holds a path with /up/ only once the upload has reached the server's
        // user record.
        Wait.until(() -> user.avatar.contains("/up/"));
    }

    @Test
    public void newAddressShowsInTheListAndCanBeMadeDefault() throws Exception {
        login("13870000012");
        MineRoutes.Address home = new MineRoutes.Address();
        home.id = "home12";
        home.name = "李四";
        home.tel = "13870000012";
        home.provinces = "北京市";
        home.municipal = "北京市";
        home.area = "海淀区";
        home.address = "中关村大街1号";
        home.defaultAddress = "1";
        // Seeded as the default, so the list starts with one row, and the later tap must move the
        // default away from this record.
        MineRoutes.addresses("13870000012").add(home);

        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.address_recycle);
        Wait.until(() -> rows.getChildCount() == 1);
        list.findViewById(R.id.address_manager_add).performClick();
        // peek leaves the intent queued so next can still build the form from it. The peeked
        // intent is kept so giveBack can return the form's result to the list.
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        UpdateAddressActivity form = next(list, UpdateAddressActivity.class);
        type(form, R.id.updata_address_name, "王五");
        type(form, R.id.updata_address_phone, "13870000013");
        type(form, R.id.updata_address_input, "文三路2号");
        form.findViewById(R.id.updata_address_address).performClick();
        // Accepting the region picker fills the wheel field, with the province, city and district
        // joined by two spaces.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "浙江省  杭州市  西湖区".equals(text(form.getWindow().getDecorView(), R.id.updata_address_wheel)));
        form.findViewById(R.id.updata_address_save).performClick();
        Wait.until(form::isFinishing);
        giveBack(list, form, started);

        Wait.until(() -> rows.getChildCount() == 2);
        // The row joins the region and the street with the same two spaces, and shows the phone
        // with its middle four digits starred.
        assertEquals("浙江省  杭州市  西湖区  文三路2号", text(rows.getChildAt(1), R.id.real_id));
        assertEquals("138****0013", text(rows.getChildAt(1), R.id.real_tel));
        rows.getChildAt(1).findViewById(R.id.real_use_this).performClick();
        // The test waits on the store, not the view: the tap is done once the default is another
        // record. The old record's flag must then read "0".
        Wait.until(() -> MineRoutes.defaultAddress("13870000012") != home);
        assertEquals("王五", MineRoutes.defaultAddress("13870000012").name);
        assertEquals("0", home.defaultAddress);
    }

    @Test
    public void twoRealNameRecordsDeletedBackToBackBothLeaveTheList() throws Exception {
        login("13870000015");
        for (String name : new String[]{"张三", "李四"}) {
            MineRoutes.RealName r = new MineRoutes.RealName();
            // Each id is built from the name's hashCode so that the two records differ.
            r.cardId = "rn15" + name.hashCode();
            r.name = name;
            r.card = "110101199003071234";
            MineRoutes.realNames("13870000015").add(r);
        }
        RealNameManagerActivity manager = Robolectric.buildActivity(RealNameManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.name_manager_recycler);
        Wait.until(() -> list.getChildCount() == 2);
        // Both delete clicks are made before any server reply is awaited, and each record must
        // still leave both the store and the adapter.
        list.getChildAt(0).findViewById(R.id.real_delete).performClick();
        list.getChildAt(1).findViewById(R.id.real_delete).performClick();
        Wait.until(() -> MineRoutes.realNames("13870000015").isEmpty());
        Wait.until(() -> list.getAdapter().getItemCount() == 0);
    }
}
