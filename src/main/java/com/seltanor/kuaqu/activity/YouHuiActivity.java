/*
 * Hosts coupon lists in a ViewPager with one of two tab bars, chosen by the int extra "flag". With
 * flag 1 the youhui_tab bar shows with four YouHuiFragment pages, and with flag 2 the coupon_tab
 * bar shows with two pages. Tab taps move the pager, and page changes recolour the matching tab,
 * so both paths go through initFont to clear every tab first. The activity also receives
 * YouHuiEvent through EventBus to update the coupon tab labels and the wsy_num badge. It registers
 * in initView and unregisters in onDestroy.
 */
package com.seltanor.kuaqu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.fragment.YouHuiFragment;
import com.seltanor.kuaqu.response.YouHuiEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YouHuiActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    //所有
    private TextView all;
    //未使用
    private TextView wsy;
    //已使用
    private TextView ysy;
    //过期
    private TextView gq;
    //可用
    private TextView coupon_user;
    //不可用
    private TextView coupon_no_user;
    private ViewPager viewPager;
    /**
     * Holds the pages in pager order. The list stays empty when flag is neither 1 nor 2, which
     * leaves the pager with no pages.
     */
    private List<Fragment> fragment;

    private TextView wsy_num;
    private TextView ysy_num;
    private TextView gq_num;
    private TextView all_num;
    /**
     * Lets only the first YouHuiEvent set the wsy_num badge, while later events still update the
     * coupon labels.
     */
    private boolean first =true;
    /**
     * 1 selects the four-tab layout and 2 the two-tab layout. The value is -1 when the extra is
     * absent.
     */
    private int flag = -1;
    private LinearLayout coupon_tab;
    private LinearLayout youhui_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_hui);
        initView();
    }

    private void initView() {
        // Read first because it decides which tab bar is visible and which pages are built.
        flag = getIntent().getIntExtra("flag", -1);
        viewPager = findViewById(R.id.viewpage);
        all = findViewById(R.id.all);
        all.setOnClickListener(this);
        wsy = findViewById(R.id.wsy);
        wsy.setOnClickListener(this);
        ysy = findViewById(R.id.ysy);
        ysy.setOnClickListener(this);
        gq = findViewById(R.id.gq);
        gq.setOnClickListener(this);
        coupon_tab = findViewById(R.id.coupon_tab);
        coupon_user = findViewById(R.id.coupon_user);
        coupon_no_user = findViewById(R.id.coupon_no_user);
        coupon_user.setOnClickListener(this);
        coupon_no_user.setOnClickListener(this);

        all_num = findViewById(R.id.all_num);
        wsy_num = findViewById(R.id.wsy_num);
        ysy_num = findViewById(R.id.ysy_num);
        gq_num = findViewById(R.id.gq_num);
        youhui_tab = findViewById(R.id.youhui_tab);
        // Passed unchanged to every page, and null when the caller sets no "money" extra.
        String money = getIntent().getStringExtra("money");
        fragment = new ArrayList<>();
        if (flag == 1) {
            coupon_tab.setVisibility(View.GONE);
            youhui_tab.setVisibility(View.VISIBLE);
            // The type codes follow tab order except for the last two: page 2 (ysy) gets code 3
            // and page 3 (gq) gets code 2.
            fragment.add(YouHuiFragment.newInstance(0, money));
            fragment.add(YouHuiFragment.newInstance(1, money));
            fragment.add(YouHuiFragment.newInstance(3, money));
            fragment.add(YouHuiFragment.newInstance(2, money));
        } else if (flag == 2) {
            coupon_tab.setVisibility(View.VISIBLE);
            youhui_tab.setVisibility(View.GONE);
            // The two-tab layout uses codes 4 and 5 for its pages, matching coupon_user at
            // position 0 and coupon_no_user at position 1.
            fragment.add(YouHuiFragment.newInstance(4, money));
            fragment.add(YouHuiFragment.newInstance(5, money));
        }
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter reads the fragment field on each call, so position n shows fragment.get(n),
        // and getCount sets the number of pages.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragment.get(position);
            }

            @Override
            public int getCount() {
                return fragment.size();
            }
        });
        // Swipes reach onPageSelected, which keeps the tab highlight in step with the visible
        // page.
        viewPager.setOnPageChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case clears all tabs, highlights the tapped one and moves the pager. The four
        // youhui tabs use yh_red with bold_line, and the two coupon tabs use orange with
        // coupon_line.
        switch (v.getId()) {
            case R.id.all:
                initFont();
                all.setTextColor(getResources().getColor(R.color.yh_red));
                all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bold_line));
                // setCurrentItem also triggers onPageSelected when the page actually changes, and
                // that applies the same highlight again.
                viewPager.setCurrentItem(0);
                break;
            case R.id.wsy:
                initFont();
                wsy.setTextColor(getResources().getColor(R.color.yh_red));
                wsy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bold_line));
                viewPager.setCurrentItem(1);
                break;
            case R.id.ysy:
                initFont();
                ysy.setTextColor(getResources().getColor(R.color.yh_red));
                ysy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bold_line));
                viewPager.setCurrentItem(2);
                break;
            case R.id.gq:
                initFont();
                gq.setTextColor(getResources().getColor(R.color.yh_red));
                gq.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bold_line));
                viewPager.setCurrentItem(3);
                break;
            case R.id.coupon_user:
                initFont();
                coupon_user.setTextColor(getResources().getColor(R.color.orange));
                coupon_user.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.coupon_line));
                viewPager.setCurrentItem(0);
                break;
            case R.id.coupon_no_user:
                initFont();
                coupon_no_user.setTextColor(getResources().getColor(R.color.orange));
                coupon_no_user.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.coupon_line));
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all six tabs to yh_sy with no underline, including those on the hidden bar. This lets
     * callers highlight one tab without tracking which one was lit before.
     */
    public void initFont() {
        all.setTextColor(getResources().getColor(R.color.yh_sy));
        wsy.setTextColor(getResources().getColor(R.color.yh_sy));
        ysy.setTextColor(getResources().getColor(R.color.yh_sy));
        gq.setTextColor(getResources().getColor(R.color.yh_sy));
        all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        wsy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ysy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        gq.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        coupon_user.setTextColor(getResources().getColor(R.color.yh_sy));
        coupon_no_user.setTextColor(getResources().getColor(R.color.yh_sy));
        coupon_user.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        coupon_no_user.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 and 1 exist in both layouts, so they branch on flag. Positions 2 and 3 only
        // exist with four pages, which means flag 1.
        switch (position) {
            case 0:
                if (flag == 1) {
                    initFont();
                    all.setTextColor(getResources().getColor(R.color.yh_red));
                    all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bold_line));
                } else if (flag == 2) {
                    initFont();
                    coupon_user.setTextColor(getResources().getColor(R.color.orange));
                    coupon_user.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.coupon_line));
                }
                break;
            case 1:
                if (flag == 1) {
                    initFont();
                    wsy.setTextColor(getResources().getColor(R.color.yh_red));
                    wsy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bold_line));
                } else if (flag == 2) {
                    initFont();
                    coupon_no_user.setTextColor(getResources().getColor(R.color.orange));
                    coupon_no_user.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.coupon_line));
                }
                break;
            case 2:
                initFont();
                ysy.setTextColor(getResources().getColor(R.color.yh_red));
                ysy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bold_line));
                break;
            case 3:
                initFont();
                gq.setTextColor(getResources().getColor(R.color.yh_red));
                gq.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bold_line));
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe
    public void onEventMainThread(YouHuiEvent event){
        String number = event.getNumber();

        // The coupon labels are rewritten on every event. For example, counts 3 and 1 give
        // "可使用(3张)" and "不可使用(1张)".
        coupon_user.setText("可使用("+event.getCanUserNum()+"张)");
        coupon_no_user.setText("不可使用("+event.getNoCanUserNum()+"张)");
        if (first) {
            // The badge shows number unless it equals "0", in which case it is hidden. For
            // example, "5" shows 5 and "0" hides the badge.
            if (!number.equals("0")) {
                wsy_num.setText(number);
                wsy_num.setVisibility(View.VISIBLE);
            } else {
                wsy_num.setVisibility(View.GONE);
            }
            first = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
