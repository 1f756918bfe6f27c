/*
 * Robolectric tests of mine-tab screens driven against the shop server's Store and MineRoutes.
 * Each test logs in with login, builds a screen, and acts on it as a person would. The type and
 * text helpers set and read fields. The next helper builds the activity another one started for a
 * result, and giveBack returns its result, so the original started intent has to be kept before
 * next consumes it. The pad and press helpers type on the pop-up number keyboard, and pickPhoto
 * feeds a picked image through a registered content Uri.
 */
package com.seltanor.kuaqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.seltanor.kuaqu.util.XNumberKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import shopserver.MineRoutes;
import shopserver.Store;

/** The mine tab's screens that stand on their own: real-name records, pay password, settings. */
@RunWith(AppTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    /** Makes the user (password "secret") and logs the app's session in as it. */
    public static Store.User login(String phone) throws Exception {
        // Reuses a phone already in the store, so calling login twice does not add a second user.
        Store.User user = Store.users.containsKey(phone) ? Store.users.get(phone) : Store.addUser(phone, "secret");
        // The Login call runs synchronously through the app's HTTP service. The two preferences
        // set afterwards mark the app as logged in ("1"), and logout later changes iflogin to "2".
        HttpUtil.getService.Login(phone, "secret", "").execute();
        SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "1");
        SharedPreferencesUtil.put(App.getInstance(), App.username, phone);
        return user;
    }

    /**
     * Sets the text directly, with no key events.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity the given one started for a result, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the started-for-result queue, so a second call sees the next one.
        // It checks the target class before building, and setup takes the activity through create,
        // start and resume.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished activity's result back to the one that started it. */
    public static void giveBack(Activity to, Activity finished, Intent started) {
        ShadowActivity done = shadowOf(finished);
        // The intent passed in must be the same one the starting activity used, so that
        // receiveResult can match it to its request.
        shadowOf(to).receiveResult(started, done.getResultCode(), done.getResultIntent());
    }

    /** Taps the pwd boxes to bring up the number pad and returns it. */
    private static View pad(Activity activity) {
        activity.findViewById(R.id.pwd).performClick();
        // Tapping the pwd boxes opens a PopupWindow rather than a dialog, so the keyboard is found
        // inside the application's latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.keyboard);
    }

    /** Presses the keys: digits, "-" for delete. */
    private static void press(View keyboard, String keys) {
        for (char c : keys.toCharArray()) {
            // A '-' becomes the keyboard's DELETE label, so "------" clears six digits.
            click((ViewGroup) keyboard, c == '-' ? XNumberKeyboardView.DELETE : String.valueOf(c));
        }
    }

    /**
     * Searches the group depth first and clicks the first TextView whose text equals the key,
     * returning that click's result. Nested groups are searched recursively, and it returns false
     * if no key matches. For example, "5" clicks the key labelled 5 wherever it sits in the
     * layout.
     */
    private static boolean click(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && key.contentEquals(((TextView) child).getText())) {
                return child.performClick();
            }
            if (child instanceof ViewGroup && click((ViewGroup) child, key)) {
                return true;
            }
        }
        return false;
    }

    /** Picks a photo for the view through the system picker, as a person would. */
    private static void pickPhoto(CertificationActivity cert, int id) {
        cert.findViewById(id).performClick();
        Intent pick = shadowOf(cert).getNextStartedActivityForResult().intent;
        // The Uri includes the view id, so the front and back photos get distinct sources.
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        // Three bytes are registered as the content behind the Uri, so the app can open and read
        // the picked image.
        shadowOf(cert.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        // The picker's result comes back as RESULT_OK with the Uri as the intent's data.
        shadowOf(cert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void realNameRecordAddedWithBothPhotosShowsInTheList() throws Exception {
        login("13870000001");
        RealNameManagerActivity manager = Robolectric.buildActivity(RealNameManagerActivity.class).setup().get();
        // The test waits until the list has loaded and shiming_layout is visible; after a record
        // is added, that view is hidden.
        Wait.until(() -> manager.findViewById(R.id.shiming_layout).getVisibility() == View.VISIBLE);
        manager.findViewById(R.id.name_manager_add).performClick();
        // The intent is peeked here and kept, because next removes it from the queue and giveBack
        // needs it.
        Intent started = shadowOf(manager).peekNextStartedActivityForResult().intent;
        CertificationActivity cert = next(manager, CertificationActivity.class);
        type(cert, R.id.cert_name, "张三");
        // The lower-case x is typed on purpose; the list later shows it upper-cased.
        type(cert, R.id.cert_card, "11010119900307123x");
        pickPhoto(cert, R.id.cert_ahead);
        cert.findViewById(R.id.cert_submit).performClick();
        // With only the front photo picked, submit is refused with a toast and the screen stays
        // open.
        Wait.until(() -> "请上传身份证正反面照片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cert.isFinishing());

        pickPhoto(cert, R.id.cert_back);
        cert.findViewById(R.id.cert_submit).performClick();
        Wait.until(cert::isFinishing);
        giveBack(manager, cert, started);
        RecyclerView list = manager.findViewById(R.id.name_manager_recycler);
        Wait.until(() -> list.getChildCount() == 1);
        // The id shows its first three and last four characters with the middle masked.
        assertEquals("身份证号:110***********123X", text(list.getChildAt(0), R.id.real_id));
        assertEquals(View.GONE, manager.findViewById(R.id.shiming_layout).getVisibility());
        MineRoutes.RealName saved = MineRoutes.realNames("13870000001").get(0);
        // The first record saved is flagged as the default, "1".
        assertEquals("1", saved.defaultAddress);
        // The photo is uploaded, and the record keeps a URL on the local test server.
        assertTrue(saved.zImg.startsWith("http://127.0.0.1"));
    }

    @Test
    public void payPasswordIsStoredOnlyWhenTypedTwiceAlike() throws Exception {
        Store.User user = login("13870000002");
        SetPayPwdActivity set = Robolectric.buildActivity(SetPayPwdActivity.class).setup().get();
        View setPad = pad(set);
        press(setPad, "123456");
        AgainPayPwdActivity again = next(set, AgainPayPwdActivity.class);
        // The second entry differs from the first in its last digit, so the mismatch dialog opens.
        press(pad(again), "123457");
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        failed.findViewById(R.id.close).performClick();
        assertTrue(again.isFinishing());
        // After a mismatch, nothing is stored and payPwd stays empty.
        assertEquals("", user.payPwd);

        // The first screen and its pad are still alive, so a new entry there starts a fresh
        // confirm screen.
        press(setPad, "654321");
        again = next(set, AgainPayPwdActivity.class);
        press(pad(again), "654321");
        AgainPayPwdActivity confirm = again;
        // the started-activity queue also holds the confirm screens started above
        Wait.until(() -> {
            Intent started = shadowOf(confirm).getNextStartedActivity();
            return started != null && SetSuccessActivity.class.getName().equals(started.getComponent().getClassName());
        });
        assertEquals("654321", user.payPwd);
    }

    @Test
    public void oldPayPasswordMustMatchBeforeANewOneIsAsked() throws Exception {
        login("13870000005").payPwd = "111111";
        UpdatePayPwdByOldActivity old = Robolectric.buildActivity(UpdatePayPwdByOldActivity.class).setup().get();
        View keys = pad(old);
        // A wrong old password only raises a toast; the digits stay in the boxes until deleted.
        press(keys, "222222");
        Wait.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        press(keys, "------");
        press(keys, "111111");
        Wait.until(old::isFinishing);
        Intent setNew = shadowOf(old).getNextStartedActivity();
        assertEquals(SetPayPwdActivity.class.getName(), setNew.getComponent().getClassName());
        // A matched old password opens SetPayPwdActivity with type "2".
        assertEquals("2", setNew.getStringExtra("type"));
    }

    @Test
    public void resetByIdChecksTheIdNumberAgainstTheRecords() throws Exception {
        login("13870000003");
        MineRoutes.RealName record = new MineRoutes.RealName();
        record.cardId = "r3";
        record.name = "张三";
        record.card = "11010119900307123X";
        MineRoutes.realNames("13870000003").add(record);
        ResetPayPwdActivity reset = Robolectric.buildActivity(ResetPayPwdActivity.class).setup().get();
        // The phone field is filled from the logged-in username.
        assertEquals("13870000003", text(reset.getWindow().getDecorView(), R.id.tel));
        reset.findViewById(R.id.send).performClick();
        // The server records the SMS code it sent, and the test reads it back to type in.
        Wait.until(() -> Store.smsCode("13870000003") != null);
        type(reset, R.id.code, Store.smsCode("13870000003"));
        type(reset, R.id.name, "张三");
        // A ten-digit id fails the format check on the device, so the toast appears at once and
        // nothing is started.
        type(reset, R.id.id, "1101011990");
        reset.findViewById(R.id.submit).performClick();
        assertEquals("身份证格式不对", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reset).getNextStartedActivity());

        type(reset, R.id.id, "11010119900307123x");
        reset.findViewById(R.id.submit).performClick();
        Wait.until(reset::isFinishing);
        // A valid id that matches the stored record opens the next screen with type "3".
        assertEquals("3", shadowOf(reset).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void logOutClearsTheLoginAndTheSwitchTurnsPushOff() throws Exception {
        login("13870000004");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tapping the message switch turns the push service off.
        setting.findViewById(R.id.msgtuisong).performClick();
        assertFalse(PushManager.getInstance().isPushTurnedOn(setting));

        setting.findViewById(R.id.setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_sure).performClick();
        // Logout sets iflogin to "2" and empties the session id.
        assertEquals("2", SharedPreferencesUtil.getString(setting, App.iflogin));
        assertEquals("", SharedPreferencesUtil.getString(setting, App.sidKey));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }
}
