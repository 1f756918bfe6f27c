/*
 * Shows a search screen with two rows of tappable keyword chips: recent searches read from a
 * string set stored through SharedPreferencesUtil under App.recent, and hot keywords fetched from
 * the server by HttpUtil.getService.getSearch(). onCreate inflates the layout, then initView binds
 * the views and listeners and asks msgCenterbg, in the background, whether to switch the message
 * icon to its unread image, and then initData fills both rows. Tapping any chip, or pressing Enter
 * in the search box, opens SearchActivity with the text in the "keywords" extra. Enter also adds
 * the text to the shared set and writes the set back. The set field is shared by initData, the
 * hot-keyword callback, the clear button and onKey.
 */
package com.seltanor.kuaqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.MsgCenterBgBean;
import com.seltanor.kuaqu.response.SearchRecordBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchRecordActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    private ArrayList<String> list = new ArrayList<>();
    private FlexboxLayout recent;
    private FlexboxLayout hot;

    private EditText search;
    private ImageView cancle;
    private ImageView delete;
    private ImageView message;

    /**
     * Recent search terms. initData loads this set and it is never null afterwards, so onKey, the
     * clear button and the hot-keyword callback all depend on initData having run first. Because
     * it is a Set, searching the same term again adds no second chip.
     */
    private Set<String> set;
    private View recentView;
    private TextView hotText;
    /**
     * Divider that should show only while both the recent row and the hot row have content.
     * initData sets it from the recent set alone, and the hot-keyword callback later recomputes it
     * from both rows.
     */
    private View line;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_record);

        // initView must run before initData, because initData writes to recentView, line, recent
        // and hot, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        recentView = findViewById(R.id.recent);
        line = findViewById(R.id.line);
        hotText = (TextView) findViewById(R.id.hot);
        recent = (FlexboxLayout) findViewById(R.id.search_recent);
        hot = (FlexboxLayout) findViewById(R.id.search_hot);

        delete = (ImageView) findViewById(R.id.search_delete);
        delete.setOnClickListener(this);

        search = (EditText) findViewById(R.id.record_search);

        cancle = (ImageView) findViewById(R.id.record_delete);
        cancle.setOnClickListener(this);

        search.setOnKeyListener(this);

        message = (ImageView) findViewById(R.id.all_world_message);
        message.setOnClickListener(this);

        // The request is sent and not awaited. The icon changes only when both result and
        // newMessage are "1"; otherwise the layout's default icon stays. Failures are ignored.
        HttpUtil.getService.msgCenterbg().enqueue(new Callback<MsgCenterBgBean>() {
            @Override
            public void onResponse(Call<MsgCenterBgBean> call, Response<MsgCenterBgBean> response) {
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        if ("1".equals(response.body().getNewMessage())) {
                            message.setImageResource(R.mipmap.weidu_msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MsgCenterBgBean> call, Throwable t) {

            }
        });
    }

    private void initData() {
        // A null result means nothing has been stored yet. The code then falls back to an empty
        // set so that the later size(), add() and clear() calls have an object to work on.
        if (SharedPreferencesUtil.getSet(App.getInstance(), App.recent) != null) {
            set = SharedPreferencesUtil.getSet(App.getInstance(), App.recent);
        } else {
            set = new HashSet<>();
        }

        // The recent header and divider are hidden when there is no history, for example before
        // the first search.
        if (set.size() > 0) {
            recentView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            recentView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // Builds one chip per stored term. The order is whatever order the Set iterates in, so
        // chips are not sorted by recency.
        for (final String s : set) {
            final TextView textView = new TextView(this);
            textView.setText(s);
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(getResources().getDrawable(R.drawable.register_background));
            // All sizes are given in dp and converted with ScreenUtils.dp2px: 15dp side padding, a
            // fixed 24dp height, and 10dp left and bottom margins, so chips wrap onto new flex
            // lines with even gaps.
            textView.setPadding(ScreenUtils.dp2px(this, 15), 0, ScreenUtils.dp2px(this, 15), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(this, 24));
            params.setMargins(ScreenUtils.dp2px(this, 10), 0, 0, ScreenUtils.dp2px(this, 10));
            textView.setLayoutParams(params);
            textView.setSingleLine(true);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchRecordActivity.this, SearchActivity.class);
                    // Reads the chip's own text at tap time. This equals s, because the text is
                    // never changed after it is set.
                    intent.putExtra("keywords", textView.getText().toString());
                    startActivity(intent);
                }
            });

            recent.addView(textView);
        }

        // Hot keywords arrive after the recent row is already built. The callback reads set to
        // decide whether to show the divider, so it sees the history loaded above.
        HttpUtil.getService.getSearch().enqueue(new Callback<SearchRecordBean>() {
            @Override
            public void onResponse(Call<SearchRecordBean> call, Response<SearchRecordBean> response) {
                // A null body leaves the hot row, its header and the divider exactly as initData
                // left them.
                if (response.body() == null) {
                    return;
                }
                // Any result other than "1" shows the server's msg as a toast instead of building
                // chips.
                if ("1".equals(response.body().getResult())) {
                    if (response.body().getKeywords().size() > 0) {
                        hotText.setVisibility(View.VISIBLE);
                    } else {
                        hotText.setVisibility(View.GONE);
                    }
                    // Example: 3 hot keywords with 0 stored terms hides the divider; 3 hot
                    // keywords with 2 stored terms shows it.
                    if (response.body().getKeywords().size() > 0 && set.size() > 0) {
                        line.setVisibility(View.VISIBLE);
                    } else {
                        line.setVisibility(View.GONE);
                    }
                    // Hot chips are built the same way as recent chips, except that setSingleLine
                    // is not called. Each chip opens SearchActivity with its own name.
                    for (int i = 0; i < response.body().getKeywords().size(); i++) {
                        final TextView textView = new TextView(SearchRecordActivity.this);
                        textView.setText(response.body().getKeywords().get(i).getName());
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        textView.setBackground(getResources().getDrawable(R.drawable.register_background));
                        textView.setPadding(ScreenUtils.dp2px(SearchRecordActivity.this, 15), 0, ScreenUtils.dp2px(SearchRecordActivity.this, 15), 0);

                        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(SearchRecordActivity.this, 24));
                        params.setMargins(ScreenUtils.dp2px(SearchRecordActivity.this, 10), 0, 0, ScreenUtils.dp2px(SearchRecordActivity.this, 10));
                        textView.setLayoutParams(params);

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SearchRecordActivity.this, SearchActivity.class);
                                intent.putExtra("keywords", textView.getText().toString());
                                startActivity(intent);
                            }
                        });

                        hot.addView(textView);
                    }
                } else {
                    showToastMessage(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SearchRecordBean> call, Throwable t) {
            }
        });
    }

    /**
     * Single handler for the three views registered in initView, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_delete:
                // Empties the search box in place and leaves the history alone.
                search.getEditableText().clear();
                break;
            // Clears the history in three places so they stay in step: the chip views, the stored
            // preference and the in-memory set. Without set.clear(), the next Enter would write
            // the old terms back through putSet.
            case R.id.search_delete:
                recent.removeAllViews();
                SharedPreferencesUtil.remove(App.getInstance(), App.recent);
                set.clear();
                recentView.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                break;
            case R.id.all_world_message:
                // Opens the message center only when the stored App.iflogin value equals "1". A
                // missing value, or any other value such as the "2" written on logout, opens
                // LoginActivity with type 2 instead.
                if (SharedPreferencesUtil.getString(SearchRecordActivity.this, App.iflogin) != null) {
                    if (SharedPreferencesUtil.getString(SearchRecordActivity.this, App.iflogin).equals("1")) {
                        Intent intent = new Intent(SearchRecordActivity.this, MsgCenterActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SearchRecordActivity.this, LoginActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(SearchRecordActivity.this, LoginActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acts only on the key-down half of Enter, so one press starts one search. Returning true
        // consumes that event; every other key returns false and reaches the EditText as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // 先隐藏键盘
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(
                        view.getApplicationWindowToken(), 0);
            }
            Intent intent = new Intent(SearchRecordActivity.this, SearchActivity.class);
            // The term is added to the set and the whole set is saved before leaving, so it
            // appears in the recent row the next time this screen is created. The row already on
            // screen is not rebuilt.
            intent.putExtra("keywords", search.getText().toString());
            set.add(search.getText().toString());
            SharedPreferencesUtil.putSet(App.getInstance(), App.recent, set);
            startActivity(intent);
            return true;
        }
        return false;
    }
}
