/*
 * Shows the goods in the shopping cart as swipeable rows and sends quantity changes and deletions
 * to the server. SwipeMenuAdapter asks onCreateContentView for each row's layout and
 * onCompatCreateViewHolder wraps it. onBindViewHolder then fills in name, spec, price, tax, image
 * and sold-out state, and sets the choose button according to the edit flag. The host fragment is
 * always cast to Fragment_cart. The adapter calls its initData, initEdit, choose and getUnChoose
 * methods after a selection changes or a server call succeeds, so the fragment reloads the cart.
 * The view holder handles the plus, minus and delete buttons itself and reads the row at its
 * current position when a button is tapped.
 */
package com.seltanor.kuaqu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.DetailActivity;
import com.seltanor.kuaqu.fragment.Fragment_cart;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartNewBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The holder type gets its content view from SwipeMenuAdapter, which supplies the swipe menu
 * around it.
 */
public class CartGoodsAdapter extends SwipeMenuAdapter<CartGoodsAdapter.CartGoodsViewHolder>{
    /**
     * Holds the cart rows by position; setList swaps the reference, and getItemCount treats a null
     * list as empty.
     */
    private List<CartNewBean.ListBean.ListListBean.GoodsListBean> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Must be a Fragment_cart, because every selection and refresh callback casts it to that
     * class.
     */
    private Fragment fragment;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * A single on_sale drawable shared by every special-price label that getTag builds.
     */
    private Drawable drawable;
    /**
     * Chooses which choose-button behaviour and which bottom bar onBindViewHolder sets up for each
     * row.
     */
    private boolean edit;

    public boolean isEdit() {
        return edit;
    }

    /**
     * Only stores the flag; rows already on screen keep their old setup until they are bound
     * again.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public CartGoodsAdapter(Context context, Fragment fragment){
        this.fragment = fragment;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Initializes the shared ImageLoader singleton with a default configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.image_120).cacheOnDisk(true)
                .cacheInMemory(true).build();
        drawable = context.getResources().getDrawable(R.drawable.on_sale);
    }

    /**
     * Returns the list the adapter reads from, so changes to it affect the rows that are bound
     * later.
     */
    public List<CartNewBean.ListBean.ListListBean.GoodsListBean> getList() {
        return list;
    }

    /**
     * Replaces the backing list without telling the RecyclerView, so the caller must trigger a
     * refresh itself.
     */
    public void setList(List<CartNewBean.ListBean.ListListBean.GoodsListBean> data) {
        list = data;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflates only the row content; SwipeMenuAdapter handles the swipe menu container.
        return layoutInflater.inflate(R.layout.item_cart_goods, parent, false);
    }

    @Override
    public CartGoodsViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // Receives the content view returned by onCreateContentView, not the swipe wrapper.
        return new CartGoodsViewHolder(realContentView);
    }
    /**
     * 特价标签
     */
    public SpannableStringBuilder getTag(String string) {
        // Puts two placeholder characters in front of the text, so "Milk" becomes "特价Milk" before
        // the image goes over the first two characters.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("特价" + string);
        // Sizes the shared drawable to its minimum width and height each time it is used, because
        // an ImageSpan draws with the drawable's bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // Covers characters 0 to 2 with the on_sale image, so the label shows the image and then
        // the goods name.
        spannableStringBuilder.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
    @Override
    public void onBindViewHolder(final CartGoodsViewHolder holder, final int position) {
        // Puts the quantity string into both count views, one in each bottom bar, so the bar that
        // is visible shows the current number.
        holder.count.setText(list.get(position).getBuyNum());
        holder.normalCount.setText(list.get(position).getBuyNum());
        holder.goods_guige.setText(list.get(position).getmName());
        holder.goods_guige2.setText(list.get(position).getmName());
        // The spec text, spec copy, image and name all open the detail screen for this row's goods
        // id.
        holder.goods_guige.setOnClickListener(getClick(list.get(position).getGoodsId()));
        holder.goods_guige2.setOnClickListener(getClick(list.get(position).getGoodsId()));
        holder.goods_money.setText("¥ " + list.get(position).getPrice());
        holder.img.setOnClickListener(getClick(list.get(position).getGoodsId()));
        holder.goods_name.setText(list.get(position).getGoodsName());
        holder.goods_name.setOnClickListener(getClick(list.get(position).getGoodsId()));
        imageLoader.displayImage(list.get(position).getGoodsImg(), holder.img, options);
        holder.goods_tax.setText("税费： ¥ " + list.get(position).getTaxes());
        // A soldOut value of "0" shows the sold-out overlay; any other value, including null,
        // hides it.
        if ("0".equals(list.get(position).getSoldOut())){
            holder.sold_out.setVisibility(View.VISIBLE);
        }else {
            holder.sold_out.setVisibility(View.GONE);
        }
        // A tjType of "1" shows the plain name; any other value gets the special-price label from
        // getTag.
        if ("1".equals(list.get(position).getTjType())) {
            holder.goods_name.setText(list.get(position).getGoodsName());
        } else {
            holder.goods_name.setText(getTag(list.get(position).getGoodsName()));
        }
        // In edit mode, selection is tracked in the fragment's getUnChoose collection, and the
        // fragment reloads through initData.
        if (edit){
            // Binding an unchecked row adds its goods id to getUnChoose, so the collection is
            // updated every time the row is bound.
            if ("0".equals(list.get(position).getChecked())){
                ((Fragment_cart)fragment).getUnChoose().add(list.get(position).getGoodsId());
                holder.choose.setImageResource(R.mipmap.cart_choosenormal);
            }else {
                holder.choose.setImageResource(R.mipmap.cart_choose);
            }
            // The click uses the position captured at bind time to look up the row.
            holder.choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on sold-out rows, where soldOut is "0", do nothing.
                    if (!"0".equals(list.get(position).getSoldOut())) {
                        // A checked row is added to getUnChoose and an unchecked row is removed
                        // from it; initData is then called so the fragment reloads.
                        if ("1".equals(list.get(position).getChecked())) {
                            ((Fragment_cart) fragment).getUnChoose().add(list.get(position).getGoodsId());
                        } else {
                            ((Fragment_cart) fragment).getUnChoose().remove(list.get(position).getGoodsId());
                        }
                        ((Fragment_cart) fragment).initData();
                    }
                }
            });
            // Edit mode shows normalBottom and hides choosebottom; normal mode does the opposite.
            holder.choosebottom.setVisibility(View.GONE);
            holder.normalBottom.setVisibility(View.VISIBLE);
        }else {
            // In normal mode the checked flag lives on the row object itself rather than in the
            // fragment.
            if (list.get(position).getChecked().equals("0")) {
                holder.choose.setImageResource(R.mipmap.cart_choosenormal);
            }else{
                holder.choose.setImageResource(R.mipmap.cart_choose);
            }
            holder.choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips checked between "0" and "1" on the row, for example "0" becomes "1",
                    // then calls choose so the fragment can react to the new selection.
                    if (list.get(position).getChecked().equals("0")){
                        list.get(position).setChecked("1");
                    }else{
                        list.get(position).setChecked("0");
                    }
                    ((Fragment_cart)fragment).choose();
                }
            });
            holder.choosebottom.setVisibility(View.VISIBLE);
            holder.normalBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a listener that opens DetailActivity with the given goods id under the key "gid".
     */
    private View.OnClickListener getClick(final String gid){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        DetailActivity.class);
                intent.putExtra("gid", gid);
                context.startActivity(intent);
            }
        };
    }
    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, so an adapter without data shows no rows.
        return list == null ? 0 : list.size();
    }
    /**
     * Finds the row's views once and handles the quantity and delete buttons for whichever row it
     * is bound to when tapped.
     */
    class CartGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView sold_out;
        ImageView choose;
        ImageView img;
        TextView goods_name;
        TextView goods_guige;
        TextView goods_guige2;
        TextView goods_money;
        TextView goods_tax;
        TextView normalCount;
        TextView count;
        ImageView delete;
        RelativeLayout normalBottom;
        RelativeLayout choosebottom;
        ImageView minusNormal;
        ImageView minusEdit;
        ImageView addNormal;
        ImageView addEdit;
        TextView countNormal;
        TextView countEdit;
        /**
         * Created on the first delete tap and reused afterwards for this holder.
         */
        Dialog deleteDialog;
        public CartGoodsViewHolder(View itemView) {
            super(itemView);
            sold_out = (ImageView) itemView.findViewById(R.id.sold_out);
            choose = (ImageView) itemView.findViewById(R.id.cart_goods_choose);
            img = (ImageView) itemView.findViewById(R.id.goods_image);
            goods_name = (TextView) itemView.findViewById(R.id.goods_name);
            goods_guige = (TextView) itemView.findViewById(R.id.goods_guige);
            goods_guige2 = (TextView) itemView.findViewById(R.id.goods_guige2);
            goods_money = (TextView) itemView.findViewById(R.id.goods_money);
            goods_tax = (TextView) itemView.findViewById(R.id.goods_tax);
            // normalCount and countNormal find the same view, and so do count and countEdit.
            normalCount = (TextView) itemView.findViewById(R.id.count_normal_count);
            count = (TextView) itemView.findViewById(R.id.count_count);
            delete = (ImageView) itemView.findViewById(R.id.goods_delelte);
            normalBottom = (RelativeLayout) itemView.findViewById(R.id.item_cart_normal);
            choosebottom = (RelativeLayout) itemView.findViewById(R.id.item_cart_edit);
            minusNormal = (ImageView) itemView.findViewById(R.id.count_normal_minus);
            minusEdit = (ImageView) itemView.findViewById(R.id.count_minus);
            addNormal = (ImageView) itemView.findViewById(R.id.count_normal_add);
            addEdit = (ImageView) itemView.findViewById(R.id.count_add);
            countNormal = (TextView) itemView.findViewById(R.id.count_normal_count);
            countEdit = (TextView) itemView.findViewById(R.id.count_count);
            // All five buttons share this holder's onClick, which tells them apart by view id.
            minusNormal.setOnClickListener(this);
            minusEdit.setOnClickListener(this);
            addNormal.setOnClickListener(this);
            addEdit.setOnClickListener(this);
            delete.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // Parsed before the switch, so every button, including delete, needs buyNum to be an
            // integer string such as "3".
            final int count = Integer.parseInt(list.get(getPosition()).getBuyNum());
            switch (view.getId()){
                case R.id.count_normal_minus:
                    // The minus button sends a request only when the quantity is above 1, so "1"
                    // never drops to 0; "3" sends editNum with "-1".
                    if (count>1){
                        HttpUtil.getService.editNum(list.get(getPosition()).getGoodsId(),"-1")
                                .enqueue(new Callback<SmsBean>() {
                                    @Override
                                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                        // A response without a body shows a short error message
                                        // and changes nothing.
                                        if (response.body() == null) {
                                            Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // A result of "1" counts as success and the fragment
                                        // reloads; otherwise the server's msg is shown.
                                        if ("1".equals(response.body().getResult())){
                                            ((Fragment_cart)fragment).initData();
                                        }else {
                                            Toast.makeText(context,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<SmsBean> call, Throwable t) {
                                        Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                    break;
                // Plus has no upper limit on the client side; the server's result decides whether
                // the change succeeds.
                case R.id.count_normal_add:
                    HttpUtil.getService.editNum(list.get(getPosition()).getGoodsId(),"1")
                            .enqueue(new Callback<SmsBean>() {
                                @Override
                                public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                    if (response.body() == null) {
                                        Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if ("1".equals(response.body().getResult())){
                                        ((Fragment_cart)fragment).initData();
                                    }else {
                                        Toast.makeText(context,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override
                                public void onFailure(Call<SmsBean> call, Throwable t) {
                                    Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
                // The edit-bar buttons use the same rule of keeping the quantity above 0, but
                // after success they call initEdit instead of initData.
                case R.id.count_minus:
                    if (count>1){
                        HttpUtil.getService.editNum(list.get(getPosition()).getGoodsId(),"-1")
                                .enqueue(new Callback<SmsBean>() {
                                    @Override
                                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                        if (response.body() == null) {
                                            Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if ("1".equals(response.body().getResult())){
                                            ((Fragment_cart)fragment).initEdit();
                                        }else {
                                            Toast.makeText(context,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<SmsBean> call, Throwable t) {
                                        Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                    break;
                case R.id.count_add:
                    HttpUtil.getService.editNum(list.get(getPosition()).getGoodsId(),"1")
                            .enqueue(new Callback<SmsBean>() {
                                @Override
                                public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                    if (response.body() == null) {
                                        Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if ("1".equals(response.body().getResult())){
                                        ((Fragment_cart)fragment).initEdit();
                                    }else {
                                        Toast.makeText(context,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override
                                public void onFailure(Call<SmsBean> call, Throwable t) {
                                    Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
                case R.id.goods_delelte:
                    // The dialog is built the first time and then shown again on later taps, with
                    // the same button listeners.
                    if (deleteDialog == null){
                        LinearLayout mLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                                R.layout.dialog_cart_delete, null);
                        deleteDialog = new Dialog(context,
                                R.style.dialog);
                        // The dialog has no title bar and does not close on a touch outside it, so
                        // the user must pick cancel or confirm.
                        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        deleteDialog.setCanceledOnTouchOutside(false);
                        deleteDialog.getWindow().setContentView(mLayout);
                        WindowManager.LayoutParams params = deleteDialog.getWindow()
                                .getAttributes();
                        // Converts 230.5 dp to pixels for the current screen; the height wraps the
                        // content.
                        params.width = ScreenUtils.dp2px(context, 230.5f);
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        deleteDialog.getWindow().setAttributes(params);
                        // An empty BitmapDrawable replaces the default window background, so only
                        // the inflated layout is drawn.
                        deleteDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                        deleteDialog.getWindow().findViewById(R.id.logout_cancle)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel only closes the dialog and leaves the cart
                                        // unchanged.
                                        deleteDialog.dismiss();
                                    }
                                });
                        deleteDialog.getWindow().findViewById(R.id.logout_sure)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closes the dialog before sending the delete request, so
                                        // the request proceeds even though the dialog is gone.
                                        deleteDialog.dismiss();
                                        // Reads the position when confirm is tapped, so the delete
                                        // targets the row the holder shows at that moment.
                                        HttpUtil.getService.deleteGoods(list.get(getPosition()).getGoodsId())
                                                .enqueue(new Callback<SmsBean>() {
                                                    @Override
                                                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                                        // On a result of "1" the fragment reloads through
                                                        // initEdit; otherwise it shows the server's msg, or
                                                        // a separate message when the body is missing.
                                                        if (response.body() != null){
                                                            if ("1".equals(response.body().getResult())){
                                                                ((Fragment_cart)fragment).initEdit();
                                                            }else {
                                                                Toast.makeText(context,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                                            }
                                                        }else {
                                                            Toast.makeText(context,"服务器异常",Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    @Override
                                                    public void onFailure(Call<SmsBean> call, Throwable t) {
                                                        Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }
                                });
                        deleteDialog.show();
                    }else {
                        deleteDialog.show();
                    }
                    break;
            }
        }
    }
}
