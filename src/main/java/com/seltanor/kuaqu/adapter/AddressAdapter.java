/*
 * Shows the user's saved addresses in AddressActivity and handles the actions on each row. Binding
 * fills each row with the name, a masked phone number, the full address, a default mark and an
 * optional coloured label. In select mode (type 1), tapping a row sends that address back to the
 * calling screen and closes the activity. Each row's delete, edit and set-default buttons go
 * through one ViewHolder.onClick. Delete uses a single confirmation dialog shared by all rows,
 * with the target row held in deletePosition. Edit opens UpdateAddressActivity for a result, and
 * set-default updates the list at once and then tells the server.
 */
package com.seltanor.kuaqu.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.AddressActivity;
import com.seltanor.kuaqu.activity.OrderDetailActivity;
import com.seltanor.kuaqu.activity.UpdateAddressActivity;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.AddressBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setList is called. setList swaps in the
     * caller's list object, so removals made here also change the caller's list.
     */
    private List<AddressBean.ListBean> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Typed as AddressActivity rather than Context because row actions call setResult, finish and
     * startActivityForResult on it.
     */
    private AddressActivity context;
    /**
     * Created the first time a delete button is tapped, then reused for every row.
     */
    private Dialog deleteDialog;
    // item the shared delete dialog currently refers to
    private int deletePosition;

    /**
     * Both drawables get bounds in the constructor because setCompoundDrawables draws nothing for
     * a drawable without bounds.
     */
    private Drawable check;
    private Drawable uncheck;

    /**
     * Read when a row is tapped, not when it is bound. Only 1 makes a row tap return the address;
     * any other value leaves row taps with no effect.
     */
    private int type = 0;

    //0管理 1选择

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh it after swapping the list.
     */
    public void setList(List<AddressBean.ListBean> listBeen) {
        this.list = listBeen;
    }

    public AddressAdapter(AddressActivity context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        check = context.getResources().getDrawable(R.mipmap.real_checkpng);
        uncheck = context.getResources().getDrawable(R.mipmap.real_uncheck);
        check.setBounds(0,0,check.getMinimumWidth(),check.getMinimumHeight());
        uncheck.setBounds(0,0,uncheck.getMinimumWidth(),uncheck.getMinimumHeight());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Always true here, since onCreateViewHolder only creates this ViewHolder.
        if (holder instanceof ViewHolder) {

            ((ViewHolder) holder).name.setText(list.get(position).getName());
            ((ViewHolder) holder).address.setText(list.get(position).getProvinces() + "  " + list.get(position).getMunicipal() + "  " + list.get(position).getArea() + "  " + list.get(position).getAddress());
            // Numbers longer than 7 characters keep their first three characters and everything
            // from index 7 on. For example, 13812345678 becomes 138****5678 and 12345678 becomes
            // 123****8. Numbers of 7 characters or fewer are shown as they are.
            String s = list.get(position).getTel();
            if (s.length() > 7){
                s = list.get(position).getTel().substring(0,3)+"****"+list.get(position).getTel().substring(7);
            }
            ((ViewHolder) holder).telPhone.setText(s);

            // Only the exact string "1" counts as default; any other value, null included, shows
            // the unchecked drawable.
            if ("1".equals(list.get(position).getDefaultAddress())) {
                ((ViewHolder) holder).choose.setCompoundDrawables(check, null, null, null);
            } else {
                ((ViewHolder) holder).choose.setCompoundDrawables(uncheck, null, null, null);
            }

            if (list.get(position).getLabelText() != null && !list.get(position).getLabelText().equals("")) {
                ((ViewHolder) holder).address_label.setText(list.get(position).getLabelText());
            }

            // Color.parseColor must accept the label colour, for example "#FF6600". The label's
            // background is cast to GradientDrawable, so the item layout must give it a shape
            // background. The 1px stroke uses the same colour as the text.
            if (list.get(position).getLabelColor() != null && !list.get(position).getLabelColor().equals("")){
                ((ViewHolder) holder).address_label.setTextColor(Color.parseColor(list.get(position).getLabelColor()));
                GradientDrawable mGroupDrawable =
                        (GradientDrawable) ((ViewHolder) holder).address_label.getBackground();
                mGroupDrawable.setStroke(1, Color.parseColor(list.get(position).getLabelColor()));
            }

            // The listener keeps the position from this bind. It stays correct because every
            // change to the list here calls notifyDataSetChanged, which rebinds all rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (type == 1) {
                        Intent intent = new Intent();
                        intent.setClass(context, OrderDetailActivity.class);
                        intent.putExtra("address", list.get(position).getId());
                        // Joins the address parts with no separators, unlike the displayed text,
                        // which puts two spaces between them.
                        intent.putExtra("location", list.get(position).getProvinces() + list.get(position).getMunicipal() + list.get(position).getArea() + list.get(position).getAddress());
                        intent.putExtra("name", list.get(position).getName());
                        intent.putExtra("tel", list.get(position).getTel());

                        // Result code 1 plus finish hands the chosen address's id, location, name
                        // and phone back to whichever screen started AddressActivity for a result.
                        context.setResult(1, intent);
                        context.finish();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's list, context,
     * dialog and deletePosition directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView telPhone;
        TextView name;
        TextView address;
        TextView choose;
        ImageView delete;
        ImageView editor;
        TextView address_label;

        public ViewHolder(View itemView) {
            super(itemView);
            telPhone = itemView.findViewById(R.id.real_tel);
            name = itemView.findViewById(R.id.real_name);
            address = itemView.findViewById(R.id.real_id);
            choose = itemView.findViewById(R.id.real_use_this);
            delete = itemView.findViewById(R.id.real_delete);
            editor = itemView.findViewById(R.id.real_editor);
            address_label = itemView.findViewById(R.id.address_label);
            // One listener serves all three buttons, and onClick tells them apart by view id.
            choose.setOnClickListener(this);
            delete.setOnClickListener(this);
            editor.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.real_delete:
                    // Saved before the dialog opens because the confirm listener is built only
                    // once and reads this field when it is clicked.
                    deletePosition = getPosition();
                    if (deleteDialog == null) {
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_cart_delete, null);
                        deleteDialog = new Dialog(context, R.style.dialog);
                        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Taps outside the dialog do not close it; only its cancel and confirm
                        // buttons do.
                        deleteDialog.setCanceledOnTouchOutside(false);
                        deleteDialog.getWindow().setContentView(layout);
                        WindowManager.LayoutParams params = deleteDialog.getWindow().getAttributes();
                        // A width of 230.5dp is converted to pixels for this screen; the height
                        // follows the content.
                        params.width = ScreenUtils.dp2px(context, 230.5f);
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        deleteDialog.getWindow().setAttributes(params);
                        // A BitmapDrawable with no bitmap draws nothing, so the window's default
                        // background gives way to whatever the dialog layout draws itself.
                        deleteDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                        deleteDialog.getWindow().findViewById(R.id.logout_cancle).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.getWindow().findViewById(R.id.logout_sure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteDialog.dismiss();
                                // The shared dialog's listeners are built once, so the target row
                                // is read from deletePosition at click time and its address kept
                                // here, keeping this request tied to the row chosen when the
                                // dialog was confirmed.
                                final AddressBean.ListBean address = list.get(deletePosition);
                                // The delete call is asynchronous, and the row stays in the list
                                // until the server answers with result "1". A null body returns
                                // without any message.
                                HttpUtil.getService.deleteAddress(address.getId()).enqueue(new Callback<SmsBean>() {
                                    @Override
                                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                        if (response.body() == null) {
                                            return;
                                        }
                                        if ("1".equals(response.body().getResult())) {
                                            // The address sent is removed, wherever it is in the
                                            // list by now; notifyDataSetChanged rebinds every row
                                            // so click handlers pick up the shifted positions.
                                            list.remove(address);
                                            notifyDataSetChanged();
                                        } else {
                                            // Any result other than "1" shows the server's message
                                            // and leaves the list untouched.
                                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // A network failure shows nothing and leaves the list as it
                                    // was.
                                    @Override
                                    public void onFailure(Call<SmsBean> call, Throwable t) {

                                    }
                                });
                            }
                        });
                        deleteDialog.show();
                    } else {
                        // Later taps reuse the dialog already built; deletePosition was just
                        // updated, so confirming acts on this row.
                        deleteDialog.show();
                    }
                    break;
                case R.id.real_editor:
                    // Passes the row's fields so the edit screen can be filled in. The value 2
                    // goes under the key type, and the edit screen's result returns to
                    // AddressActivity under request code 1.
                    Intent intent = new Intent(context, UpdateAddressActivity.class);
                    intent.putExtra("cardid", list.get(getPosition()).getUserCardId());
                    intent.putExtra("addressId", list.get(getPosition()).getId());
                    intent.putExtra("name", list.get(getPosition()).getName());
                    intent.putExtra("tel", list.get(getPosition()).getTel());
                    intent.putExtra("area", list.get(getPosition()).getArea());
                    intent.putExtra("card", list.get(getPosition()).getCard());
                    intent.putExtra("provinces", list.get(getPosition()).getProvinces());
                    intent.putExtra("municipal", list.get(getPosition()).getMunicipal());
                    intent.putExtra("address", list.get(getPosition()).getAddress());
                    // The label text is sent under the key lableType, exactly as spelled here.
                    intent.putExtra("lableType", list.get(getPosition()).getLabelText());
                    intent.putExtra("defaultType", list.get(getPosition()).getDefaultAddress());
                    intent.putExtra("type", 2);
                    context.startActivityForResult(intent, 1);
                    break;
                case R.id.real_use_this:
                    // Updates the screen before asking the server: every row is unmarked, this row
                    // is marked and all rows are redrawn. A failed response only shows a toast and
                    // keeps the new local marks.
                    setUncheck();
                    list.get(getPosition()).setDefaultAddress("1");
                    notifyDataSetChanged();
                    // getPosition is read again after notifyDataSetChanged; the row has not moved,
                    // so the same item's id is sent.
                    HttpUtil.getService.setDefaultAddress(list.get(getPosition()).getId()).enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body() == null) {
                                return;
                            }
                            // Result "1" shows the success toast; any other result shows the
                            // failure toast.
                            if ("1".equals(response.body().getResult())) {
                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // A network failure shows nothing, even though the row already looks like
                        // the default.
                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Sets every item's default flag to "0" without redrawing, so the caller must notify the
     * adapter. An empty list does nothing.
     */
    public void setUncheck() {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.get(i).setDefaultAddress("0");
        }
    }
}
