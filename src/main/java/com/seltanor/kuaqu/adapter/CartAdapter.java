/*
 * Renders a shopping cart as one row per CartBean list entry plus a trailing footer with totals,
 * and sends quantity changes and deletions to the server. Binding a goods row reads the edit flag
 * and the entry's selection and stock state, then calls the MoneyChangeListner so the host can
 * recompute its own figures. Button taps in a row change the entry in place, fire an HttpUtil
 * request and then rebind everything with notifyDataSetChanged. The host must supply the bean, the
 * change listener and the four host views before rows are bound or deleted.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.DetailActivity;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartBean;
import com.seltanor.kuaqu.response.SmsBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    /**
     * This is the single source of rows: getItemCount, getItemViewType and every bind read
     * bean.getList() directly, and the holders change that list in place.
     */
    private CartBean bean;

    /**
     * TOP is the view type of a goods row; FOOT marks the single totals row placed after the last
     * entry.
     */
    private final int TOP = 1;
    private final int FOOT = 2;

    private DisplayImageOptions options;
    /**
     * These are host-screen views that only the delete callback touches. When the last entry is
     * removed, normal, editRe and edit are hidden and blank is shown.
     */
    private RelativeLayout normal;
    private RelativeLayout editRe;
    private TextView edit;
    private ImageView blank;
    private Drawable drawable;
    /**
     * This listener is called on every goods-row bind, so it must be set before the first bind or
     * that call throws.
     */
    private MoneyChangeListner changeListner;
    private Drawable choose;
    private Drawable noChoose;



    /**
     * Lets the host react after each goods row is bound, for example to refresh a figure shown
     * outside the list.
     */
    public interface MoneyChangeListner {
        void moneyChange();
    }


    public RelativeLayout getNormal() {
        return normal;
    }

    public void setNormal(RelativeLayout normal) {
        this.normal = normal;
    }

    public RelativeLayout getEditRe() {
        return editRe;
    }

    public void setEditRe(RelativeLayout editRe) {
        this.editRe = editRe;
    }

    public TextView getEdit() {
        return edit;
    }

    public void setEdit(TextView edit) {
        this.edit = edit;
    }

    public ImageView getBlank() {
        return blank;
    }

    public void setBlank(ImageView blank) {
        this.blank = blank;
    }

    public void setChangeListner(MoneyChangeListner changeListner) {
        this.changeListner = changeListner;
    }

    public void setBean(CartBean bean) {
        this.bean = bean;
    }

    public CartBean getBean() {
        return bean;
    }

    /**
     * Loads the on_sale badge and the two selection drawables once. The selection drawables get
     * their bounds here, while the badge gets its bounds in getTag on each use.
     */
    public CartAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        drawable = context.getResources().getDrawable(R.drawable.on_sale);
        // Initialises the shared ImageLoader with a default configuration before any displayImage
        // call in onBindViewHolder.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Rows show image_120 while a picture loads, and loaded images are cached in memory and on
        // disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_120).cacheOnDisk(true).cacheInMemory(true).build();
        choose =context.getResources().getDrawable(R.mipmap.cart_choose);
        noChoose = context.getResources().getDrawable(R.mipmap.cart_choosenormal);
        choose.setBounds(0, 0, choose.getMinimumWidth(), choose.getMinimumHeight());
        noChoose.setBounds(0, 0, noChoose.getMinimumWidth(), noChoose.getMinimumHeight());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns TOP or FOOT, so the null start value is always
        // replaced before it is returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TOP:
                holder = new ViewHolderCart(layoutInflater.inflate(R.layout.item_cart_goods, parent, false));
                break;
            case FOOT:
                holder = new ViewHolderFoot(layoutInflater.inflate(R.layout.item_cart_decribe, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderCart) {
            // Goods rows occupy positions 0 to size-1, so the position indexes the list directly.
            final CartBean.ListBean listBean = bean.getList().get(position);
            // In edit mode the choosebottom bar replaces the normal bar. INVISIBLE keeps the
            // hidden bar's space, so the row height stays the same in both modes.
            if (bean.isEdit()) {
                ((ViewHolderCart) holder).choosebottom.setVisibility(View.VISIBLE);
                ((ViewHolderCart) holder).normalBottom.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolderCart) holder).choosebottom.setVisibility(View.INVISIBLE);
                ((ViewHolderCart) holder).normalBottom.setVisibility(View.VISIBLE);
            }
            imageLoader.displayImage(listBean.getGoodsImg(), ((ViewHolderCart) holder).goodsImage, options);
            // A tj of "0" shows the plain name. Any other value, including null, gets the badge
            // prefix from getTag.
            if ("0".equals(listBean.getTj())) {
                ((ViewHolderCart) holder).name.setText(listBean.getGoodsName());
            } else {
                ((ViewHolderCart) holder).name.setText(getTag(listBean.getGoodsName()));
            }
            // Entries with soldOut "0" show the sold-out mark and can be toggled only in edit
            // mode. Outside edit mode their click listener is cleared, so a recycled row does not
            // keep a toggle from an earlier bind.
            if (listBean.getSoldOut().equals("0")) {
                ((ViewHolderCart) holder).soldOut.setVisibility(View.VISIBLE);
                if (bean.isEdit()){
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listBean.isSelete()) {
                                listBean.setSelete(false);
                            } else {
                                listBean.setSelete(true);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }else {
                    holder.itemView.setOnClickListener(null);
                }

            } else {
                // In-stock entries toggle selection on a row tap in both modes. The rebind redraws
                // the check image and calls moneyChange again.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBean.isSelete()) {
                            listBean.setSelete(false);
                        } else {
                            listBean.setSelete(true);
                        }
                        notifyDataSetChanged();
                    }
                });
                ((ViewHolderCart) holder).soldOut.setVisibility(View.GONE);
            }

            ((ViewHolderCart) holder).tax.setText("税费：￥"+listBean.getTaxes());
            ((ViewHolderCart) holder).price.setText("￥"+listBean.getGoodsPrice());
            ((ViewHolderCart) holder).guige.setText(listBean.getGoodsGge());
            ((ViewHolderCart) holder).countEdit.setText(listBean.getNum());
            ((ViewHolderCart) holder).countNormal.setText(listBean.getNum());

            // The check image is set from the entry's flag on every bind; otherwise a recycled row
            // would keep the previous entry's image.
            if (listBean.isSelete()){
                ((ViewHolderCart) holder).choose.setImageDrawable(choose);
            }else {

                ((ViewHolderCart) holder).choose.setImageDrawable(noChoose);
            }
            // This runs once per bound goods row, so one notifyDataSetChanged can notify the host
            // several times.
            changeListner.moneyChange();
            ((ViewHolderCart) holder).goodsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the picture or the name opens DetailActivity with the goods id under
                    // "gid".
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("gid", listBean.getGoodsId());
                    context.startActivity(intent);
                }
            });
            ((ViewHolderCart) holder).name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("gid", listBean.getGoodsId());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof ViewHolderFoot) {

            ((ViewHolderFoot) holder).allMoney.setText("商品总价（不含税）：￥" + String.format("%.2f", getAllMoney(bean) - getAllTax(bean)));
            ((ViewHolderFoot) holder).tax.setText("商品总税费：￥"+getAllTax(bean));

        }

    }

    @Override
    public int getItemCount() {

        // A null or empty cart shows nothing, not even the footer. Otherwise one extra position
        // holds the footer; for example, 3 entries give a count of 4.
        if (bean == null || bean.getList().size() == 0) {
            return 0;
        }
        return bean.getList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size, one past the last entry. With 3 entries, positions 0 to 2
        // are TOP and position 3 is FOOT.
        return position == bean.getList().size() ? FOOT : TOP;
    }

    /**
     * Puts a two-character text label in front of the name and covers exactly those two characters
     * (span 0 to 2) with the on_sale image. The badge therefore draws in place of the label while
     * the name text stays intact.
     */
    public SpannableStringBuilder getTag(String string) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("特价" + string);
        // The bounds are set to the drawable's minimum size, because ImageSpan uses them to decide
        // how much space to reserve.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableStringBuilder.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Sums (price + tax) × quantity over every entry, whether selected or not. Empty price or tax
     * strings are rewritten to "0" in the list itself. getAllTax relies on this because it parses
     * taxes without that check, and the footer calls this method first. Example: price 10, tax 1.5
     * and num 2 add 23.
     */
    public float getAllMoney(CartBean cartBean) {
        List<CartBean.ListBean> lists = cartBean.getList();
        float price;
        float tax;
        int count;
        float allMoney = 0;
        float sigle;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getGoodsPrice().equals("")){
                lists.get(i).setGoodsPrice("0");
            }
            if (lists.get(i).getTaxes().equals("")){
                lists.get(i).setTaxes("0");
            }
            price = Float.parseFloat(lists.get(i).getGoodsPrice());
            tax = Float.parseFloat(lists.get(i).getTaxes());
            sigle = price + tax;
            // The quantity must be an integer string; an empty or non-numeric num throws
            // NumberFormatException.
            count = Integer.parseInt(lists.get(i).getNum());
            allMoney += sigle * count;
        }

        return allMoney;
    }

    /**
     * Sums tax × quantity over every entry. For the example above (tax 1.5, num 2) it returns 3.0,
     * and the footer shows 23 − 3 = 20.00 as the goods total without tax. The tax total itself is
     * printed as a raw float, not formatted to two places.
     */
    public float getAllTax(CartBean cartBean) {
        List<CartBean.ListBean> lists = cartBean.getList();

        float tax;
        int count;
        float allMoney = 0;
        float sigle;
        for (int i = 0; i < lists.size(); i++) {

            tax = Float.parseFloat(lists.get(i).getTaxes());
            sigle = tax;
            count = Integer.parseInt(lists.get(i).getNum());
            allMoney += sigle * count;
        }

        return allMoney;
    }

    /**
     * The goods-row holder handles the four quantity buttons and the delete button itself. It
     * looks up its entry by adapter position at click time rather than capturing the entry at bind
     * time.
     */
    class ViewHolderCart extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView minusNormal;
        ImageView minusEdit;
        ImageView addEdit;
        ImageView addNormal;
        TextView countEdit;
        TextView countNormal;

        ImageView soldOut;
        ImageView choose;
        ImageView goodsImage;

        TextView name;
        TextView price;
        TextView tax;
        TextView guige;
        RelativeLayout normalBottom;
        RelativeLayout choosebottom;
        ImageView delete;

        public ViewHolderCart(View itemView) {
            super(itemView);
            soldOut = (ImageView) itemView.findViewById(R.id.sold_out);
            minusNormal = (ImageView) itemView.findViewById(R.id.count_normal_minus);
            minusEdit = (ImageView) itemView.findViewById(R.id.count_minus);
            addNormal = (ImageView) itemView.findViewById(R.id.count_normal_add);
            addEdit = (ImageView) itemView.findViewById(R.id.count_add);
            countNormal = (TextView) itemView.findViewById(R.id.count_normal_count);
            countEdit = (TextView) itemView.findViewById(R.id.count_count);
            choose = (ImageView) itemView.findViewById(R.id.cart_goods_choose);
            goodsImage = (ImageView) itemView.findViewById(R.id.goods_image);
            name = (TextView) itemView.findViewById(R.id.goods_name);
            price = (TextView) itemView.findViewById(R.id.goods_money);
            tax = (TextView) itemView.findViewById(R.id.goods_tax);
            guige = (TextView) itemView.findViewById(R.id.goods_guige);
            delete = (ImageView) itemView.findViewById(R.id.goods_delelte);
            normalBottom = (RelativeLayout) itemView.findViewById(R.id.item_cart_normal);
            choosebottom = (RelativeLayout) itemView.findViewById(R.id.item_cart_edit);
            minusNormal.setOnClickListener(this);
            minusEdit.setOnClickListener(this);
            addNormal.setOnClickListener(this);
            addEdit.setOnClickListener(this);
            delete.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            final CartBean.ListBean listBean = bean.getList().get(getPosition());

            // num is parsed before the switch, so every button press needs it to be an integer
            // string.
            int count = Integer.parseInt(listBean.getNum());
            switch (v.getId()) {
                case R.id.count_minus:
                    // The decrement stops at 1. With count 1 the method returns before
                    // notifyDataSetChanged, so nothing changes or redraws. With count 3 the entry
                    // becomes "2".
                    if (count > 1) {
                        listBean.setNum(String.valueOf(count - 1));
                        // Both bars send the change as a relative "-1" or "1".
                        HttpUtil.getService.editNum(listBean.getGoodsId(),  "-1").enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                // The local count was already changed before the request. A null
                                // body, a failure or an error result leaves it changed, and only
                                // an error result shows the server's message.
                                if (response.body() == null) {
                                    return;
                                }
                                if ("1".equals(response.body().getResult())) {

                                } else {
                                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {

                            }
                        });
                    } else {
                        return;
                    }

                    break;
                // The increment has no upper bound here; the new count is stored locally before
                // the request is sent.
                case R.id.count_add:
                    listBean.setNum(String.valueOf(count + 1));
                    HttpUtil.getService.editNum(listBean.getGoodsId(),  "1").enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body() == null) {
                                return;
                            }
                            if ("1".equals(response.body().getResult())) {


                            } else {
                                Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {

                        }
                    });
                    break;
                // The normal-mode buttons repeat the edit-mode minus and add logic, so a change to
                // one pair must also be made to the other.
                case R.id.count_normal_minus:
                    if (count > 1) {
                        listBean.setNum(String.valueOf(count - 1));
                        HttpUtil.getService.editNum(listBean.getGoodsId(),  "-1").enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                if ("1".equals(response.body().getResult())) {


                                } else {
                                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {

                            }
                        });
                    } else {
                        return;
                    }

                    break;
                case R.id.count_normal_add:
                    listBean.setNum(String.valueOf(count + 1));
                    HttpUtil.getService.editNum(listBean.getGoodsId(),  "1").enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body() == null) {
                                return;
                            }
                            if ("1".equals(response.body().getResult())) {

                            } else {
                                Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {

                        }
                    });
                    break;

                // The entry is removed from the list before the request. listBean still holds it,
                // so its goods id can still be sent.
                case R.id.goods_delelte:
                    bean.getList().remove(getPosition());
                    HttpUtil.getService.deleteGoods(listBean.getGoodsId()).enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body() == null) {
                                return;
                            }
                            if ("1".equals(response.body().getResult())) {
                                // The host switches to its empty state only after the server
                                // confirms. With the list now empty, it hides editRe, edit and
                                // normal and shows blank.
                                if (bean.getList().size() < 1) {
                                    editRe.setVisibility(View.GONE);
                                    edit.setVisibility(View.GONE);
                                    normal.setVisibility(View.GONE);
                                    blank.setVisibility(View.VISIBLE);
                                } else {
                                    blank.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {

                        }
                    });

                    break;
            }
            // Every button that did not return early rebinds all rows, which redraws counts,
            // recalculates the footer and calls moneyChange. After the last entry is deleted,
            // getItemCount drops to 0.
            notifyDataSetChanged();
        }
    }

    /**
     * The footer holder; allMoney and tax are filled in onBindViewHolder from getAllMoney and
     * getAllTax.
     */
    class ViewHolderFoot extends RecyclerView.ViewHolder {

        TextView allMoney;
        TextView tax;

        TextView youhui;

        public ViewHolderFoot(View itemView) {
            super(itemView);
            allMoney = (TextView) itemView.findViewById(R.id.cart_all_money);
            tax = (TextView) itemView.findViewById(R.id.cart_all_shui);
            youhui = (TextView) itemView.findViewById(R.id.cart_youhui);
        }
    }

}
