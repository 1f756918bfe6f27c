/*
 * Lists refund-only applications. Each row shows the goods image, the name, the amount prefixed
 * with "¥ " and the status prefixed with "仅退款 ". The detail button opens TkInfoActivity with the
 * refund serial. When the row's tkResult is "1", a cancel button is shown. Cancelling calls the
 * cancelApply service. On a result of "1" it shows a toast and passes "refresh" to the host's
 * CallBack so the host can reload the list.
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.TkInfoActivity;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.TkShBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//普通退款申请
public class TkShAdapter extends RecyclerView.Adapter<TkShAdapter.TkShViewHolder>{
    private List<TkShBean.ListBean> list = new ArrayList<>();

	/**
	 * Receives "refresh" after a successful cancellation. It must be set through setCallBack
	 * before any cancel tap succeeds.
	 */
	CallBack callback=null;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;//图片的加载
	private DisplayImageOptions options;

	public TkShAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// This configures the shared ImageLoader instance, the same one the other adapters
		// initialise.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		//设置加载的参数
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.image_120)            //设置图片在下载期间显示的图片
				.cacheOnDisk(true)                            	//设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true)                           	// 设置下载的图片是否缓存在内存中
				.build();

	}

	public List<TkShBean.ListBean> getList() {
		return list;
	}


	/**
	 * Replaces the list reference, so any later addList call appends to the caller's list object.
	 */
	public void setList(List<TkShBean.ListBean> list) {
		this.list = list;

	}
	/**
	 * A null argument is ignored. The caller must notify the RecyclerView of the change itself.
	 */
	public void addList(List<TkShBean.ListBean> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}
	public void setCallBack(CallBack callBack){
		callback=callBack;
	}

	@Override
	public TkShViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TkShViewHolder(inflater.inflate(R.layout.item_tuikuan_list, parent, false));
	}

	@Override
	public void onBindViewHolder(TkShViewHolder holder, final int position) {
		imageLoader.displayImage(list.get(position).getGoodsImg(),holder.img,options);
		holder.goods_name.setText(list.get(position).getGoodsName());
		// For example, an amount of "12.50" is shown as "¥ 12.50".
		holder.tkMoney.setText("¥ "+list.get(position).getTkMoney());
		holder.state.setText("仅退款 "+list.get(position).getTkStatus());
		// Only "1" shows the cancel button. Any other value hides it, including on a recycled
		// holder.
		if((list.get(position).getTkResult()).equals("1")){
			holder.look_cancel.setVisibility(View.VISIBLE);
		}else{
			holder.look_cancel.setVisibility(View.GONE);
		}
		holder.look_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, TkInfoActivity.class);
				// The refund serial is passed under "tkSn", the same key the message list uses to
				// open TkInfoActivity.
				intent.putExtra("tkSn",list.get(position).getTkSn());
				context.startActivity(intent);
			}
		});
		holder.look_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There are three outcomes. A null body shows "请求不到数据". A result other than "1"
				// shows nothing. A result of "1" confirms the cancellation and triggers the
				// refresh.
				HttpUtil.getService.cancelApply(list.get(position).getTkSn()).enqueue(new Callback<SmsBean>() {
					@Override
					public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
						if (response.body()!=null) {
							if (response.body().getResult().equals("1")) {
								Toast.makeText(context,"已取消申请",Toast.LENGTH_SHORT).show();
								callback.getResult("refresh");
							}
						}else{
							Toast.makeText(context,"请求不到数据",Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Call<SmsBean> call, Throwable t) {
						// A network or parsing failure shows "网络有误" and leaves the list unchanged.
						Toast.makeText(context,"网络有误",Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class TkShViewHolder extends RecyclerView.ViewHolder {
		View item;
		ImageView img;
		TextView goods_name;
		TextView tkMoney;
		TextView state;
		TextView look_cancel;
		ImageView look_detail;
		public TkShViewHolder(View itemView) {
			super(itemView);
			item = itemView;
			img = (ImageView) itemView.findViewById(R.id.img);
			goods_name = (TextView) itemView.findViewById(R.id.goods_name);
			tkMoney = (TextView) itemView.findViewById(R.id.tkMoney);
			state= (TextView) itemView.findViewById(R.id.state);
			look_cancel = (TextView) itemView.findViewById(R.id.look_cancel);
			look_detail = (ImageView) itemView.findViewById(R.id.look_detail);
		}
	}
	/**
	 * Lets the host react to row actions. The only value sent is "refresh".
	 */
	public interface CallBack{
		void getResult(String result);
	}
}
