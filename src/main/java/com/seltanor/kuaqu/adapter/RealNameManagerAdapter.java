/*
 * Shows a list of real-name identity records, each with a masked ID number, two remaining spending
 * limits, front and back images and a default marker. The hosting RealNameManagerActivity supplies
 * the list through setList, and the context is cast to that activity, so the adapter only works
 * inside it. When that activity was started with the extra click set to "ok", tapping a row
 * returns the record's name and card with result code 2 and closes the activity. Row buttons set
 * the default record, open a limits page, delete a record or start an edit, and the set-default
 * and delete actions go to the server through HttpUtil.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.seltanor.kuaqu.activity.CertificationActivity;
import com.seltanor.kuaqu.activity.RealNameManagerActivity;
import com.seltanor.kuaqu.activity.WebActivity;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.RealNameBean;
import com.seltanor.kuaqu.response.SmsBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RealNameManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setList is called; after that it is the
     * caller's own list, which setUncheck and the delete callback change in place.
     */
    private List<RealNameBean.ListBean> list=new ArrayList<>();
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * The check and uncheck icons are loaded once here and shared by every row rather than decoded
     * on each bind.
     */
    private Drawable check;
    private Drawable uncheck;

    public RealNameManagerAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Configures the shared ImageLoader singleton with default settings; the search and shop
        // adapters do the same in their constructors.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
        check = context.getResources().getDrawable(R.mipmap.real_checkpng);
        uncheck = context.getResources().getDrawable(R.mipmap.real_uncheck);
        // setCompoundDrawables draws nothing for a drawable without bounds, so both icons are
        // sized to their minimum size once here.
        check.setBounds(0,0,check.getMinimumWidth(),check.getMinimumHeight());
        uncheck.setBounds(0,0,uncheck.getMinimumWidth(),uncheck.getMinimumHeight());
    }
    /**
     * Stores the reference without notifying, so the caller must call notifyDataSetChanged for the
     * rows to refresh.
     */
    public void setList(List<RealNameBean.ListBean> list){
        this.list=list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_name_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Cards of 14 characters or fewer are shown as they are.
            String id=list.get(position).getCard();
            // For an 18-character card ABCDEFGHIJKLMNOPQR, substring(0,3) keeps ABC, eleven
            // asterisks cover indexes 3 to 13 and substring(14) keeps OPQR, giving
            // ABC***********OPQR, still 18 characters long.
            if (list.get(position).getCard().length()>14){
               id= list.get(position).getCard().substring(0,3)+"***********"+list.get(position).getCard().substring(14);
            }
            ((ViewHolder) holder).idNum.setText("身份证号:"+id);
            ((ViewHolder) holder).name.setText(list.get(position).getName());
            ((ViewHolder) holder).day.setText("当日消费剩余额度：¥"+list.get(position).getDMoney());
            ((ViewHolder) holder).year.setText("年度消费剩余额度：¥"+list.get(position).getMMoney());
            // The front and back images are fetched by URL and use the cache options set in the
            // constructor.
            imageLoader.displayImage(list.get(position).getZImg(), ((ViewHolder) holder).ahead, options);
            imageLoader.displayImage(list.get(position).getFImg(), ((ViewHolder) holder).back, options);
            // Only the string "1" marks the default record; any other value, including null, shows
            // the unchecked icon.
            if("1".equals(list.get(position).getDefaultAddress())){
                ((ViewHolder) holder).choose.setCompoundDrawables(check,null,null,null);
            }
            else {
                ((ViewHolder) holder).choose.setCompoundDrawables(uncheck,null,null,null);
            }
            // Row taps return a record only when the activity's launching intent carries click
            // equal to "ok"; otherwise the listener is set to null, so a recycled row does not
            // keep a handler from an earlier bind.
            if (((RealNameManagerActivity)context).getIntent().getStringExtra("click")!=null&&((RealNameManagerActivity)context).getIntent().getStringExtra("click").equals("ok")){
                ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("name", list.get(position).getName());
                        // The result carries the full card number, not the masked text shown in
                        // the row.
                        intent.putExtra("card", list.get(position).getCard());
                        ((RealNameManagerActivity)context).setResult(2, intent);
                        ((RealNameManagerActivity)context).finish();

                    }
                });
            }
            else {
                ((ViewHolder) holder).itemView.setOnClickListener(null);
            }



        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Marks every record as not default in memory without notifying; the set-default click sets
     * the new default and refreshes right after.
     */
    public void setUncheck(){
        int size=list.size();
        for (int i=0;i<size;i++){
            list.get(i).setDefaultAddress("0");
        }
    }

    /**
     * Holds one row's views and handles its four buttons with a single listener, telling them
     * apart by view id.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView name;
        TextView idNum;
        TextView day;
        TextView year;
        TextView choose;
        ImageView ahead;
        ImageView back;
        ImageView info;
        ImageView delete;
        ImageView editor;
        public ViewHolder(View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.real_name);
            idNum=(TextView)itemView.findViewById(R.id.real_id);
            day=(TextView)itemView.findViewById(R.id.real_day);
            year=(TextView)itemView.findViewById(R.id.real_year);
            choose=(TextView)itemView.findViewById(R.id.real_use_this);
            ahead=(ImageView) itemView.findViewById(R.id.real_ahead);
            back=(ImageView)itemView.findViewById(R.id.real_back);
            info=(ImageView)itemView.findViewById(R.id.real_info);
            delete=(ImageView)itemView.findViewById(R.id.real_delete);
            editor=(ImageView)itemView.findViewById(R.id.real_editor);
            choose.setOnClickListener(this);
            info.setOnClickListener(this);
            delete.setOnClickListener(this);
            editor.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.real_use_this:
                    // The default flag is cleared on all records and set on the tapped one before
                    // the server replies, so the checkmark moves at once, and the local change
                    // stays whatever the server answers.
                    setUncheck();
                    list.get(getPosition()).setDefaultAddress("1");
                    notifyDataSetChanged();
                    // The server is told which record became default by its card id; a result of
                    // "1" shows a success toast and any other result shows a failure toast.
                    HttpUtil.getService.setDefault(list.get(getPosition()).getCardId()).enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            // Retrofit gives a null body for a non-2xx response, and such a reply
                            // ends here with no message.
                            if (response.body() == null) {
                                return;
                            }
                            if("1".equals(response.body().getResult())){
                                Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(context,"修改失败",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {

                        }
                    });

                    break;
                // Opens WebActivity with a fixed title and a fixed page address that explain the
                // spending limits.
                case R.id.real_info:
                    Intent intent=new Intent();
                    intent.setClass(context,WebActivity.class);
                    intent.putExtra("title","额度说明");
                    intent.putExtra("url","http://m.store.example/show.php?r=news/info&id=33");
                    context.startActivity(intent);


                    break;
                case R.id.real_delete:
                    // The record object is captured as final for the callback, and
                    // list.remove(Object) later drops the first element equal to it.
                    final RealNameBean.ListBean record=list.get(getPosition());
                    HttpUtil.getService.deleteCard(record.getCardId()).enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body() == null) {
                                return;
                            }
                            if("1".equals(response.body().getResult())){
                                // The record tapped is removed, wherever it is in the list when
                                // the reply arrives.
                                list.remove(record);
                                notifyDataSetChanged();
                            }
                            else {
                                // When the server refuses the delete, its own message is shown and
                                // the list is left unchanged.
                                Toast.makeText(context,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {

                        }
                    });

                    break;
                case R.id.real_editor:
                    // The edit screen gets the record's name, card id and card, the front and back
                    // image URLs twice (as ahead/back and as zImg/fImg), and type 2.
                    Intent intent1=new Intent(context,CertificationActivity.class);
                    intent1.putExtra("name",list.get(getPosition()).getName());
                    intent1.putExtra("id",list.get(getPosition()).getCardId());
                    intent1.putExtra("card",list.get(getPosition()).getCard());
                    intent1.putExtra("ahead",list.get(getPosition()).getZImg());
                    intent1.putExtra("back",list.get(getPosition()).getFImg());
                    intent1.putExtra("zImg",list.get(getPosition()).getZImg());
                    intent1.putExtra("fImg",list.get(getPosition()).getFImg());
                    intent1.putExtra("type",2);
                    // For a result, so that the list reloads after the edit.
                    ((RealNameManagerActivity)context).startActivityForResult(intent1, 1);


                    break;
            }

        }
    }


}
