/*
 * Renders a scrollable page of mixed content blocks in a RecyclerView, where each entry's numeric
 * model id selects one of eleven layouts (single images, a red-titled recommendation line, product
 * grids, a horizontal title strip, a banner carousel, a horizontal goods strip and a wide goods
 * list) or an empty fallback. onCreateViewHolder maps the view type from getItemViewType to a
 * holder class, and onBindViewHolder dispatches on that holder class to fill views, apply each
 * entry's top margin and wire clicks. Most taps are forwarded to the externally supplied CallBack
 * with the entry's click id and content, while cart, buy and favourite buttons call the HttpUtil
 * service directly and react to the server's result code. The shared ImageLoader, the two display
 * option sets and the half-screen width are prepared once in the constructor and reused by every
 * bind.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.stx.xhb.xbanner.XBanner;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.LoginActivity;
import com.seltanor.kuaqu.activity.OrderDetailActivity;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartAnimBean;
import com.seltanor.kuaqu.response.CartNewBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.SpecialBean;
import com.seltanor.kuaqu.response.YOrderBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.seltanor.kuaqu.util.UmengEventUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter is also the click listener for every item view created in onCreateViewHolder; it
 * reads the position back from the view's tag, which onBindViewHolder sets as its last step.
 */
public class SpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Replaced by a fresh TitleAdapter every time a type-4 entry is bound, so it only ever refers
     * to the most recently bound title strip.
     */
    private TitleAdapter titleAdapter;
    private List<SpecialBean.ModelListBean> mlist;
    /**
     * No null check precedes any callback.getResult call, so setCallBack must be called before the
     * user can tap an image, title, goods cell or banner page.
     */
    CallBack callback = null;
    private OnItemClickListener mOnItemClickListener = null;
    private Context context;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    /**
     * options shows image_310 while loading and is used for grid and goods images; options1 shows
     * image_540 and is used for full-width images and banners; both cache in memory and on disk.
     */
    private DisplayImageOptions options, options1;
    private List<Integer> type_list = new ArrayList<>();
    /**
     * Half the screen width in pixels, used as the fixed width of each type-3 goods cell; for a
     * 1080 px wide screen each cell is 540 px.
     */
    private int mWidth;
    /**
     * Rebuilt with a single item on each successful direct-buy response and handed to
     * OrderDetailActivity, so it only holds the last purchase request.
     */
    private List<CartNewBean.ListBean.ListListBean.GoodsListBean> goodsList;
    private PopupWindow popup;
    /**
     * Single Toast reused by showToastMessage so that repeated messages replace the text instead
     * of queueing separate toasts.
     */
    private Toast mToast;
    /**
     * Icon views exposed to callers through the getters and setters below; cart_img2 is set to the
     * tapped cart icon after a successful type-10 add-to-cart, just before the cart animation
     * event is posted.
     */
    private ImageView cart_img;
    private ImageView cart_img2;

    public SpecialAdapter(List<SpecialBean.ModelListBean> mlist, Context context) {
        this.mlist = mlist;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.image_310)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.image_540)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
        // Computed once at construction, so a later screen rotation does not change the cell width
        // until the adapter is recreated.
        mWidth = ScreenUtils.getScreenWidth(context) / 2;
    }

    @Override
    public void onClick(View v) {
        // Only called for item views whose click listener was not replaced during binding; the
        // listener is optional and the click is silently dropped when none is set.
        if (mOnItemClickListener != null) {
            // The tag is the boxed Integer stored at the end of onBindViewHolder, unboxed here; a
            // view that was never bound would have a null tag and fail the cast.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Receives the adapter position of a tapped row through onClick; types 5 and 7 replace the
     * row's click listener during binding, so their row taps go to the CallBack instead.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Must be set before any tap that forwards to getResult, since those calls dereference the
     * field directly.
     */
    public void setCallBack(CallBack callBack) {
        callback = callBack;
    }

    /**
     * clickId and clickContent come straight from the bound entry or its list item; title is the
     * entry title for whole-block taps and null for taps on individual goods or banner pages.
     */
    public interface CallBack {
        void getResult(View v, String clickId, String clickContent, String title);
    }

    public ImageView getCart_img() {
        return cart_img;
    }

    public void setCart_img(ImageView cart_img) {
        this.cart_img = cart_img;
    }

    public ImageView getCart_img2() {
        return cart_img2;
    }

    public void setCart_img2(ImageView cart_img2) {
        this.cart_img2 = cart_img2;
    }

    @Override
    public int getItemViewType(int position) {
        // The model id string is parsed as the view type, so a non-numeric id throws
        // NumberFormatException; ids outside 1 to 11 fall through to the empty holder in
        // onCreateViewHolder.
        return Integer.parseInt(mlist.get(position).getModelId());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each view type gets its own layout and holder class; types 6 and 10 inflate the same
        // angle_item_flex layout but are bound differently, and any other number gets
        // special_item_empty.
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.special_item_one, parent, false);
            holder = new ViewHolderOne(view);
            // Routes a tap on the whole row to the adapter's onClick, which looks up the position
            // from the tag.
            view.setOnClickListener(this);
        } else if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.special_item_two, parent, false);
            holder = new ViewHolderTwo(view);
            view.setOnClickListener(this);
        } else if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.special_item_three, parent, false);
            holder = new ViewHolderThree(view);
            view.setOnClickListener(this);
        } else if (viewType == 4) {
            View view = layoutInflater.inflate(R.layout.special_item_four, parent, false);
            holder = new ViewHolderFour(view);
            view.setOnClickListener(this);
        } else if (viewType == 5) {
            View view = layoutInflater.inflate(R.layout.special_item_five, parent, false);
            holder = new ViewHolderFive(view);
            view.setOnClickListener(this);
        } else if (viewType == 6) {
            View view = layoutInflater.inflate(R.layout.angle_item_flex, parent, false);
            holder = new ViewHolderSix(view);
            view.setOnClickListener(this);
        } else if (viewType == 7) {
            View view = layoutInflater.inflate(R.layout.special_item_seven, parent, false);
            holder = new ViewHolderSeven(view);
            view.setOnClickListener(this);
        } else if (viewType == 8) {
            View view = layoutInflater.inflate(R.layout.global_item_four, parent, false);
            holder = new ViewHolderEight(view);
            view.setOnClickListener(this);
        } else if (viewType == 9) {
            View view = layoutInflater.inflate(R.layout.global_item_two, parent, false);
            holder = new ViewHolderNine(view);
            view.setOnClickListener(this);
        } else if (viewType == 10) {
            View view = layoutInflater.inflate(R.layout.angle_item_flex, parent, false);
            holder = new ViewHolderTen(view);
            view.setOnClickListener(this);
        } else if (viewType == 11) {
            View view = layoutInflater.inflate(R.layout.global_item_one, parent, false);
            holder = new ViewHolderEleven(view);
            view.setOnClickListener(this);
        } else {
            // Unknown model ids still produce a row, so the item count always matches the list
            // size even when an id has no layout.
            View empty = layoutInflater.inflate(R.layout.special_item_empty, parent, false);
            ViewHolderEmpty mEmpty = new ViewHolderEmpty(empty);
            empty.setOnClickListener(this);
            holder = mEmpty;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // marginTop is a numeric string divided by three and converted by ScreenUtils.dp2px; for
        // example "30" gives n = 10.0, so the block is offset by dp2px(context, 10) pixels. A null
        // or non-numeric value throws before any holder is touched.
        float n = Float.parseFloat(mlist.get(position).getMarginTop()) / 3;
        int top = ScreenUtils.dp2px(context, n);
        // Dispatch is by holder class, which matches the view type chosen in onCreateViewHolder,
        // so each branch can cast holder safely.
        if (holder instanceof ViewHolderOne) {
            imageLoader.displayImage(mlist.get(position).getImgSrc(), ((ViewHolderOne) holder).special_item_iv, options1);
            ((ViewHolderOne) holder).special_item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty click id means the image is display-only; the entry title is passed
                    // along as the fourth argument.
                    if (!mlist.get(position).getClickId().equals("")) {
                        callback.getResult(v, mlist.get(position).getClickId(), mlist.get(position).getClickContent(), mlist.get(position).getTitle());
                    }
                }
            });
            // The margin goes on the holder's inner LinearLayout, whose parent must be a
            // LinearLayout for this cast to succeed; the same pattern repeats in the other
            // branches.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewHolderOne) holder).special_one_liner.getLayoutParams();
            params.setMargins(0, top, 0, 0);
            ((ViewHolderOne) holder).special_one_liner.setLayoutParams(params);

        } else if (holder instanceof ViewHolderTwo) {
            // Title and content are joined into one string so the title part can be coloured
            // separately.
            SpannableStringBuilder style = new SpannableStringBuilder(mlist.get(position).getTitle() + "" + mlist.get(position).getContent());
            // The red span covers only the title characters; for title "Hot" and content "deals"
            // the text is "Hotdeals" and indices 0 to 3 are red.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yh_red)), 0, mlist.get(position).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ViewHolderTwo) holder).special_item_tuijian.setText(style);
            ((ViewHolderTwo) holder).special_item_tuijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mlist.get(position).getClickId().equals("")) {
                        callback.getResult(v, mlist.get(position).getClickId(), mlist.get(position).getClickContent(), mlist.get(position).getTitle());
                    }
                }
            });
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewHolderTwo) holder).special_two_liner.getLayoutParams();
            params.setMargins(0, top, 0, 0);
            ((ViewHolderTwo) holder).special_two_liner.setLayoutParams(params);
        } else if (holder instanceof ViewHolderThree) {
            ((ViewHolderThree) holder).special_item_flex.removeAllViews();
            // The flex container is emptied just before this, so a recycled holder does not keep
            // goods cells from an earlier entry when new ones are appended below.
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ((ViewHolderThree) holder).special_item_flex.getLayoutParams();
            params3.setMargins(0, top, 0, 0);
            ((ViewHolderThree) holder).special_item_flex.setLayoutParams(params3);
            // One goods cell is inflated per list item on every bind, so binding cost grows with
            // the number of goods in the entry.
            for (int i = 0; i < mlist.get(position).getList().size(); i++) {
                final SpecialBean.ModelListBean.ListBean bean = mlist.get(position).getList().get(i);
                // Inflated without a parent, so the cell gets no layout params from the XML root;
                // FlexboxLayout params are attached explicitly further down.
                View view = layoutInflater.inflate(R.layout.special_item_flex, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.special_item_goods_iv);
                TextView text_name = (TextView) view.findViewById(R.id.special_item_goods_name);
                TextView text_price = (TextView) view.findViewById(R.id.special_item_goods_price);
                TextView text_mark = (TextView) view.findViewById(R.id.special_item_goods_mark);
                ImageView iv_cart = (ImageView) view.findViewById(R.id.special_item_goods_cart);
                ImageView special_sale_out = (ImageView) view.findViewById(R.id.special_sale_out);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Image height is half the screen width minus 40 dp; with a 1080 px screen and
                // dp2px(context, 40) returning 120, the height is 540 - 120 = 420 px. The sale-out
                // overlay gets the same height so it covers the image exactly.
                params2.height = ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dp2px(context, 40);
                imageView.setLayoutParams(params2);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) special_sale_out.getLayoutParams();
                params1.height = ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dp2px(context, 40);
                special_sale_out.setLayoutParams(params1);
                // A soldOut value of "1" hides the overlay and enables adding to cart; any other
                // value shows the overlay.
                if (bean.getSoldOut().equals("1")) {
                    special_sale_out.setVisibility(View.GONE);
                } else {
                    special_sale_out.setVisibility(View.VISIBLE);
                }
                imageLoader.displayImage(bean.getGoodsImg(), imageView, options);
                text_name.setText(bean.getGoodsName());
                // Concatenating with a string turns the price into text whatever its type, so the
                // CharSequence overload of setText is used and not the one that takes a resource
                // id.
                text_price.setText("" + bean.getmPrice());
                text_mark.setText("" + bean.getPrice());
                text_mark.getPaint().setAntiAlias(true);
                // The strike-through marks the second price as the original one next to getmPrice.
                text_mark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Each cell is exactly mWidth wide with content height, so a row holds as many
                // cells as fit in the container's width.
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(mWidth, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                ((ViewHolderThree) holder).special_item_flex.addView(view);
                // Cell taps are forwarded only when both the click id and the click content are
                // non-empty, with a null title.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!bean.getClickId().equals("") && !bean.getClickContent().equals("")) {
                            callback.getResult(v, bean.getClickId(), bean.getClickContent(), null);
                        }
                    }
                });
                iv_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same soldOut check that hides the overlay decides whether the
                        // request is sent; otherwise only a toast is shown.
                        if (bean.getSoldOut().equals("1")) {
                            // Adds one unit of the goods through the Retrofit service; the
                            // response arrives asynchronously through enqueue's callbacks.
                            HttpUtil.getService.addCart(bean.getGoodsId(), "1").enqueue(new Callback<SmsBean>() {
                                @Override
                                public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                    // A missing body ends the handler without any feedback to the
                                    // user.
                                    if (response.body() == null) {
                                        return;
                                    }
                                    if ("1".equals(response.body().getResult())) {
                                        Toast.makeText(context,"加入购物车成功",Toast.LENGTH_SHORT).show();
                                    } else if ("-1".equals(response.body().getResult())) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.putExtra("type", 2);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SmsBean> call, Throwable t) {

                                }
                            });
                        } else {
                            Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        } else if (holder instanceof ViewHolderFour) {
            // Collects goods names in list order so that a tapped index in TitleAdapter maps back
            // to the same index in getList.
            List<String> text_list = new ArrayList<>();
            for (int i = 0; i < mlist.get(position).getList().size(); i++) {
                text_list.add(mlist.get(position).getList().get(i).getGoodsName());
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewHolderFour) holder).special_item_recy.getLayoutParams();
            params.setMargins(0, top, 0, 0);
            ((ViewHolderFour) holder).special_item_recy.setLayoutParams(params);
            // A new TitleAdapter and layout manager are created on every bind, replacing whatever
            // a recycled holder had before.
            titleAdapter = new TitleAdapter(text_list, context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((ViewHolderFour) holder).special_item_recy.setLayoutManager(layoutManager);
            ((ViewHolderFour) holder).special_item_recy.setAdapter(titleAdapter);
            titleAdapter.setOnItemClickListener(new TitleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    // pos is the index inside TitleAdapter, used directly to look up the matching
                    // list item of the entry bound at position.
                    if (!mlist.get(position).getList().get(pos).getClickId().equals("") && !mlist.get(position).getList().get(pos).getClickContent().equals("")) {
                        callback.getResult(v, mlist.get(position).getList().get(pos).getClickId(), mlist.get(position).getList().get(pos).getClickContent(), null);
                    }
                }
            });
        } else if (holder instanceof ViewHolderFive) {
            ((ViewHolderFive) holder).special_item_title.setText(mlist.get(position).getTitle());
            // Setting a new listener on itemView replaces the adapter-wide one from
            // onCreateViewHolder, so taps on type-5 rows reach the CallBack and never the
            // OnItemClickListener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mlist.get(position).getClickId().equals("")) {
                        callback.getResult(v, mlist.get(position).getClickId(), mlist.get(position).getClickContent(), mlist.get(position).getTitle());
                    }
                }
            });
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewHolderFive) holder).special_five_liner.getLayoutParams();
            params.setMargins(0, top, 0, 0);
            ((ViewHolderFive) holder).special_five_liner.setLayoutParams(params);
        } else if (holder instanceof ViewHolderSix) {
            ((ViewHolderSix) holder).special_item_flex.removeAllViews();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ((ViewHolderSix) holder).special_item_flex.getLayoutParams();
            params2.setMargins(0, top, 0, 0);
            ((ViewHolderSix) holder).special_item_flex.setLayoutParams(params2);
            for (int i = 0; i < mlist.get(position).getList().size(); i++) {
                // Type-6 cells are full-width goods cards with a buy button, appended to the flex
                // container that was emptied just above.
                View view = layoutInflater.inflate(R.layout.special_item_six, null);
                AlignTextView special_goods_name = (AlignTextView) view.findViewById(R.id.special_goods_name);
                TextView special_goods_price = (TextView) view.findViewById(R.id.special_goods_price);
                TextView special_goods_mark = (TextView) view.findViewById(R.id.special_goods_mark);
                ImageView special_goods_iv = (ImageView) view.findViewById(R.id.special_goods_iv);
                Button special_goods_buy = (Button) view.findViewById(R.id.special_goods_buy);

                ImageView special_goods_sale_out = (ImageView) view.findViewById(R.id.special_goods_sale_out);
                RelativeLayout sale_out_liner = (RelativeLayout) view.findViewById(R.id.sale_out_liner);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) special_goods_iv.getLayoutParams();
                // Image and sale-out overlay both take the screen width minus 20 dp as their
                // height, giving a near-square picture.
                params.height = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20);
                special_goods_iv.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) sale_out_liner.getLayoutParams();
                params1.height = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20);
                sale_out_liner.setLayoutParams(params1);
                final SpecialBean.ModelListBean.ListBean bean = mlist.get(position).getList().get(i);
                // soldOut "1" hides the overlay and gives the buy button the normal background;
                // any other value shows the overlay and darkens the button.
                if (bean.getSoldOut().equals("1")) {
                    sale_out_liner.setVisibility(View.GONE);
                    special_goods_buy.setBackgroundResource(R.drawable.btn_bg);
                } else {
                    sale_out_liner.setVisibility(View.VISIBLE);
                    special_goods_buy.setBackgroundResource(R.drawable.btn_bg_dark);
                }
                special_goods_name.setText(bean.getGoodsName());
                special_goods_price.setText("" + bean.getmPrice());
                special_goods_mark.setText("" + bean.getPrice());
                special_goods_mark.getPaint().setAntiAlias(true);
                special_goods_mark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                imageLoader.displayImage(bean.getGoodsImg(), special_goods_iv, options1);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!bean.getClickId().equals("") && !bean.getClickContent().equals("")) {
                            callback.getResult(v, bean.getClickId(), bean.getClickContent(), null);
                        }
                    }
                });
                ((ViewHolderSix) holder).special_item_flex.addView(view);
                special_goods_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Direct purchase requires the stored login flag to be "1"; otherwise the
                        // user is sent to LoginActivity with type 2 before any request is made.
                        if (SharedPreferencesUtil.getString(context, App.iflogin) != null && SharedPreferencesUtil.getString(context, App.iflogin).equals("1")) {
                            if (bean.getSoldOut().equals("1")) {
                                // The order payload is a one-entry JSON object mapping the goods
                                // id to a quantity of "1", for example goods id 123 gives
                                // {"123":"1"}.
                                String str = "{\"" + bean.getGoodsId() + "\":\"1\"}";
                                // Base64.DEFAULT wraps lines and appends a newline, so the encoded
                                // string ends with a line break.
                                String base64 = new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
                                // The other arguments are passed as fixed literals; the response
                                // tells whether the pre-order succeeded.
                                HttpUtil.getService.yOrder(base64, "", "", "", "2.0", "1").enqueue(new Callback<YOrderBean>() {
                                    @Override
                                    public void onResponse(Call<YOrderBean> call, Response<YOrderBean> response) {
                                        if (response.body() != null) {
                                            // On success a one-item cart list with buyNum "1" is
                                            // built and the order detail screen is opened with it.
                                            if ("1".equals(response.body().getResult())) {
                                                // The analytics event is recorded before the order
                                                // screen is started.
                                                UmengEventUtils.toorderIndexClick(context);
                                                Intent intent = new Intent(context, OrderDetailActivity.class);
                                                CartNewBean.ListBean.ListListBean.GoodsListBean goods = new CartNewBean.ListBean.ListListBean.GoodsListBean();
                                                goods.setGoodsId(bean.getGoodsId());
                                                goods.setBuyNum("1");
                                                goodsList = new ArrayList<>();
                                                goodsList.add(goods);
                                                // The list is passed as a Serializable extra under
                                                // the key "cart".
                                                intent.putExtra("cart", (Serializable) goodsList);
                                                context.startActivity(intent);
                                            } else {
                                                Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<YOrderBean> call, Throwable t) {
                                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Not logged in: same login screen and type extra as the cart path
                            // uses for a "-1" result.
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("type", 2);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else if (holder instanceof ViewHolderSeven) {
            imageLoader.displayImage(mlist.get(position).getImgSrc(), ((ViewHolderSeven) holder).special_item_iv2, options1);
            // As with type 5, this replaces the row's adapter-wide click listener, so taps go only
            // to the CallBack.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mlist.get(position).getClickId().equals("")) {
                        callback.getResult(v, mlist.get(position).getClickId(), mlist.get(position).getClickContent(), mlist.get(position).getTitle());
                    }
                }
            });
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewHolderSeven) holder).special_seven_liner.getLayoutParams();
            params.setMargins(0, top, 0, 0);
            ((ViewHolderSeven) holder).special_seven_liner.setLayoutParams(params);
        } else if (holder instanceof ViewHolderEight) {
            // Declared final because the banner adapter and click listener read it after this
            // method returns.
            final List<String> img_list = new ArrayList<>();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewHolderEight) holder).special_eight_liner.getLayoutParams();
            params.setMargins(0, top, 0, 0);
            ((ViewHolderEight) holder).special_eight_liner.setLayoutParams(params);
            // Banner pages follow list order, so a page index equals the list index used in the
            // click handler.
            for (int i = 0; i < mlist.get(position).getList().size(); i++) {
                img_list.add(mlist.get(position).getList().get(i).getGoodsImg());
            }
            ((ViewHolderEight) holder).global_item_banner.setData(img_list, null);
            ((ViewHolderEight) holder).global_item_banner.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    // The position parameter here shadows the bind position and is the banner page
                    // index into img_list.
                    imageLoader.displayImage(img_list.get(position), (ImageView) view, options1);
                }
            });
            ((ViewHolderEight) holder).global_item_banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int pos) {
                    // pos is the banner page index; a page without both a click id and click
                    // content does nothing.
                    if (!mlist.get(position).getList().get(pos).getClickId().equals("") && !mlist.get(position).getList().get(pos).getClickContent().equals("")) {
                        callback.getResult(banner, mlist.get(position).getList().get(pos).getClickId(), mlist.get(position).getList().get(pos).getClickContent(), null);
                    }
                }
            });
        } else if (holder instanceof ViewHolderNine) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewHolderNine) holder).global_item_recy.getLayoutParams();
            params.setMargins(0, top, 0, 0);
            ((ViewHolderNine) holder).global_item_recy.setLayoutParams(params);
            // When the entry has no list, the holder's GoodsHAdapter keeps whatever data it showed
            // before, which on a recycled holder is the previous entry's goods.
            if (mlist.get(position).getList() != null) {
                ((ViewHolderNine) holder).goodsHAdapter.setListBean(mlist.get(position).getList());
                ((ViewHolderNine) holder).goodsHAdapter.notifyDataSetChanged();
            }
            ((ViewHolderNine) holder).goodsHAdapter.setOnItemClickListener(new GoodsHAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    // Unlike the other branches, the ids are forwarded without an empty check, so
                    // the CallBack may receive empty strings.
                    callback.getResult(v, mlist.get(position).getList().get(pos).getClickId(), mlist.get(position).getList().get(pos).getClickContent(), null);

                }
            });

        } else if (holder instanceof ViewHolderTen) {
            ((ViewHolderTen) holder).flexboxLayout.removeAllViews();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ((ViewHolderTen) holder).flexboxLayout.getLayoutParams();
            params2.setMargins(0, top, 0, 0);
            ((ViewHolderTen) holder).flexboxLayout.setLayoutParams(params2);
            // Type-10 cells are full-width goods cards with favourite and cart icons, rebuilt for
            // every bind after the container is emptied.
            for (int i = 0; i < mlist.get(position).getList().size(); i++) {
                final SpecialBean.ModelListBean.ListBean listBean = mlist.get(position).getList().get(i);
                View view = layoutInflater.inflate(R.layout.global_item_three, null);
                ImageView global_goods_iv = (ImageView) view.findViewById(R.id.global_goods_iv);
                ImageView global_item_collect_iv = (ImageView) view.findViewById(R.id.global_item_collect_iv);
                ImageView global_item_cart_iv = (ImageView) view.findViewById(R.id.global_item_cart_iv);
                TextView global_goods_name = (TextView) view.findViewById(R.id.global_goods_name);
                TextView global_item_des = (TextView) view.findViewById(R.id.global_item_des);
                TextView global_goods_price = (TextView) view.findViewById(R.id.global_goods_price);
                TextView global_goods_mark = (TextView) view.findViewById(R.id.global_goods_mark);
                ImageView global_goods_sale_out = (ImageView) view.findViewById(R.id.global_goods_sale_out);
                RelativeLayout global_liner = (RelativeLayout) view.findViewById(R.id.global_liner);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) global_goods_iv.getLayoutParams();
                params.height = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20);
                global_goods_iv.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) global_liner.getLayoutParams();
                params1.height = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20);
                global_liner.setLayoutParams(params1);
                if (listBean.getSoldOut().equals("1")) {
                    global_liner.setVisibility(View.GONE);
                } else {
                    global_liner.setVisibility(View.VISIBLE);
                }
                imageLoader.displayImage(listBean.getGoodsImg(), global_goods_iv, options);
                global_goods_name.setText(listBean.getGoodsName());
                // The description line is hidden when the content is empty, so cells without text
                // do not reserve its space.
                if (listBean.getContent().equals("")) {
                    global_item_des.setVisibility(View.GONE);
                } else {
                    global_item_des.setVisibility(View.VISIBLE);
                }
                global_item_des.setText(listBean.getContent());
                global_goods_price.setText("" + listBean.getmPrice());
                global_goods_mark.setText("" + listBean.getPrice());
                global_goods_mark.getPaint().setAntiAlias(true);
                global_goods_mark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // A whereIsSc value of "1" shows the favourited icon; any other value shows the
                // not-favourited icon.
                if (listBean.getWhereIsSc().equals("1")) {
                    global_item_collect_iv.setImageResource(R.mipmap.global_collect_yes);
                } else {
                    global_item_collect_iv.setImageResource(R.mipmap.global_collect_no);
                }
                ((ViewHolderTen) holder).flexboxLayout.addView(view);
                // Same sold-out gate and server result handling as the type-3 cart icon, plus a
                // cart animation on success.
                global_item_cart_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBean.getSoldOut().equals("1")) {
                            HttpUtil.getService.addCart(listBean.getGoodsId(), "1").enqueue(new Callback<SmsBean>() {
                                @Override
                                public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                    if (response.body() == null) {
                                        return;
                                    }
                                    if ("1".equals(response.body().getResult())) {
                                        Toast.makeText(context,"加入购物车成功",Toast.LENGTH_SHORT).show();
                                        // Stores the tapped icon so a subscriber can read it
                                        // through getCart_img2 as the starting point of the
                                        // animation.
                                        setCart_img2(global_item_cart_iv);
                                        // Posts the goods image with the "jump" tag on the default
                                        // EventBus; the animation is left to whichever subscriber
                                        // receives CartAnimBean.
                                        EventBus.getDefault().post(new CartAnimBean("jump",listBean.getGoodsImg()));
                                    } else if ("-1".equals(response.body().getResult())) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.putExtra("type", 2);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SmsBean> call, Throwable t) {

                                }
                            });
                        } else {
                            Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                global_item_collect_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Favouriting requires the stored login flag to be "1"; otherwise the
                        // login screen opens.
                        if (SharedPreferencesUtil.getString(context, App.iflogin) != null && SharedPreferencesUtil.getString(context, App.iflogin).equals("1")) {
                            // The icon and the bean's whereIsSc flip between "1" and "0" right
                            // away without waiting for the server; both branches make the same
                            // shouCang request and the UI is not reverted if it fails.
                            if (listBean.getWhereIsSc().equals("1")) {
                                shouCang(listBean.getGoodsId(), "");
                                global_item_collect_iv.setImageResource(R.mipmap.global_collect_no);
                                listBean.setWhereIsSc("0");
                            } else {
                                shouCang(listBean.getGoodsId(), "");
                                global_item_collect_iv.setImageResource(R.mipmap.global_collect_yes);
                                listBean.setWhereIsSc("1");
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("type", 2);
                            context.startActivity(intent);
                        }
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tap on the card itself, forwarded only when both click id and content
                        // are non-empty.
                        if (!listBean.getClickId().equals("") && !listBean.getClickContent().equals("")) {
                            callback.getResult(v, listBean.getClickId(), listBean.getClickContent(), null);
                        }
                    }
                });
            }

        } else if (holder instanceof ViewHolderEleven) {
            // Type 11 shows a single full-width image whose tap forwards the entry's click id,
            // content and title without an empty check.
            imageLoader.displayImage(mlist.get(position).getImgSrc(), ((ViewHolderEleven) holder).global_item_gift, options1);
            ((ViewHolderEleven) holder).global_item_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.getResult(v, mlist.get(position).getClickId(), mlist.get(position).getClickContent(), mlist.get(position).getTitle());
                }
            });
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewHolderEleven) holder).special_eleven_liner.getLayoutParams();
            params.setMargins(0, top, 0, 0);
            ((ViewHolderEleven) holder).special_eleven_liner.setLayoutParams(params);
        }
        // Set after every branch so the adapter-wide onClick can recover the position; for rows
        // whose itemView listener was replaced, the tag is not read.
        holder.itemView.setTag(position);
    }


    /**
     * Sends the favourite request for one goods id; on success nothing happens because the caller
     * has already updated the icon and flag, and a non-"1" result shows the server's message.
     */
    private void shouCang(String goodsId, String con) {
        HttpUtil.getService.shouchang(goodsId).enqueue(new Callback<SmsBean>() {
            @Override
            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                // A missing body is ignored, leaving the locally toggled state in place.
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

    }

    /**
     * Reuses one Toast so that back-to-back messages replace the visible text instead of stacking
     * up.
     */
    private void showToastMessage(String con) {
        if (mToast == null) {
            mToast = Toast.makeText(context, con, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(con);
        }
        mToast.show();
    }

    @Override
    public int getItemCount() {
        // One row per model entry, including entries whose id maps to the empty holder.
        return mlist.size();
    }

    /**
     * Holds a full-width image and the container that receives the entry's top margin.
     */
    private class ViewHolderOne extends RecyclerView.ViewHolder {

        ImageView special_item_iv;
        LinearLayout special_one_liner;

        private ViewHolderOne(View itemView) {
            super(itemView);
            special_item_iv = (ImageView) itemView.findViewById(R.id.special_item_iv);
            special_one_liner = (LinearLayout) itemView.findViewById(R.id.special_one_liner);
        }
    }

    /**
     * Holds the recommendation text view and its margin container.
     */
    private class ViewHolderTwo extends RecyclerView.ViewHolder {
        TextView special_item_tuijian;
        LinearLayout special_two_liner;

        private ViewHolderTwo(View itemView) {
            super(itemView);
            special_item_tuijian = (TextView) itemView.findViewById(R.id.special_item_tuijian);
            special_two_liner = (LinearLayout) itemView.findViewById(R.id.special_two_liner);
        }
    }

    /**
     * Holds the flex container that type-3 goods cells are appended to on each bind.
     */
    private class ViewHolderThree extends RecyclerView.ViewHolder {
        FlexboxLayout special_item_flex;

        private ViewHolderThree(View itemView) {
            super(itemView);
            special_item_flex = (FlexboxLayout) itemView.findViewById(R.id.special_item_flex);
        }
    }

    /**
     * Holds the horizontal RecyclerView whose adapter and layout manager are replaced on every
     * bind.
     */
    private class ViewHolderFour extends RecyclerView.ViewHolder {

        RecyclerView special_item_recy;

        public ViewHolderFour(View itemView) {
            super(itemView);
            special_item_recy = (RecyclerView) itemView.findViewById(R.id.special_item_recy);
        }
    }

    /**
     * Holds the title text; its margin container is a RelativeLayout but is cast to
     * LinearLayout.LayoutParams during binding, which works only if its parent is a LinearLayout.
     */
    private class ViewHolderFive extends RecyclerView.ViewHolder {
        TextView special_item_title;
        RelativeLayout special_five_liner;

        public ViewHolderFive(View itemView) {
            super(itemView);
            special_item_title = (TextView) itemView.findViewById(R.id.special_item_title);
            special_five_liner = (RelativeLayout) itemView.findViewById(R.id.special_five_liner);
        }
    }

    /**
     * Looks up angle_item_flex, the same container id used by ViewHolderTen, because both types
     * inflate the same layout.
     */
    private class ViewHolderSix extends RecyclerView.ViewHolder {
        FlexboxLayout special_item_flex;

        private ViewHolderSix(View itemView) {
            super(itemView);
            special_item_flex = (FlexboxLayout) itemView.findViewById(R.id.angle_item_flex);
        }
    }

    /**
     * Holds the type-7 image and its margin container.
     */
    private class ViewHolderSeven extends RecyclerView.ViewHolder {
        ImageView special_item_iv2;
        LinearLayout special_seven_liner;

        public ViewHolderSeven(View itemView) {
            super(itemView);
            special_item_iv2 = (ImageView) itemView.findViewById(R.id.special_item_iv2);
            special_seven_liner = (LinearLayout) itemView.findViewById(R.id.special_seven_liner);
        }
    }

    /**
     * Holds the banner widget; its data, page adapter and click listener are reset on every bind.
     */
    private class ViewHolderEight extends RecyclerView.ViewHolder {
        XBanner global_item_banner;
        LinearLayout special_eight_liner;

        public ViewHolderEight(View itemView) {
            super(itemView);
            global_item_banner = (XBanner) itemView.findViewById(R.id.global_item_banner);
            special_eight_liner = (LinearLayout) itemView.findViewById(R.id.special_eight_liner);
        }
    }

    /**
     * Unlike type 4, the horizontal list gets its GoodsHAdapter and layout manager once, when the
     * holder is created, and binding only swaps data into it.
     */
    private class ViewHolderNine extends RecyclerView.ViewHolder {
        RecyclerView global_item_recy;
        /**
         * Built with the adapter's context during field initialisation, which runs before the
         * constructor body that attaches it to the RecyclerView.
         */
        GoodsHAdapter goodsHAdapter = new GoodsHAdapter(context);

        public ViewHolderNine(View itemView) {
            super(itemView);
            global_item_recy = (RecyclerView) itemView.findViewById(R.id.global_item_recy);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            global_item_recy.setLayoutManager(layoutManager);
            global_item_recy.setAdapter(goodsHAdapter);
        }
    }

    /**
     * Holds the flex container for type-10 goods cards, found by the same id as in ViewHolderSix.
     */
    private class ViewHolderTen extends RecyclerView.ViewHolder {
        FlexboxLayout flexboxLayout;

        ViewHolderTen(View itemView) {
            super(itemView);
            flexboxLayout = (FlexboxLayout) itemView.findViewById(R.id.angle_item_flex);
        }
    }

    /**
     * Holds the type-11 image and its margin container.
     */
    private class ViewHolderEleven extends RecyclerView.ViewHolder {
        ImageView global_item_gift;
        LinearLayout special_eleven_liner;

        ViewHolderEleven(View itemView) {
            super(itemView);
            global_item_gift = (ImageView) itemView.findViewById(R.id.global_item_gift);
            special_eleven_liner = (LinearLayout) itemView.findViewById(R.id.special_eleven_liner);
        }
    }

    /**
     * Used for model ids without a layout; binding sets only its tag, so it shows nothing and
     * applies no margin.
     */
    private class ViewHolderEmpty extends RecyclerView.ViewHolder {
        ViewHolderEmpty(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped row view and the position taken from its tag in onClick.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
