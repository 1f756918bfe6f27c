package com.seltanor.kuaqu;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import java.io.IOException;
import java.math.BigDecimal;

import shopserver.Catalog;
import shopserver.Orders;
import shopserver.Store;

/**
 * Test set-up of the order tests: a user logged in through the app's own HTTP session, and orders
 * put straight into the server's order store, as ordering, paying and shipping would leave them.
 */
public final class OrderSetup {

    private OrderSetup() {
    }

    public static void login(String phone) throws IOException {
        synchronized (Store.class) {
            Store.addUser(phone, "secret");
        }
        assertEquals("1", HttpUtil.getService.Login(phone, "secret", "").execute().body().getResult());
        SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "1");
    }

    /** The view of a list's row, the list laid out on a phone-sized screen first. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** An order of one of each goods, in the state given. */
    public static Orders.Order order(String phone, int state, String... goodsIds) {
        synchronized (Store.class) {
            Orders.Order o = Orders.create(phone);
            for (String id : goodsIds) {
                Catalog.Goods g = Catalog.goods(id);
                Orders.Item item = new Orders.Item();
                item.goodsId = g.id;
                item.name = g.name;
                item.img = g.img;
                item.price = g.price;
                item.num = 1;
                o.items.add(item);
                o.goodsMoney = o.goodsMoney.add(new BigDecimal(g.price));
            }
            o.addressName = "张三";
            o.addressTel = phone;
            o.address = "上海市浦东新区世纪大道1号";
            o.state = state;
            if (state != Orders.UNPAID && state != Orders.CANCELLED) {
                o.payType = "alipay";
                o.payTime = System.currentTimeMillis();
            }
            if (state == Orders.SHIPPED || state == Orders.RECEIVED) {
                o.shipTime = System.currentTimeMillis();
                o.shipCompany = "顺丰速运";
                o.shipNo = "SF" + o.id + "0001";
                o.shipTel = "95338";
                o.shipTrace.add(new Orders.Trace(o.shipTime - 3600000, "已揽收"));
                o.shipTrace.add(new Orders.Trace(o.shipTime, "运输中，已到达上海转运中心"));
            }
            return o;
        }
    }
}
