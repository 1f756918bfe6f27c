/*
 * Hosts a five-page order list in a ViewPager, each page a Fragment_order built from a different
 * string argument, and keeps a RadioGroup tab bar in step with it. Selecting a page checks the
 * matching radio button, and checking a button selects the matching page, using the same
 * index-to-id pairs in both switches. The start page comes from the launching intent, and activity
 * results are passed on to every page.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.fragment.Fragment_order;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener{
    private int position;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;
    /**
     * The order of pages here fixes the indexes that both switch statements below rely on.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
    }

    private void initView() {
        position = getIntent().getIntExtra("position",0);
        fragments.add(Fragment_order.newInstance("0"));
        fragments.add(Fragment_order.newInstance("1"));
        fragments.add(Fragment_order.newInstance("3"));
        fragments.add(Fragment_order.newInstance("7"));
        fragments.add(Fragment_order.newInstance("45"));
        radioGroup = ((RadioGroup) findViewById(R.id.order_radioGroup));
        viewPager = ((ViewPager) findViewById(R.id.order_viewpager));
        viewPager.setOnPageChangeListener(this);
        // The button is checked before the listener is attached, so this first selection does not
        // call setCurrentItem while the ViewPager still has no adapter.
        radioGroup.check(R.id.radiobutton_one);
        radioGroup.setOnCheckedChangeListener(this);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all five fragments alive off screen, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // This runs after setAdapter so the index refers to a real page; a nonzero index fires
        // onPageSelected, which checks the matching tab.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 2 maps to radioButton_three, and so on; an index outside 0 to 4 leaves the tabs
        // unchanged.
        switch (position) {
            case 0:
                radioGroup.check(R.id.radiobutton_one);
                break;
            case 1:
                radioGroup.check(R.id.radioButton_two);
                break;
            case 2:
                radioGroup.check(R.id.radioButton_three);
                break;
            case 3:
                radioGroup.check(R.id.radioButton_four);
                break;
            case 4:
                radioGroup.check(R.id.radioButton_five);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This is the inverse of onPageSelected: for example, checking radioButton_four shows page
        // 3, the fragment built with "7".
        switch (checkedId) {
            case R.id.radiobutton_one:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radioButton_two:
                viewPager.setCurrentItem(1);
                break;
            case R.id.radioButton_three:
                viewPager.setCurrentItem(2);
                break;
            case R.id.radioButton_four:
                viewPager.setCurrentItem(3);
                break;
            case R.id.radioButton_five:
                viewPager.setCurrentItem(4);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to all five pages, whichever one is showing.
        for(Fragment f:fragments){
            f.onActivityResult(requestCode,resultCode,data);
        }
    }
}
