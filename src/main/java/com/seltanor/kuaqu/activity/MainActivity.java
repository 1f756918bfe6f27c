/*
 * Builds one fragment per tab up front, hides any button whose slot has none, and switches by
 * hiding the shown fragment and showing or adding the chosen one, so each tab keeps its state.
 * current holds the visible index and is shared by every switch. A tab is chosen by checking its
 * RadioButton, which calls onCheckedChanged; showPage, the login gate and returned results all go
 * that way.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.fragment.Fragment_all_world;
import com.seltanor.kuaqu.fragment.Fragment_cart;
import com.seltanor.kuaqu.fragment.Fragment_kind;
import com.seltanor.kuaqu.fragment.Fragment_mine;
import com.seltanor.kuaqu.fragment.Fragment_shop;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

/**
 * The launcher: the bottom tabs (home, categories, shops, cart, mine). The "page" extra, given as
 * an int or a String, or else App.FlagId, picks the tab it shows.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Index i must match case i of newTab and the slot in fragments; index 2 is the shop tab and 4
     * the mine tab.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_kind, R.id.tab_shop, R.id.main_cart, R.id.tab_mine};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabs;
    /**
     * -1 until the first tab is shown, so the first switch hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        for (int i = 0; i < TAB_IDS.length; i++) {
            fragments[i] = newTab(i);
            findViewById(TAB_IDS[i]).setVisibility(fragments[i] == null ? View.GONE : View.VISIBLE);
        }
        tabs.setOnCheckedChangeListener(this);
        showPage(getIntent());
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // the shop tab lists the shops by the distance from here
            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a shop fragment that is already added is restarted. One added later starts after
        // the grant and needs no restart.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && fragments[2].isAdded()) {
            // a shop tab made before the grant locates again
            getSupportFragmentManager().beginTransaction().detach(fragments[2]).attach(fragments[2]).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest extras, and showPage picks the tab
        // again when the activity is brought back.
        setIntent(intent);
        showPage(intent);
    }

    /** The fragment of each tab; null for a tab that is not there. */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new Fragment_all_world();
            case 1:
                return new Fragment_kind();
            case 2:
                return new Fragment_shop();
            case 3:
                return new Fragment_cart();
            case 4:
                return new Fragment_mine();
            default:
                return null;
        }
    }

    private void showPage(Intent intent) {
        // Read untyped so an int and a String both work: 3 becomes "3" and then 3, while "cart"
        // fails to parse and falls to 0.
        Object page = intent.getExtras() == null ? null : intent.getExtras().get("page");
        int index = App.FlagId;
        if (page != null) {
            try {
                index = Integer.parseInt(String.valueOf(page));
            } catch (NumberFormatException e) {
                index = 0;
            }
        }
        // Out-of-range values such as 7 or -1, and slots with no fragment, also fall back to the
        // first tab.
        if (index < 0 || index >= TAB_IDS.length || fragments[index] == null) {
            index = 0;
        }
        if (fragments[index] != null) {
            ((RadioButton) findViewById(TAB_IDS[index])).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // The login check comes before any switch, and App.iflogin must hold "1". Checking the
            // previous tab again re-enters this method with i equal to current, so no transaction
            // runs there.
            if (TAB_IDS[i] == checkedId && fragments[i] instanceof Fragment_mine
                    && !"1".equals(SharedPreferencesUtil.getString(App.getInstance(), App.iflogin))) {
                // Logged out: the mine tab waits for LoginActivity (type 1), and the tab shown before stays.
                startActivityForResult(new Intent(this, LoginActivity.class).putExtra("type", 1), 1);
                ((RadioButton) findViewById(TAB_IDS[Math.max(current, 0)])).setChecked(true);
                return;
            }
            // i != current keeps a repeated check of the visible tab from doing anything.
            if (TAB_IDS[i] == checkedId && fragments[i] != null && i != current) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (current >= 0) {
                    transaction.hide(fragments[current]);
                }
                // A fragment is added only on its first visit; later visits just show it, keeping
                // its views and loaded data.
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.main_content, fragments[i]);
                }
                // commitAllowingStateLoss lets a switch made from onNewIntent or a returned result
                // go through even after the state has been saved.
                transaction.commitAllowingStateLoss();
                current = i;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 4097 from any started screen checks the mine tab, which goes through
        // the login check again before it is shown.
        if (resultCode == 4097) {
            ((RadioButton) findViewById(R.id.tab_mine)).setChecked(true);
        }
    }
}
