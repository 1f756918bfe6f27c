/*
 * Lists refund and return messages. Each row shows the time, order serial, order and sub names,
 * goods image, spec id and status text. A status containing "退款中" gets the blue tking style, and
 * any other status gets the red style. Tapping a row opens TkInfoActivity with the order id, the
 * serial under "tkSn" and the message type. Images load through the shared ImageLoader with the
 * loading placeholder and are cached in memory and on disk.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.seltanor.kuaqu.activity.TkInfoActivity;
import com.seltanor.kuaqu.response.TkthBean;

import java.util.ArrayList;
import java.util.List;

public class TkthAdapter extends RecyclerView.Adapter<TkthAdapter.TkthViewHolder> {
    /**
     * The messages being shown. setList replaces this reference, and addList appends into whatever
     * list it currently points to.
     */
    private List<TkthBean.ListBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;//图片的加载
    private DisplayImageOptions options;
    /**
     * The placeholder here is R.mipmap.loading, unlike the image_120 placeholder used by the
     * favourites and refund adapters.
     */
    public TkthAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        //设置加载的参数
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading)            //设置图片在下载期间显示的图片
                .cacheOnDisk(true)                            	//设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)                           	// 设置下载的图片是否缓存在内存中
                .build();
    }

	public List<TkthBean.ListBean> getList() {
		return list;
	}

	public void setList(List<TkthBean.ListBean> list) {
		this.list = list;

	}
	/**
	 * A null argument is ignored. No change notification is sent, so the caller must refresh the
	 * view.
	 */
	public void addList(List<TkthBean.ListBean> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}
	@Override
	public TkthViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		return new TkthViewHolder(inflater.inflate(R.layout.item_msg_tk, parent, false));
	}

	@Override
	public void onBindViewHolder(TkthViewHolder holder, final int position) {
		// This is a substring test, so "退款中" anywhere in the status picks the in-progress style.
		// Both branches restyle the view because holders are recycled.
		if (list.get(position).getGoodsType().contains("退款中")) {
			holder.goodsType.setBackground(context.getResources().getDrawable(R.drawable.msg_good_type_tking));
			holder.goodsType.setTextColor(context.getResources().getColor(R.color.order_blue));
		}else{
			holder.goodsType.setBackground(context.getResources().getDrawable(R.drawable.msg_good_type));
			holder.goodsType.setTextColor(context.getResources().getColor(R.color.order_red));
		}
		imageLoader.displayImage(list.get(position).getGoodsImg(),holder.img,options);
		holder.time.setText(list.get(position).getAddtime());
		holder.orderSn.setText(list.get(position).getOrderSn());
		holder.orderName.setText(list.get(position).getOrderName());
		holder.subName.setText(list.get(position).getSubName());
		holder.goods_name.setText(list.get(position).getGoodsName());
		// For example, a goods id of "88" is shown as "规格ID：88".
		holder.goodsId.setText("规格ID："+list.get(position).getGoodsId());
		holder.goodsType.setText(list.get(position).getGoodsType());
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, TkInfoActivity.class);
				// The detail screen reads the refund serial under "tkSn"; a message's orderSn is the
				// serial of its refund order.
				intent.putExtra("orderId",list.get(position).getOrderId());
				intent.putExtra("tkSn",list.get(position).getOrderSn());
				intent.putExtra("type",list.get(position).getType());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Looks up all row views once so binds only set values.
	 */
	class TkthViewHolder extends RecyclerView.ViewHolder {
		View item;
		TextView time;
		TextView orderSn;
		TextView orderName;
		TextView subName;
		ImageView img;
		TextView goods_name;
		TextView goodsId;
		TextView orderInfo;
		TextView goodsType;
		public TkthViewHolder(View itemView) {
			super(itemView);
			item = itemView;
			time = (TextView) itemView.findViewById(R.id.time);
			orderSn = (TextView) itemView.findViewById(R.id.orderSn);
			orderName = (TextView) itemView.findViewById(R.id.orderName);
			subName= (TextView) itemView.findViewById(R.id.subName);
			img = (ImageView) itemView.findViewById(R.id.img);
			goods_name = (TextView) itemView.findViewById(R.id.goods_name);
			goodsId = (TextView) itemView.findViewById(R.id.goodsId);
			orderInfo = (TextView) itemView.findViewById(R.id.orderInfo);
			goodsType= (TextView) itemView.findViewById(R.id.goodsType);
		}
	}
}
