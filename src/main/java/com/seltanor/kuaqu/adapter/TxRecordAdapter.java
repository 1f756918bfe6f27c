/*
 * Shows a list of records, each with an amount, a status text and a time, and picks the status
 * colour and an action button from the record's type string. A type "1" record gets a cancel
 * button that sends the record's log id through HttpUtil.getService.qxtx. On a result of "1", the
 * row and the record are both switched to the type "3" look. A type "4" record gets a button that
 * opens a QQ chat with the number held in kfqq. The caller owns the list through setList or
 * addList and must notify the adapter itself, since neither method does.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.TxRecordBean;
import com.seltanor.kuaqu.util.kefu;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TxRecordAdapter extends RecyclerView.Adapter<TxRecordAdapter.TxRecordViewHolder> {

    private Context context;
    /**
     * Starts as an empty list so addList works before any setList; after setList the adapter holds
     * the caller's own list, and getList hands back that same live list.
     */
    private List<TxRecordBean.ListBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Read only when a type "4" button is tapped, so a value set after the rows are bound still
     * takes effect.
     */
    private String kfqq;


    public TxRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<TxRecordBean.ListBean> getList() {
        return list;
    }

    public void setList(List<TxRecordBean.ListBean> list) {
        this.list = list;
    }

    /**
     * Appends in place and does not notify; a null list is ignored.
     */
    public void addList(List<TxRecordBean.ListBean> l) {
        if (l != null) {
            list.addAll(l);
        }
    }

    public String getKfqq() {
        return kfqq;
    }

    public void setKfqq(String kfqq) {
        this.kfqq = kfqq;
    }


    @Override
    public TxRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TxRecordViewHolder(inflater.inflate(R.layout.item_tixian, parent, false));
    }

    @Override
    public void onBindViewHolder(final TxRecordViewHolder holder, final int position) {
        holder.money.setText("金额 ¥" + list.get(position).getMoney());
        holder.state.setText(list.get(position).getTypeText());
        holder.date.setText(list.get(position).getAddtime());
        // A null type throws a NullPointerException here, as switch on a String does; a type
        // outside "1" to "4" changes neither the status colour nor the button.
        switch (list.get(position).getType()) {
            case "1":
                holder.state.setTextColor(context.getResources().getColor(R.color.blue));
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText("取消提现");
                // The cancel request reads the record this holder shows when it is tapped.
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record is captured as final so the asynchronous callback updates
                        // this exact object even if the list or the holder's position changes
                        // before the reply arrives.
                        final TxRecordBean.ListBean record = list.get(holder.getAdapterPosition());
                        HttpUtil
                                .getService
                                .qxtx(record.getLogId())
                                .enqueue(new Callback<SmsBean>() {
                                    @Override
                                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                        // A null body, such as on a non-success HTTP response,
                                        // leaves the row unchanged and shows no message.
                                        if (response.body()!=null){
                                            if ("1".equals(response.body().getResult()))
                                            {
                                                // The record becomes type "3" too, so a rebind, of
                                                // this row or of whichever row shows it now, keeps
                                                // it cancelled.
                                                holder.button.setVisibility(View.INVISIBLE);
                                                // The holder's views are updated at once so the row
                                                // changes before the full rebind below runs.
                                                holder.state.setTextColor(context.getResources().getColor((R.color.jiuba)));
                                                holder.state.setText("已取消");
                                                record.setType("3");
                                                record.setTypeText("已取消");
                                                // Rebinds every row, and since the record's type is
                                                // now "3", the row is drawn through the type "3"
                                                // branch.
                                                notifyDataSetChanged();
                                            }else{
                                                // Any result other than "1" shows the server's
                                                // message and leaves the record as type "1".
                                                Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<SmsBean> call, Throwable t) {
                                        // Runs when the request never got a response, for example
                                        // because there is no connection.
                                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
                break;
            case "2":
                holder.state.setTextColor(context.getResources().getColor(R.color.order_red));
                holder.button.setVisibility(View.INVISIBLE);
                break;
            case "3"://已取消
                holder.state.setTextColor(context.getResources().getColor(R.color.jiuba));
                holder.button.setVisibility(View.INVISIBLE);
                break;
            case "4":
                holder.state.setTextColor(context.getResources().getColor(R.color.order_red));
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText("联系客服");
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked first because startActivity with a URI that no installed app
                        // handles would throw ActivityNotFoundException.
                        if (kefu.isQQClientAvailable(context)) {
                            // Builds a QQ chat URI from kfqq; for example, kfqq "12345" gives
                            // uin=12345 at the end.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + kfqq;
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } else {
                            Toast.makeText(context, "没有安装QQ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the four views found once per inflated row; the action button is a TextView.
     */
    class TxRecordViewHolder extends RecyclerView.ViewHolder {
        TextView date, money, state, button;

        public TxRecordViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            money = (TextView) itemView.findViewById(R.id.money);
            state = (TextView) itemView.findViewById(R.id.state);
            button = (TextView) itemView.findViewById(R.id.button);
        }
    }
}
