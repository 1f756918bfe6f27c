/*
 * Shows a paged reward log with two money totals from HttpUtil.getService.inviteMoneyLog, and lets
 * the user narrow it to a start and end date. onCreate builds the views and then loads page "0".
 * Pull-to-refresh and onNewIntent clear the date filter and reload, while load-more fetches the
 * next page and appends it. A filter dialog, built on the first tap of shaixuan, holds a working
 * start and end as year/month/day ints; the preset buttons, a bottom wheel picker and
 * onDateSelected edit them, and its Done button copies them into stime and etime and reloads.
 * tixian opens TakeMoneyActivity with the tgMoney value from the last first-page load.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.JiangLiAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.InviteMoneyLogBean;
import com.seltanor.kuaqu.util.DistanceDay;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the pull/load-more listener of rec and as the wheel picker's date listener, so
 * onRefresh, onLoadMore and onDateSelected are all called back on this activity.
 */
public class JiangLiActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener, WheelDatePicker.OnDateSelectedListener {

    private TextView tgMoney;
    private TextView all_flMoney;
    /**
     * Last page index loaded, kept as a string. initData resets it to "0", and onLoadMore moves it
     * forward only after a response with result "1", so a failed load asks for the same page
     * again.
     */
    private String page;
    private PullLoadMoreRecyclerView rec;
    private JiangLiAdapter adapter;
    private TextView shaixuan;
    private TextView tixian;
    private Dialog dialog;
    private Dialog dateDialog;
    private TextView qi;
    private TextView sanshi;
    private TextView yinian;
    /**
     * Date filter sent with every request, as unpadded year-month-day text. It stays empty until
     * Done is tapped and is emptied again by onRefresh and onNewIntent.
     */
    private String stime = "";
    private String etime = "";
    private View stimeLayout;
    private View etimeLayout;
    private TextView stimeDialog;
    private TextView etimeDialog;
    private TextView wancheng;
    private WheelDatePicker datePicker;
    /**
     * Working start and end of the filter dialog, with months counted from 1. They reach stime and
     * etime only when Done is tapped, so edits made without Done never change the query.
     */
    private int sYear;
    private int sMonth;
    private int sDay;
    private int eYear;
    private int eMonth;
    private int eDay;
    /**
     * Text forms of the working start and end, which onDateSelected parses with dateFormat to
     * compare the two dates.
     */
    private String stime_t;
    private String etime_t;
    /**
     * True while the wheel picker edits the start date and false while it edits the end. The row
     * that opened the picker sets it.
     */
    private boolean se;
    /**
     * tgMoney from the last first-page response with result "1", passed on by tixian; it stays
     * null until such a response arrives.
     */
    private String txMoney;
    private SimpleDateFormat dateFormat;
    /**
     * Scratch values that onDateSelected reuses on each pick to hold the parsed dates it compares.
     */
    private String tempDate;
    private Date dateStart;
    private Date dateEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiang_li);
        // initView must run first, because the callbacks of initData write into rec, the money
        // views and adapter.
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        stime = "";
        etime = "";
        // A dialog still showing is closed first, as its Done reads this field; setting dialog to
        // null then forces the next tap to inflate a fresh one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
        initData();
    }

    private void initData() {
        // Each call starts over from page "0" and replaces the whole list rather than appending.
        // The arguments go in the order page, etime, stime.
        page = "0";
        HttpUtil.getService.inviteMoneyLog(page, etime, stime).enqueue(new Callback<InviteMoneyLogBean>() {
            @Override
            public void onResponse(Call<InviteMoneyLogBean> call, Response<InviteMoneyLogBean> response) {
                // The spinner is stopped before the body is checked, so it ends whatever the
                // response holds.
                rec.setPullLoadMoreCompleted();
                if (response.body() != null) {
                    // Only a result of "1" updates the totals and the list; any other result
                    // leaves the screen unchanged and shows no message.
                    if ("1".equals(response.body().getResult())) {
                        txMoney = response.body().getTgMoney();
                        tgMoney.setText("¥ " + response.body().getTgMoney());
                        all_flMoney.setText("¥ " + response.body().getAll_flMoney());
                        adapter.setList(response.body().getLog_list());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToastMessage("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<InviteMoneyLogBean> call, Throwable t) {
                rec.setPullLoadMoreCompleted();
                showToastMessage("网路异常");
            }
        });
    }

    private void initView() {
        // Used only to compare dates in onDateSelected. Parsing with it also accepts the
        // single-digit month and day that this class builds.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        shaixuan = (TextView) findViewById(R.id.shaixuan);
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its child views are built once and then reused. onRefresh and
                // onNewIntent set dialog back to null, so the next tap rebuilds it with today's
                // dates.
                if (dialog == null) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(JiangLiActivity.this).inflate(R.layout.dialog_invite_shaixuan, null);
                    dialog = new Dialog(JiangLiActivity.this, R.style.dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setContentView(linearLayout);
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = ScreenUtils.dp2px(JiangLiActivity.this, 231.11F);
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                    qi = (TextView) dialog.getWindow().findViewById(R.id.qi);
                    sanshi = (TextView) dialog.getWindow().findViewById(R.id.sanshi);
                    yinian = (TextView) dialog.getWindow().findViewById(R.id.yinian);
                    // Preset: highlights qi, greys the other two buttons, and sets the working end
                    // to today and the start to DistanceDay.getOldDate(-7). stimeDialog and
                    // etimeDialog are assigned further down, but the dialog is only shown after
                    // that, so both are set before any tap can run this.
                    qi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Time time = new Time();
                            time.setToNow();
                            qi.setTextColor(getResources().getColor(R.color.change));
                            qi.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_red));
                            sanshi.setTextColor(getResources().getColor(R.color.erba));
                            sanshi.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_gray));
                            yinian.setTextColor(getResources().getColor(R.color.erba));
                            yinian.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_gray));
                            // Time.month counts from 0, so 1 is added; for example, month 0 is
                            // stored as 1.
                            eYear = time.year;
                            eDay = time.monthDay;
                            eMonth = time.month + 1;
                            etime_t = eYear + "-" + eMonth + "-" + eDay;
                            etimeDialog.setTextColor(getResources().getColor(R.color.change));
                            etimeDialog.setText(eYear + "年" + eMonth + "月" + eDay + "日");
                            Date oldDate = DistanceDay.getOldDate(-7);
                            // Date.getYear counts years from 1900 and getMonth counts from 0, so
                            // both are shifted to match the Time-based end fields.
                            sYear = oldDate.getYear() + 1900;
                            sDay = oldDate.getDate();
                            sMonth = oldDate.getMonth() + 1;
                            stime_t = sYear + "-" + sMonth + "-" + sDay;
                            stimeDialog.setTextColor(getResources().getColor(R.color.change));
                            stimeDialog.setText(sYear + "年" + sMonth + "月" + sDay + "日");
                        }
                    });
                    // Same steps as qi, but highlights sanshi and takes the start from
                    // DistanceDay.getOldDate(-30).
                    sanshi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Time time = new Time();
                            time.setToNow();
                            sanshi.setTextColor(getResources().getColor(R.color.change));
                            sanshi.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_red));
                            qi.setTextColor(getResources().getColor(R.color.erba));
                            qi.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_gray));
                            yinian.setTextColor(getResources().getColor(R.color.erba));
                            yinian.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_gray));
                            eYear = time.year;
                            eDay = time.monthDay;
                            eMonth = time.month + 1;
                            etime_t = eYear + "-" + eMonth + "-" + eDay;
                            etimeDialog.setText(eYear + "年" + eMonth + "月" + eDay + "日");
                            Date oldDate = DistanceDay.getOldDate(-30);
                            sYear = oldDate.getYear() + 1900;
                            sDay = oldDate.getDate();
                            sMonth = oldDate.getMonth() + 1;
                            stime_t = sYear + "-" + sMonth + "-" + sDay;
                            stimeDialog.setText(sYear + "年" + sMonth + "月" + sDay + "日");
                            stimeDialog.setTextColor(getResources().getColor(R.color.change));
                            etimeDialog.setTextColor(getResources().getColor(R.color.change));
                        }
                    });
                    // Same steps as qi, but highlights yinian and takes the start from
                    // DistanceDay.getOldDate(-365).
                    yinian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Time time = new Time();
                            time.setToNow();
                            yinian.setTextColor(getResources().getColor(R.color.change));
                            yinian.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_red));
                            qi.setTextColor(getResources().getColor(R.color.erba));
                            qi.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_gray));
                            sanshi.setTextColor(getResources().getColor(R.color.erba));
                            sanshi.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_gray));
                            eYear = time.year;
                            eDay = time.monthDay;
                            eMonth = time.month + 1;
                            etime_t = eYear + "-" + eMonth + "-" + eDay;
                            etimeDialog.setText(eYear + "年" + eMonth + "月" + eDay + "日");
                            Date oldDate = DistanceDay.getOldDate(-365);
                            sYear = oldDate.getYear() + 1900;
                            sDay = oldDate.getDate();
                            sMonth = oldDate.getMonth() + 1;
                            stime_t = sYear + "-" + sMonth + "-" + sDay;
                            stimeDialog.setText(sYear + "年" + sMonth + "月" + sDay + "日");
                            stimeDialog.setTextColor(getResources().getColor(R.color.change));
                            etimeDialog.setTextColor(getResources().getColor(R.color.change));
                        }
                    });
                    stimeDialog = (TextView) dialog.getWindow().findViewById(R.id.stime);
                    etimeDialog = (TextView) dialog.getWindow().findViewById(R.id.etime);
                    wancheng = (TextView) dialog.getWindow().findViewById(R.id.wancheng);
                    wancheng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the working ints into the query filter, then initData reloads
                            // from page "0" using it.
                            stime = sYear + "-" + sMonth + "-" + sDay;
                            etime = eYear + "-" + eMonth + "-" + eDay;
                            initData();
                            dialog.dismiss();
                        }
                    });
                    // A freshly built dialog starts with both ends set to today, so tapping Done
                    // with no other input filters on the current day alone.
                    Time time = new Time();
                    time.setToNow();
                    sYear = time.year;
                    sDay = time.monthDay;
                    sMonth = time.month + 1;
                    eYear = time.year;
                    eDay = time.monthDay;
                    eMonth = time.month + 1;
                    stime_t = sYear + "-" + sMonth + "-" + sDay;
                    etime_t = eYear + "-" + eMonth + "-" + eDay;
                    stimeDialog.setText(sYear + "年" + sMonth + "月" + sDay + "日");
                    etimeDialog.setText(eYear + "年" + eMonth + "月" + eDay + "日");
                    stimeLayout = dialog.getWindow().findViewById(R.id.on_stime);
                    stimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // showDate is called before the picker is positioned because
                            // datePicker is only created on the first showDate call. The picker is
                            // then moved to the current working start.
                            se = true;
                            showDate();
                            datePicker.setSelectedYear(sYear);
                            datePicker.setSelectedMonth(sMonth);
                            datePicker.setSelectedDay(sDay);
                        }
                    });
                    etimeLayout = dialog.getWindow().findViewById(R.id.on_etime);
                    etimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mirror of the start row: the picker is opened and then moved to the
                            // working end.
                            se = false;
                            showDate();
                            datePicker.setSelectedYear(eYear);
                            datePicker.setSelectedMonth(eMonth);
                            datePicker.setSelectedDay(eDay);
                        }
                    });
                    dialog.show();
                } else {
                    dialog.show();
                }
            }
        });
        tixian = (TextView) findViewById(R.id.tixian);
        tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiangLiActivity.this, TakeMoneyActivity.class);
                // Passes the last loaded tgMoney value, which is null if no first-page load has
                // succeeded yet.
                intent.putExtra("txMoney", txMoney);
                startActivity(intent);
            }
        });
        all_flMoney = (TextView) findViewById(R.id.all_flMoney);
        tgMoney = (TextView) findViewById(R.id.tgMoney);
        rec = (PullLoadMoreRecyclerView) findViewById(R.id.rec);
        rec.setLinearLayout();
        adapter = new JiangLiAdapter(this);
        rec.setAdapter(adapter);
        // Registering this activity is what routes the swipe-down gesture to onRefresh and the
        // swipe-up gesture to onLoadMore.
        rec.setOnPullLoadMoreListener(this);
    }

    private void showDate() {
        // The picker dialog is built lazily on first use and reused afterwards, so datePicker
        // stays null until this first runs.
        if (dateDialog == null) {
            View dateView = LayoutInflater.from(this).inflate(R.layout.wheel_date_picker, null);
            datePicker = (WheelDatePicker) dateView.findViewById(R.id.date);
            datePicker.setCurved(true);
            Time time = new Time();
            time.setToNow();
            // The picker opens on today, and setYearEnd caps the year wheel at the current year.
            datePicker.setSelectedYear(time.year);
            datePicker.setSelectedMonth(time.month + 1);
            datePicker.setSelectedDay(time.monthDay);
            datePicker.setOnDateSelectedListener(this);
            datePicker.setYearEnd(time.year);
            dateDialog = new Dialog(this, R.style.dialogDate);
            dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dateDialog.setCanceledOnTouchOutside(true);
            dateDialog.getWindow().setContentView(dateView);
            dateDialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = dateDialog.getWindow().getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            layoutParams.height = ScreenUtils.dp2px(this, 241F);
            dateDialog.getWindow().setAttributes(layoutParams);
            dateDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            dateDialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            dateDialog.getWindow().setGravity(Gravity.BOTTOM);
            dateDialog.show();
        } else {
            dateDialog.show();
        }
    }


    @Override
    public void onRefresh() {
        stime = "";
        etime = "";
        // Clearing dialog makes the next filter tap build a new dialog that starts from today's
        // dates.
        dialog = null;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Asks for page + 1 with the current filter. For example, page "2" requests "3", and page
        // becomes "3" only when that response has result "1"; its list is then appended.
        HttpUtil.getService.inviteMoneyLog((Integer.parseInt(page) + 1) + "", etime, stime).enqueue(new Callback<InviteMoneyLogBean>() {
            @Override
            public void onResponse(Call<InviteMoneyLogBean> call, Response<InviteMoneyLogBean> response) {
                rec.setPullLoadMoreCompleted();
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        tgMoney.setText(response.body().getTgMoney());
                        all_flMoney.setText(response.body().getAll_flMoney());
                        adapter.addList(response.body().getLog_list());
                        adapter.notifyDataSetChanged();
                        page = (Integer.parseInt(page) + 1) + "";
                    }
                } else {
                    showToastMessage("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<InviteMoneyLogBean> call, Throwable t) {
                rec.setPullLoadMoreCompleted();
                showToastMessage("网路异常");
            }
        });
    }

    @Override
    public void onDateSelected(WheelDatePicker picker, Date date) {
        if (se) {  //说明选择开始时间
            if (etime_t.isEmpty()) {   //说明没选结束时间
                reset();
                sYear = picker.getCurrentYear();
                sMonth = date.getMonth() + 1;
                sDay = date.getDate();
                stime_t = sYear + "-" + sMonth + "-" + sDay;
                stimeDialog.setTextColor(getResources().getColor(R.color.change));
                stimeDialog.setText(sYear + "年" + sMonth + "月" + sDay + "日");
            } else {
                // Builds the picked start in the same unpadded form as etime_t, so dateFormat can
                // parse both and compare them by milliseconds.
                tempDate = picker.getCurrentYear() + "-" + (date.getMonth() + 1) + "-" + date.getDate();
                try {
                    dateStart = dateFormat.parse(tempDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    dateEnd = dateFormat.parse(etime_t);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A start later than the current working end is ignored, and the fields and label
                // keep their old values. For example, with the end on day 10, picking day 12 of
                // the same month as the start changes nothing.
                if (dateStart.getTime() <= dateEnd.getTime()) {
                    reset();
                    sYear = picker.getCurrentYear();
                    sMonth = date.getMonth() + 1;
                    sDay = date.getDate();
                    stime_t = sYear + "-" + sMonth + "-" + sDay;
                    stimeDialog.setTextColor(getResources().getColor(R.color.change));
                    stimeDialog.setText(sYear + "年" + sMonth + "月" + sDay + "日");
                }
            }
        } else {  //说明选择结束时间
            // The picked end is compared with today at midnight, so a future date is ignored.
            Time time = new Time();
            time.setToNow();
            tempDate = picker.getCurrentYear() + "-" + (date.getMonth() + 1) + "-" + date.getDate();
            try {
                dateStart = dateFormat.parse(tempDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                dateEnd = dateFormat.parse(time.year + "-" + (time.month + 1) + "-" + time.monthDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if ((dateStart.getTime() <= dateEnd.getTime())) {
                // reset runs only when a pick is accepted, since the range then no longer comes
                // from a preset.
                reset();
                eYear = picker.getCurrentYear();
                eMonth = date.getMonth() + 1;
                eDay = date.getDate();
                etime_t = eYear + "-" + eMonth + "-" + eDay;
                etimeDialog.setTextColor(getResources().getColor(R.color.change));
                etimeDialog.setText(eYear + "年" + eMonth + "月" + eDay + "日");
                try {
                    dateStart = dateFormat.parse(stime_t);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    dateEnd = dateFormat.parse(etime_t);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If the new end falls before the working start, the start is moved to match it.
                // For example, with the start on day 20, picking day 10 of the same month as the
                // end sets both to day 10.
                if (dateStart.getTime() > dateEnd.getTime()) {
                    stime_t = etime_t;
                    stimeDialog.setText(etimeDialog.getText());
                    sYear = eYear;
                    sDay = eDay;
                    sMonth = eMonth;
                }
            }
        }
    }

    /**
     * Greys all three preset buttons, dropping the highlight left by qi, sanshi or yinian.
     */
    private void reset() {
        sanshi.setTextColor(getResources().getColor(R.color.erba));
        sanshi.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_gray));
        qi.setTextColor(getResources().getColor(R.color.erba));
        qi.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_gray));
        yinian.setTextColor(getResources().getColor(R.color.erba));
        yinian.setBackground(getResources().getDrawable(R.drawable.invite_shaixuan_gray));

    }
}
