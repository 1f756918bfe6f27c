/*
 * Shows the goods of one order as RecyclerView rows, each with an image, name, quantity and price.
 * setList supplies the rows and setCl supplies one click listener that is put on the root view of
 * every row as it binds. The constructor initializes the shared ImageLoader and builds one set of
 * display options for all rows: a loading placeholder with memory and disk caching.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.OrderBean;

import java.util.List;

public class OrderItemAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<OrderBean.ListBean.GListBean> list;
    /**
     * Holds the four child views of item_order_goods and the row's root view, looked up once per
     * inflated row rather than on every bind.
     */
    class orderViewholder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView name;
        TextView money;
        TextView number;
        View item;
        public orderViewholder(View itemView) {
            super(itemView);
            item=itemView;
            imageView=itemView.findViewById(R.id.goods_image);
            name=itemView.findViewById(R.id.goods_name);
            money=itemView.findViewById(R.id.goods_money);
            number=itemView.findViewById(R.id.goods_number);
        }
    }

    public View.OnClickListener getCl() {
        return cl;
    }

    public void setCl(View.OnClickListener cl) {
        this.cl = cl;
    }

    /**
     * One listener serves every row. A row bound before setCl is called keeps whatever getCl
     * returned at that bind, which may be null, until it is bound again.
     */
    private View.OnClickListener cl;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    public OrderItemAdapter(Context context){
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // The singleton is initialized here, before onBindViewHolder makes its first displayImage
        // call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    /**
     * Only the reference is stored and the RecyclerView is not notified, so the caller must start
     * a refresh after changing the list.
     */
    public void setList(List<OrderBean.ListBean.GListBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new orderViewholder(layoutInflater.inflate(R.layout.item_order_goods,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns orderViewholder, so this check holds for every row.
        // A quantity of 3 is shown as "x 3", and the price gets a ￥ prefix.
        if(holder instanceof orderViewholder){
            imageLoader.displayImage(list.get(position).getGoodsImg(),((orderViewholder) holder).imageView,options);
            ((orderViewholder) holder).name.setText(list.get(position).getGoodsName());
            ((orderViewholder) holder).number.setText("x "+list.get(position).getGoodsNum());
            ((orderViewholder) holder).money.setText("￥"+list.get(position).getGoodsPrice());
            ((orderViewholder) holder).item.setOnClickListener(getCl());
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setList is
        // called.
        return list==null?0:list.size();
    }
}
