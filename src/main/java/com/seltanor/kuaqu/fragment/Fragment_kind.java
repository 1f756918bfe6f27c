/*
 * Hosts a three-page ViewPager (goods, brand, country) beside a radio group, plus a search box, a
 * scan button and a message icon. The pager and the radio group are kept in step both ways:
 * checking a button moves the pager, and selecting a page restyles the buttons and checks the
 * matching one. Pages 1 and 2 also record analytics events. The message icon is refreshed from the
 * server on creation and on every resume. It opens the message centre when the stored login flag
 * is "1", and the login screen otherwise. Scanning needs the camera permission, requested on
 * demand, before ZxingActivity opens. Pressing Enter in the search box hides the keyboard and
 * opens SearchActivity with the typed text.
 */
package com.seltanor.kuaqu.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.LoginActivity;
import com.seltanor.kuaqu.activity.MsgCenterActivity;
import com.seltanor.kuaqu.activity.SearchActivity;
import com.seltanor.kuaqu.activity.ZxingActivity;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.MsgCenterBgBean;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.seltanor.kuaqu.util.UmengEventUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_kind extends BaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnKeyListener {

    private RadioButton one, two, three;
    private EditText search;
    private ImageView scan, message;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Created once per fragment instance and filled only while empty, so the three page fragments
     * survive view recreation.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RadioGroup radioGroup, radioGroupKind;
    private View view;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult so that only this
     * camera request is handled there.
     */
    private final int REQUEST_CODE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused across onCreateView calls; initView still rebinds every
        // widget and listener each time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_kind, container, false);
        }
        initView();
        return view;
    }

    private void initView() {
        one = (RadioButton) view.findViewById(R.id.radiobutton_one);
        two = (RadioButton) view.findViewById(R.id.radioButton_two);
        three = (RadioButton) view.findViewById(R.id.radioButton_three);
        search = (EditText) view.findViewById(R.id.search_search);
        // Routes key events to onKey, which handles Enter.
        search.setOnKeyListener(this);
        scan = (ImageView) view.findViewById(R.id.all_world_scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
        message = (ImageView) view.findViewById(R.id.message);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a stored iflogin value of exactly "1" counts as logged in; null or any
                // other value sends the user to LoginActivity with type 2.
                if (SharedPreferencesUtil.getString(getContext(), App.iflogin) != null && SharedPreferencesUtil.getString(getContext(), App.iflogin).equals("1")) {
                    Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });
        // Fetches the unread-message state as soon as the icon is bound; onResume repeats the
        // fetch later.
        msg();
        radioGroupKind = (RadioGroup) view.findViewById(R.id.kind_radioGroup);
        if (fragments.isEmpty()) {
            fragments.add(new Fragment_goods());
            fragments.add(new Fragment_brand());
            fragments.add(new Fragment_country());
        }
        // Serves the fragments by index, so the page count is fragments.size(), three here.
        pagerAdapter = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // Looks up the same id as radioGroupKind, so both fields hold the same RadioGroup.
        radioGroup = (RadioGroup) view.findViewById(R.id.kind_radioGroup);
        // Checking before the listener is registered keeps this initial check from calling
        // onCheckedChanged.
        radioGroup.check(R.id.radiobutton_one);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.kind_main_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // A limit equal to the page count (3) keeps every page alive, whichever page is shown.
        viewPager.setOffscreenPageLimit(fragments.size());

    }

    @Override
    public void onResume() {
        super.onResume();
        // message is null until initView has run, so the refresh is skipped if the view was never
        // created.
        if (message != null){
            msg();
        }
    }

    /**
     * Shows the unread icon only when both result and newMessage are "1"; a null body, another
     * result, or a network failure all fall back to the plain icon.
     */
    private void msg() {
        HttpUtil.getService.msgCenterbg().enqueue(new Callback<MsgCenterBgBean>() {
            @Override
            public void onResponse(Call<MsgCenterBgBean> call, Response<MsgCenterBgBean> response) {
                if(response.body() != null){
                    if ("1".equals(response.body().getResult())) {
                    if ("1".equals(response.body().getNewMessage())) {
                        message.setImageResource(R.mipmap.weidu_msg);
                    } else {
                        message.setImageResource(R.mipmap.all_world_message);
                    }
                } else {
                    message.setImageResource(R.mipmap.all_world_message);
                }
                } else {
                    message.setImageResource(R.mipmap.all_world_message);
                }
            }

            @Override
            public void onFailure(Call<MsgCenterBgBean> call, Throwable t) {
                message.setImageResource(R.mipmap.all_world_message);
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected button gets the erba text colour and the search_bg background; the other
        // two get jiuba and no background. If the matching button was not already checked, as
        // after a swipe, radioGroup.check fires onCheckedChanged. That calls setCurrentItem on the
        // page already shown and, for pages 1 and 2, makes its own analytics call.
        switch (position) {
            case 0:
                one.setTextColor(getResources().getColor(R.color.erba));
                one.setBackground(getResources().getDrawable(R.drawable.search_bg));
                two.setTextColor(getResources().getColor(R.color.jiuba));
                two.setBackground(null);
                three.setTextColor(getResources().getColor(R.color.jiuba));
                three.setBackground(null);
                radioGroup.check(R.id.radiobutton_one);
                break;
            case 1:
                two.setTextColor(getResources().getColor(R.color.erba));
                two.setBackground(getResources().getDrawable(R.drawable.search_bg));
                one.setTextColor(getResources().getColor(R.color.jiuba));
                one.setBackground(null);
                three.setTextColor(getResources().getColor(R.color.jiuba));
                three.setBackground(null);
                radioGroup.check(R.id.radioButton_two);
                //友盟
                UmengEventUtils.tobrandClick(getContext());

                break;
            case 2:
                three.setTextColor(getResources().getColor(R.color.erba));
                three.setBackground(getResources().getDrawable(R.drawable.search_bg));
                two.setTextColor(getResources().getColor(R.color.jiuba));
                two.setBackground(null);
                one.setTextColor(getResources().getColor(R.color.jiuba));
                one.setBackground(null);
                radioGroup.check(R.id.radioButton_three);
                UmengEventUtils.tocountryClick(getContext());
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Since both group fields refer to one RadioGroup, every callback takes this first branch.
        if (group == radioGroup) {
            // Maps each button id to its page, 0 to 2; pages 1 and 2 also log an analytics event.
            switch (checkedId) {
                case R.id.radiobutton_one:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.radioButton_two:
                    viewPager.setCurrentItem(1);
                    //友盟
                    UmengEventUtils.tobrandClick(getContext());
                    break;
                case R.id.radioButton_three:
                    viewPager.setCurrentItem(2);
                    //友盟
                    UmengEventUtils.tocountryClick(getContext());
                    break;
            }
        } else if (group == radioGroupKind) {

        }

    }

    public void checkPermission() {
        // When the permission is already granted the scanner opens at once. Otherwise the result
        // arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            //申请列表中所有权限
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ZxingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults array, which occurs when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent it = new Intent();
                it.setClass(getActivity(), ZxingActivity.class);
                startActivity(it);
            } else {
                showToastMessage("申请权限被拒绝");
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the ACTION_DOWN of Enter is handled, so the matching key-up does not open the
        // search a second time.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager methodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before leaving, using the window token of the view that
            // received the key.
            if (methodManager.isActive()) {
                methodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            UmengEventUtils.togoodsListClick(getContext());
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // The text is passed as typed, so an empty box still opens SearchActivity with an
            // empty "keywords" extra.
            intent.putExtra("keywords",search.getText().toString());
            startActivity(intent);
            // Returning true consumes Enter so the EditText does not process it further; false
            // lets every other key reach the EditText normally.
            return true;
        }
        return false;
    }



}
