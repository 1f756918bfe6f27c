/*
 * Builds a scrolling order summary from three row types: one address header at position 0, one row
 * per ordered item, and one summary row at the end. The summary row shows shipping fee, total,
 * tax, coupon, balance, a nested discount list, a remark box with a character counter, and a
 * customer-service link. The owning screen fills the address, goods, fees and text fields through
 * the setters before binding, because binding reads them directly. Taps on the header and on the
 * coupon line start other screens for a result, and onActivityResult rewrites the header from the
 * returned extras. The balance checkbox reports its state on EventBus instead of through a
 * callback.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.AddressActivity;
import com.seltanor.kuaqu.activity.OrderDetailActivity;
import com.seltanor.kuaqu.activity.YouHuiActivity;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.response.ManJianAdapter;
import com.seltanor.kuaqu.response.OrderEvent;
import com.seltanor.kuaqu.response.YOrderBean;
import com.seltanor.kuaqu.ui.NoScrollRecycler;
import com.seltanor.kuaqu.util.QiYu;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnActivityResultListener so an address result can be handed to onActivityResult,
 * which updates the header row in place without rebinding the list.
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PreferenceManager.OnActivityResultListener {


    public void setMoneyChangeListner(MoneyChangeListner moneyChangeListner) {
        this.moneyChangeListner = moneyChangeListner;
    }

    private MoneyChangeListner moneyChangeListner;

    /**
     * Returns the remark box of the most recently created summary row, which the ViewHolderBottom
     * constructor assigns; it stays null until that row has been created.
     */
    public EditText getEdit() {
        return edit;
    }

    public void setEdit(EditText edit) {
        this.edit = edit;
    }

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder switches on.
     */
    private final int  TOP=1;
    private final int BOTTOM=2;
    private final int GOODS=3;

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Ordered items; the size of this list sets both the row count and the position of the summary
     * row.
     */
    private List<YOrderBean.GoodsListBean> listBeen;

    private EditText edit;
    private boolean setFlag;

    public boolean getSetFlag() {
        return setFlag;
    }

    public void setSetFlag(boolean setFlag) {
        this.setFlag = setFlag;
    }

    public List<YOrderBean.MjIdTypeListBean> getList() {
        return list;
    }

    public void setList(List<YOrderBean.MjIdTypeListBean> list) {
        this.list = list;
    }

    /**
     * Discount rules that each summary row hands to its nested ManJianAdapter when that row is
     * created.
     */
    private List<YOrderBean.MjIdTypeListBean> list;
    /**
     * Sent as the "money" extra to the coupon screen.
     */
    private String toYhMoney;
    /**
     * Text shown in the summary row's coupon line.
     */
    private String yhTitle;

    public String getToYhMoney() {
        return toYhMoney;
    }
    public void setToYhMoney(String toYhMoney) {
        this.toYhMoney = toYhMoney;
    }
    public void setYhTitle(String yhTitle) {
        this.yhTitle = yhTitle;
    }
    private String yhqName = "未使用优惠券";
    public String getYhqName() {
        return yhqName;
    }
    public void setYhqName(String yhqName) {
        this.yhqName = yhqName;
    }

    public String getFreeMoney() {
        return freeMoney;
    }
    public void setFreeMoney(String freeMoney) {
        this.freeMoney = freeMoney;
    }
    private String freeMoney;
    /**
     * Maximum remark length, also used as the total in the counter; for example, 12 typed
     * characters show "38/50".
     */
    private int num = 50;
    /**
     * Rebuilt every time the summary row binds.
     */
    SpannableString msp = null;
    /**
     * A single instance, refilled from shared preferences on every customer-service tap.
     */
    private YSFUserInfo userInfo = new YSFUserInfo();

    public float getJmoney() {
        return jmoney;
    }
    public void setJmoney(float jmoney) {
        this.jmoney = jmoney;
    }
    private float jmoney;

    public float getAllMoney() {
        return allMoney;
    }

    public float getAllTax() {
        return allTax;
    }

    public void setAllMoney(float allMoney) {
        this.allMoney = allMoney;
    }
    public void setAllTax(float allTax) {
        this.allTax = allTax;
    }
    public void setKdMoney(String kdMoney) {
        this.kdMoney = kdMoney;
    }
    /**
     * Shown as "￥" followed by the float's default string, so 12.5f shows "￥12.5".
     */
    private float allMoney=0;

    public YOrderBean.AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(YOrderBean.AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    private float allTax=0;
    private YOrderBean.AddressBean addressBean;
    /**
     * Must hold a numeric string by the time the summary row binds, because binding parses it with
     * Double.parseDouble.
     */
    private String kdMoney;
    private String memo;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public List<YOrderBean.GoodsListBean> getListBeen() {
        return listBeen;
    }

    public void setListBeen(List<YOrderBean.GoodsListBean> listBeen) {
        this.listBeen = listBeen;
    }

    private OrderDetailActivity activity;
    /**
     * Both lists start empty, so the adapter reports no rows until setListBeen supplies items. The
     * shared ImageLoader is initialised with the default configuration, and the display options
     * show a placeholder while loading and cache images in memory and on disk.
     */
    public OrderDetailAdapter(Context context, OrderDetailActivity activity) {
        list = new ArrayList<>();
        listBeen=new ArrayList<>();
        this.activity=activity;
        this.context=context;
        layoutInflater= LayoutInflater.from(context);
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.image_120) // resource or drawable
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        switch (viewType){
            case TOP:
                // The header holder is also kept in top so that onActivityResult can write to its
                // views later.
                top=new ViewHolderTop(layoutInflater.inflate(R.layout.item_order_top,parent,false));
                holder=top;
                break;
            case BOTTOM:
                holder=new ViewHolderBottom(layoutInflater.inflate(R.layout.item_order_bottom,parent,false));
                break;
            case GOODS:
                holder=new ViewHolderGoods(layoutInflater.inflate(R.layout.item_order_goods,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header reads addressBean directly, so the address must be set before this row binds.
        if(holder instanceof ViewHolderTop){
            ((ViewHolderTop)holder).name.setText(addressBean.getName()+"     "+addressBean.getTel());
            ((ViewHolderTop)holder).location.setText(addressBean.getAddress());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    // Opens the address picker with type 1 and request code 1, started through the
                    // stored activity.
                    intent.setClass(context, AddressActivity.class);
                    intent.putExtra("type",1);
                    activity.startActivityForResult(intent,1);
                }
            });
        }
        else if(holder instanceof ViewHolderBottom){
            // A positive fee gets the free-shipping threshold note appended; for example, "10"
            // shows the note and "0" does not.
            if(Double.parseDouble(kdMoney)>0){
                ((ViewHolderBottom)holder).kuaidi.setText("快递 邮费："+"￥"+kdMoney+" (满88元包邮)");
            }else{
                ((ViewHolderBottom)holder).kuaidi.setText("快递 邮费："+"￥"+kdMoney);
            }
            ((ViewHolderBottom)holder).money.setText("￥"+allMoney);
            ((ViewHolderBottom)holder).tax.setText("+￥"+allTax);
            ((ViewHolderBottom) holder).account_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The checkbox state is not stored here; it goes out as an OrderEvent on the
                    // default EventBus for any subscriber to handle.
                    EventBus.getDefault().post(new OrderEvent(isChecked));
                }
            });
            ((ViewHolderBottom)holder).account_balance.setText("可用余额为 "+getFreeMoney());
            msp =new SpannableString("如需商品发票请联系在线客服");
            // Characters 9 to 12, the last four of this 13-character text, are coloured blue and
            // underlined, though the click listener covers the whole view.
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new UnderlineSpan(), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ViewHolderBottom)holder).concart_people.setText(msp);
            ((ViewHolderBottom)holder).concart_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String title = "跨区客服";
                    // The consult source carries empty strings, and product details are sent on
                    // every open and shown in the chat.
                    ConsultSource source = new ConsultSource("", "", "");
                    ProductDetail.Builder builder = new ProductDetail.Builder();
                    builder.setAlwaysSend(true);// 每次点击咨询按钮都重新发送商品信息,false表示只在会话开始时发送一次
                    builder.setShow(1);// 是否显示商品详情，0:否，1:是，默认1
                    source.productDetail = builder.create();
                    // The user id and profile data are read from shared preferences on each tap,
                    // so the chat gets whatever values are currently stored.
                    userInfo.userId = SharedPreferencesUtil.getString(App.getInstance(),App.username);
                    userInfo.data = QiYu.userInfoData(SharedPreferencesUtil.getString(App.getInstance(),"name"),SharedPreferencesUtil.getString(App.getInstance(),App.username),"","商品详情",SharedPreferencesUtil.getString(App.getInstance(),"userImg")).toJSONString();
                    // When the service is not available, the tap does nothing.
                    if (Unicorn.isServiceAvailable()) {
                        Unicorn.setUserInfo(userInfo);
                        Unicorn.openServiceActivity(context, title, source);
                    }
                }
            });
            ((ViewHolderBottom)holder).youhuiquan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the coupon screen with the amount and flag 2 under request code 0; the
                    // cast requires context to be an OrderDetailActivity.
                    Intent intent=new Intent(context,YouHuiActivity.class);
                    intent.putExtra("money",toYhMoney);
                    intent.putExtra("flag",2);
                    ((OrderDetailActivity) context).startActivityForResult(intent,0);
                }
            });
            ((ViewHolderBottom)holder).yhq.setText(yhTitle);
            ((ViewHolderBottom) holder).account_text_num.setText(num + "/" + num);
            ((ViewHolderBottom)holder).account_remind_edit.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                private int selectionStart;
                private int selectionEnd;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    temp = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows the characters left; with 12 characters typed it reads
                    // "38/50".
                    int number = num - s.length();
                    ((ViewHolderBottom)holder).account_text_num.setText(number + "/" + num);
                    selectionStart = ((ViewHolderBottom)holder).account_remind_edit.getSelectionStart();
                    selectionEnd = ((ViewHolderBottom)holder).account_remind_edit.getSelectionEnd();
                    // Past num characters, the range from one before the cursor to the selection
                    // end is deleted; typing a 51st character at the end gives selectionStart 51,
                    // so index 50 is removed.
                    if (temp.length() > num) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        ((ViewHolderBottom)holder).account_remind_edit.setText(s);
                        ((ViewHolderBottom)holder).account_remind_edit.setSelection(tempSelection);
                    }
                }

            });
        }
        else if(holder instanceof ViewHolderGoods){
            // Item rows are offset by one because position 0 is the header; position 1 shows
            // listBeen item 0.
            imageLoader.displayImage(listBeen.get(position-1).getGoodsImg(),((ViewHolderGoods)holder).imageView,options);
            ((ViewHolderGoods)holder).name.setText(listBeen.get(position-1).getGoodsName());
            ((ViewHolderGoods)holder).number.setText("x "+listBeen.get(position-1).getGoodsNum());
            ((ViewHolderGoods)holder).money.setText("￥"+listBeen.get(position-1).getGoodsPrice());
            ((ViewHolderGoods)holder).guige.setText("规格:"+listBeen.get(position-1).getmName());
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the header or summary; otherwise the count
        // is header plus items plus summary, so 3 items give 5 rows.
        return listBeen.size()==0?0:listBeen.size()+2;
    }

    @Override
    public int getItemViewType(int position) {

        int type=0;
        // With 3 items, position 0 is TOP, position 4 is BOTTOM, and positions 1 to 3 are GOODS.
        if(position==0){
            type=TOP;
        }else if(position ==listBeen.size()+1){
            Log.e("ssop", "---->"+(listBeen.size()+1) );
            type=BOTTOM;
        }else{
            type=GOODS;
        }
        return type;
    }

    class ViewHolderTop extends RecyclerView.ViewHolder{
        TextView name;
        TextView location;
        public ViewHolderTop(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.item_top_name);
            location=itemView.findViewById(R.id.item_top_location);
        }
    }

    class ViewHolderBottom extends RecyclerView.ViewHolder{
        TextView yhq;
        View youhuiquan;
        TextView kuaidi,money,tax;
        NoScrollRecycler rec;
        TextView concart_people;
        CheckBox account_check;
        TextView account_balance;
        TextView account_text_num;
        EditText account_remind_edit;
        ManJianAdapter adapter;
        public ViewHolderBottom(View itemView) {
            super(itemView);
            yhq=itemView.findViewById(R.id.youhuiquan_info);
            youhuiquan=itemView.findViewById(R.id.youhuiquan);
            kuaidi=itemView.findViewById(R.id.item_bottom_kuaidi);
            money=itemView.findViewById(R.id.item_bottom_monmey);
            tax=itemView.findViewById(R.id.item_bottom_shui);
            rec=itemView.findViewById(R.id.rec);
            concart_people = itemView.findViewById(R.id.concart_people);
            account_check = itemView.findViewById(R.id.account_check);
            account_balance = itemView.findViewById(R.id.account_balance);
            account_text_num = itemView.findViewById(R.id.account_text_num);
            account_remind_edit = itemView.findViewById(R.id.account_remind_edit);
            // Each new summary holder overwrites the outer edit field, so getEdit returns the
            // newest remark box.
            setEdit(account_remind_edit);
            // Turns off nested scrolling so the inner discount list does not scroll on its own
            // inside the outer list.
            rec.setNestedScrollingEnabled(false);
            adapter=new ManJianAdapter(context);
            rec.setLayoutManager(new LinearLayoutManager(context));
            rec.setAdapter(adapter);
            // The discount list is handed over only here, when the holder is created, not on each
            // bind.
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }

    class ViewHolderGoods extends RecyclerView.ViewHolder{

    TextView  guige;
        ImageView imageView;
    TextView  name;
    TextView money;
    TextView number;
        public ViewHolderGoods(View itemView) {
            super(itemView);
            guige=itemView.findViewById(R.id.goods_guige);
            imageView=itemView.findViewById(R.id.goods_image);
            name=itemView.findViewById(R.id.goods_name);
            money=itemView.findViewById(R.id.goods_money);
            number=itemView.findViewById(R.id.goods_number);
        }
    }
    /**
     * The last header holder created; onActivityResult writes into it.
     */
    ViewHolderTop top;
    /**
     * Ignores the request and result codes and copies the "name", "tel" and "location" extras into
     * the header views; it needs top to exist and data to be non-null, and it always returns
     * false.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        top.name.setText(data.getStringExtra("name")+"     "+data.getStringExtra("tel"));
        top.location.setText(data.getStringExtra("location"));
        return false;
    }
    /**
     * The callback type stored by setMoneyChangeListner.
     */
    public interface MoneyChangeListner{
        public void moneyChange();
    }
}
