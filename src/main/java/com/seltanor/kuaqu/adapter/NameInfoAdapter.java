/*
 * Fills a RecyclerView with one row per real-name record. Each row shows the ID number, the name,
 * the remaining daily and yearly spending amounts, and two images loaded through Universal Image
 * Loader. Callers supply data with setList and a Back callback with setBack. Tapping a row passes
 * the whole list and the tapped position to that callback.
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
import com.seltanor.kuaqu.response.RealNameBean;

import java.util.ArrayList;
import java.util.List;

public class NameInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts as an empty list, so getItemCount returns zero until setList is called. setList keeps
     * the caller's list object, so binding reads whatever that list holds at the time.
     */
    private List<RealNameBean.ListBean> list=new ArrayList<>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Back backInterface;

    public void setList(List<RealNameBean.ListBean> list) {
        this.list = list;
    }

    public NameInfoAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, and it is configured here with defaults before
        // any displayImage call during binding.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Shows the placeholder mipmap while a picture loads and caches each picture in memory and
        // on disk, so rebinding the same URL while scrolling can reuse it.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.image_120)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_name_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates this holder type, so this check passes for every row it
        // produced.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).idNum.setText("身份证号:" + list.get(position).getCard());
            ((ViewHolder) holder).name.setText(list.get(position).getName());
            ((ViewHolder) holder).day.setText("当日消费剩余额度：¥" + list.get(position).getDMoney());
            ((ViewHolder) holder).year.setText("年度消费剩余额度：¥" + list.get(position).getMMoney());
            // The getZImg URL goes into the ahead view and the getFImg URL into the back view,
            // both loaded asynchronously with the shared options.
            imageLoader.displayImage(list.get(position).getZImg(), ((ViewHolder) holder).ahead, options);
            imageLoader.displayImage(list.get(position).getFImg(), ((ViewHolder) holder).back, options);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView idNum;
        TextView day;
        TextView year;
        ImageView ahead;
        ImageView back;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.real_name);
            idNum = (TextView) itemView.findViewById(R.id.real_id);
            day = (TextView) itemView.findViewById(R.id.real_day);
            year = (TextView) itemView.findViewById(R.id.real_year);
            ahead = (ImageView) itemView.findViewById(R.id.real_ahead);
            back = (ImageView) itemView.findViewById(R.id.real_back);
            // The holder itself handles taps anywhere on the row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setBack must be called before rows can be tapped, because the callback is invoked
            // without a null check. getPosition reports the holder's position at the moment of the
            // tap.
            backInterface.finishThis(list,getPosition());
        }
    }

    public void setBack(Back backInterface) {
        this.backInterface = backInterface;
    }

    /**
     * The caller implements this to receive the adapter's list and the index of the tapped row.
     */
    public interface Back {
        void finishThis(List<RealNameBean.ListBean> list,int position);
    }
}
