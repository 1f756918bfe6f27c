/*
 * Builds the category browser once per fragment instance. The first onCreateView inflates the
 * layout and starts an asynchronous fetch, whose callback runs on the main thread through
 * HttpUtil's executor. That callback adds one radio button per category and checks the first, and
 * each check change swaps in a Fragment_goods_item for that category. The inflated view is kept in
 * a field, so coming back to this fragment reuses the existing buttons instead of fetching again.
 */
package com.seltanor.kuaqu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.GoodsBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The category page of Fragment_kind: the top categories in a column on the left (a quarter of
 * the width); the one checked shows its subcategories on the right in a Fragment_goods_item.
 */
public class Fragment_goods extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private View view;
    private RadioGroup cates;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and fetches, so repeated onCreateView calls never add
        // duplicate buttons.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_goods, container, false);
            cates = (RadioGroup) view.findViewById(R.id.goods_cate_group);
            cates.setOnCheckedChangeListener(this);
            initData();
        }
        return view;
    }

    private void initData() {
        HttpUtil.getService.goods("").enqueue(new Callback<GoodsBean>() {
            @Override
            public void onResponse(Call<GoodsBean> call, Response<GoodsBean> response) {
                // Success needs a body whose result is "1". Otherwise the server's msg is shown,
                // or a fixed text when there is no body, and no buttons are added.
                if (response.body() == null || !"1".equals(response.body().getResult())) {
                    showToastMessage(response.body() == null ? "请求不到数据" : response.body().getMsg());
                    return;
                }
                for (GoodsBean.CateBean cate : response.body().getCate()) {
                    RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.item_kind_cate, cates, false);
                    // RadioGroup checks and reports children by id, so each inflated button needs
                    // its own generated id rather than whatever id the item layout gives it.
                    button.setId(View.generateViewId());
                    button.setText(cate.getName());
                    // The tag carries the category's gid, which onCheckedChanged reads back as the
                    // cateId argument.
                    button.setTag(cate.getGid());
                    cates.addView(button);
                }
                if (cates.getChildCount() > 0) {
                    // Checking the first button fires onCheckedChanged, which loads that
                    // category's content.
                    cates.check(cates.getChildAt(0).getId());
                }
            }

            @Override
            public void onFailure(Call<GoodsBean> call, Throwable t) {
                showToastMessage("网络异常");
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View button = group.findViewById(checkedId);
        // The response can arrive after the fragment has been detached, and the child fragment
        // manager cannot be used then.
        if (button == null || !isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("cateId", (String) button.getTag());
        Fragment_goods_item item = new Fragment_goods_item();
        item.setArguments(args);
        // commitAllowingStateLoss lets the swap go through even after state has been saved, where
        // commit would throw.
        getChildFragmentManager().beginTransaction().replace(R.id.goods_cate_content, item).commitAllowingStateLoss();
    }
}
