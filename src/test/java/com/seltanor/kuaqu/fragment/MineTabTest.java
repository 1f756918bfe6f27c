package com.seltanor.kuaqu.fragment;

import static com.seltanor.kuaqu.activity.MineTest.giveBack;
import static com.seltanor.kuaqu.activity.MineTest.login;
import static com.seltanor.kuaqu.activity.MineTest.next;
import static com.seltanor.kuaqu.activity.MineTest.text;
import static com.seltanor.kuaqu.activity.MineTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.activity.LoginActivity;
import com.seltanor.kuaqu.activity.MainActivity;
import com.seltanor.kuaqu.activity.SetPayPwdActivity;
import com.seltanor.kuaqu.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import shopserver.Carts;
import shopserver.Orders;
import shopserver.Store;

/** The mine tab (it compiles once the screens of other issues that it opens do). */
@RunWith(AppTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    @Test
    public void mineTabShowsTheProfileSummaryAndOpensItsEntries() throws Exception {
        Store.User user = login("13870000021");
        user.name = "小明";
        Orders.create(user.phone);
        Carts.favourites(user.phone).add("1");

        MainActivity main;
        synchronized (Store.class) { // before the profile has come, the pay-password row opens nothing
            main = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("page", 4)).setup().get();
            main.findViewById(R.id.mine_pay_pwd).performClick();
        }
        View tab = main.findViewById(R.id.mine_name).getRootView();
        Wait.until(() -> "小明".equals(text(tab, R.id.mine_name)));
        assertEquals("1", text(tab, R.id.mine_pay_num));
        assertEquals(View.GONE, tab.findViewById(R.id.mine_send_num).getVisibility());
        assertEquals("1个收藏   >", text(tab, R.id.mine_shouchang));

        tab.findViewById(R.id.mine_pay_pwd).performClick();
        assertEquals(SetPayPwdActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutMineTabLogsInFirstThenShowsTheProfile() throws Exception {
        Store.addUser("13870000022", "secret").name = "小红";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(1, started.getIntExtra("type", -1));
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.sms_pwd_login).performClick();
        type(login, R.id.login_username, "13870000022");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_login).performClick();
        Wait.until(login::isFinishing);
        giveBack(main, login, started);
        Wait.until(() -> main.findViewById(R.id.mine_name) != null
                && "小红".equals(text(main.findViewById(R.id.mine_name).getRootView(), R.id.mine_name)));
    }
}
