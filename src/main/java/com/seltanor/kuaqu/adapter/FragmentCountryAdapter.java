/*
 * Two-level list of countries. Each row shows the country name above a vertical nested list of its
 * brands, which is driven by a CountryListAdapter that the row's holder owns. Binding hands the
 * row's brand list to that nested adapter and refreshes it, so recycled rows drop the previous
 * country's brands.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.CountryShopBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CountryShopBean.CountryBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public FragmentCountryAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the reference only; callers must notify the adapter, and the list must not be null
     * because getItemCount reads it directly.
     */
    public void setList(List<CountryShopBean.CountryBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_list_country, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns this holder type, so the check guards the casts
        // below.
        if(holder instanceof ViewHolder){
            ((ViewHolder) holder).name.setText(list.get(position).getName());
            ((ViewHolder) holder).adapter.setList( list.get(position).getBrandList());
            ((ViewHolder) holder).adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RecyclerView recyclerView;
        /**
         * Field initializers run right after super(), so this adapter exists before the
         * constructor body attaches it to the nested list.
         */
        CountryListAdapter adapter = new CountryListAdapter(context);

        public ViewHolder(final View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_country);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_country_recycle);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager= new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }
}
