/*
 * Shows the user's favourite goods in a swipeable list, with a sold-out badge, a cart button and
 * an optional selection icon on each row. Each bind connects the row's click handlers to one
 * shared selection state: the row's entry in selectedIdByPosition, the count num, the host's
 * goodsIdList and the host's delete button. The same state is also kept in the host activity's
 * list of selected goods. Tapping a row opens the goods detail screen. The cart button sends the
 * goods id to the cart service. The adapter must be created with a ShouCangActivity as its
 * context, because each bind casts the context to that class.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.seltanor.kuaqu.activity.DetailActivity;
import com.seltanor.kuaqu.activity.ShouCangActivity;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.ShouCangBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//收藏Adapter
public class ShouCangAdapter extends SwipeMenuAdapter<ShouCangAdapter.ShouCangViewHolder> {
	/**
	 * The rows being shown. setList swaps in the caller's list object, so later addList calls
	 * append to that same object.
	 */
	private List<ShouCangBean.ListBean> list = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;//图片的加载
	private DisplayImageOptions options;
	/**
	 * When true, every bind hides the row's cart button; when false, the button is shown.
	 */
	private boolean cartflag;

	public TextView getDelete() {
		return delete;
	}

	public void setDelete(TextView delete) {
		this.delete = delete;
	}

	/**
	 * The delete button on the host screen. Selection taps enable or disable it and write the
	 * current count into its label.
	 */
	private  TextView delete;

	public boolean isCartflag() {
		return cartflag;
	}

	public void setCartflag(boolean cartflag) {
		this.cartflag = cartflag;
	}

	/**
	 * When true, bound rows show the selection icon. A change only reaches rows that are bound
	 * again afterwards.
	 */
	private boolean flag;
	private List<String> goodsIdList;
	/**
	 * Maps each adapter position to the goods id selected at that position. A row counts as
	 * selected only if the id stored for its position matches the id it now holds. For example, an
	 * entry of 3 -> "17" marks row 3 only while row 3 holds goods "17".
	 */
	private Map<Integer,String> selectedIdByPosition=new HashMap<Integer, String>();
	public ShouCangAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// The loader is a single shared instance, so every adapter's init call configures that
		// same instance.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		//设置加载的参数
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.image_120)            //设置图片在下载期间显示的图片
				.cacheOnDisk(true)                            	//设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true)                           	// 设置下载的图片是否缓存在内存中
				.build();
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public List<String> getGoodsIdList() {
		return goodsIdList;
	}

	public void setGoodsIdList(List<String> goodsIdList) {
		this.goodsIdList = goodsIdList;
	}

	public List<ShouCangBean.ListBean> getList() {
		return list;
	}

	public void setList(List<ShouCangBean.ListBean> list) {
		this.list = list;

	}
	/**
	 * A null argument is ignored. No change is reported to the RecyclerView, so the caller must
	 * notify it.
	 */
	public void addList(List<ShouCangBean.ListBean> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}

	@Override
	public View onCreateContentView(ViewGroup parent, int viewType) {
		// SwipeMenuAdapter wraps this content view in the swipe menu layout and then passes the
		// inner view to onCompatCreateViewHolder.
		return LayoutInflater.from(context).inflate(R.layout.item_shoucang, parent, false);
	}

	@Override
	public ShouCangViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
		return new ShouCangViewHolder(realContentView);
	}

	@Override public void onBindViewHolder(ShouCangViewHolder holder, final int position) {
		// Only the value "0" shows the sold-out badge. Both branches set visibility because a
		// recycled holder keeps the state from its previous row.
		if (list.get(position).getSoldOut().equals("0")) {
				holder.soldOut.setVisibility(View.VISIBLE);
		}else{
			holder.soldOut.setVisibility(View.GONE);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, DetailActivity.class);
				// The detail screen receives the goods id under the key "gid".
				intent.putExtra("gid",list.get(position).getId());
				context.startActivity(intent);
			}
		});
		((ShouCangActivity)context).getHolders().add(holder);
		// Sets the icon from the stored selection, so a recycled row does not keep the previous
		// row's check state.
		if (list.get(position).getId().equals(selectedIdByPosition.get(holder.getAdapterPosition()))){
			holder.select.setImageResource(R.mipmap.sc_select);
		}else{
			holder.select.setImageResource(R.mipmap.sc_no_select);
		}
		if (flag) {
			holder.select.setVisibility(View.VISIBLE);
		}else{
			holder.select.setVisibility(View.GONE);
		}
		if (cartflag) {
			holder.cart.setVisibility(View.GONE);
		}else{
			holder.cart.setVisibility(View.VISIBLE);
		}
		// A tap toggles selection. Four records must change together: goodsIdList, the activity's
		// selected goods, selectedIdByPosition and num. goodsIdList must be set before any tap.
		holder.select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is selected, so this tap deselects it: each of the four records drops
				// this goods.
				if (list.get(position).getId().equals(selectedIdByPosition.get(holder.getAdapterPosition()))){
					holder.select.setImageResource(R.mipmap.sc_no_select);
					goodsIdList.remove(list.get(position).getId());
					((ShouCangActivity)context).getSelectGoods().remove(list.get(position));
					selectedIdByPosition.remove(holder.getAdapterPosition());
					// The check keeps num from going below zero. When the count reaches 0, the
					// delete button is disabled and greyed out.
					if (num>0) {
						num--;
						if (num==0) {
							delete.setClickable(false);
							delete.setBackground(context.getResources().getDrawable(R.color.line));
							delete.setTextColor(context.getResources().getColor(R.color.jiuba));
						}else{
							delete.setClickable(true);
							delete.setBackground(context.getResources().getDrawable(R.color.change));
							delete.setTextColor(context.getResources().getColor(R.color.white));
						}
						// For example, with two goods selected, one deselection sets the label to
						// "删除(1)".
						delete.setText("删除("+num+")");
					}
				}else{
					holder.select.setImageResource(R.mipmap.sc_select);
					goodsIdList.add(list.get(position).getId());
					((ShouCangActivity)context).getSelectGoods().add(list.get(position));
					// The key is the adapter position at the moment of the tap, which is the
					// position later binds compare against.
					selectedIdByPosition.put(holder.getAdapterPosition(),list.get(position).getId());
					num++;
					delete.setClickable(true);
					delete.setText("删除("+num+")");
					delete.setBackground(context.getResources().getDrawable(R.color.change));
					delete.setTextColor(context.getResources().getColor(R.color.white));
				}
			}
		});
		// While the image loads, the loader shows the image_120 placeholder and caches the result
		// in memory and on disk.
		imageLoader.displayImage(list.get(position).getmImg(),holder.img,options);
		holder.goods_name.setText(list.get(position).getGoodsName());
		holder.price.setText(list.get(position).getPrice());
		holder.cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends this goods id to the cart service. A non-null response shows the server's
				// message in a centred toast. A null body shows nothing.
				HttpUtil.getService.cart(list.get(position).getId(),"1").enqueue(new Callback<SmsBean>() {
					@Override
					public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
						if (response.body()!=null){
							Toast toast=Toast.makeText(context,response.body().getMsg(),Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}

					@Override
					public void onFailure(Call<SmsBean> call, Throwable t) {
						Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	/**
	 * Selection count shared by all rows. The screen sets it back to 0 after a delete.
	 */
	private int num;

	/**
	 * The screen uses this to reset the count. It does not update the delete button or its label.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Holds the row's views, found once in the constructor so each bind reuses them.
	 */
	public class ShouCangViewHolder extends RecyclerView.ViewHolder {
		ImageView soldOut;
		ImageView select;
		ImageView img;
		TextView goods_name;
		TextView price;
		ImageView cart;
		public ShouCangViewHolder(View itemView) {
			super(itemView);
			soldOut = (ImageView) itemView.findViewById(R.id.sold_out);
			select = (ImageView) itemView.findViewById(R.id.select);
			img = (ImageView) itemView.findViewById(R.id.img);
			goods_name = (TextView) itemView.findViewById(R.id.goods_name);
			price = (TextView) itemView.findViewById(R.id.price);
			cart = (ImageView) itemView.findViewById(R.id.cart);
		}
	}
}
