/*
 * Calls the app's Retrofit service directly against the test server to check which order actions
 * each state allows, and how the order list pages and filters. OrderSetup logs a phone in and
 * seeds orders in a given state. msg runs a call synchronously and returns the server's message.
 */
package com.seltanor.kuaqu.activity;

import static com.seltanor.kuaqu.http.HttpUtil.getService;
import static org.junit.Assert.assertEquals;

import com.seltanor.kuaqu.AppTestRunner;
import com.seltanor.kuaqu.OrderSetup;
import com.seltanor.kuaqu.Wait;
import com.seltanor.kuaqu.response.OrderBean;
import com.seltanor.kuaqu.response.SmsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import shopserver.Orders;

/** The rules the order screens rest on, through the app's own calls. */
@RunWith(AppTestRunner.class)
public class OrderRulesTest {

    @Before
    public void setUp() {
        Wait.server();
    }

    private static String msg(Call<SmsBean> call) throws IOException {
        // execute blocks on the test thread until the server answers.
        return call.execute().body().getMsg();
    }

    @Test
    public void anOrderMovesOnlyAsItsButtonsImply() throws Exception {
        OrderSetup.login("13860000201");
        Orders.Order paid = OrderSetup.order("13860000201", Orders.PAID, "101");
        Orders.Order shipped = OrderSetup.order("13860000201", Orders.SHIPPED, "101");
        // This order belongs to another phone, so cancelling it as the logged-in user gives
        // not-found and must leave its state UNPAID.
        Orders.Order notMine = OrderSetup.order("13860000299", Orders.UNPAID, "101");
        assertEquals("该订单不能取消", msg(getService.cancelOrder(paid.id)));
        assertEquals("该订单不能确认收货", msg(getService.qrshouhuo(paid.id)));
        assertEquals("该订单不能删除", msg(getService.orderDelete(shipped.id)));
        assertEquals("该订单不能评价", msg(getService.pingjia("{\"orderId\":\"" + shipped.id
                + "\",\"goods\":[{\"goodsId\":\"101\",\"content\":\"好\"}]}")));
        assertEquals("订单不存在", msg(getService.cancelOrder(notMine.id)));
        assertEquals(Orders.UNPAID, notMine.state);
        assertEquals("暂无物流信息", getService.wuliu(paid.id).execute().body().getMsg());

        // Confirming receipt moves the shipped order to RECEIVED. An evaluation whose content is
        // only a space is still refused, so the state stays RECEIVED.
        assertEquals("确认收货成功", msg(getService.qrshouhuo(shipped.id)));
        assertEquals("请填写评价内容", msg(getService.pingjia("{\"orderId\":\"" + shipped.id
                + "\",\"goods\":[{\"goodsId\":\"101\",\"content\":\" \"}]}")));
        assertEquals(Orders.RECEIVED, shipped.state);
    }

    @Test
    public void listsPageByTenAndKeepToTheirStates() throws Exception {
        OrderSetup.login("13860000202");
        // Eleven unpaid orders plus one evaluated make 12 listed orders, since the deleted one is
        // left out. With ten per page, that gives 10 on page 0 and 2 on page 1.
        for (int i = 0; i < 11; i++) {
            OrderSetup.order("13860000202", Orders.UNPAID, "101");
        }
        Orders.Order done = OrderSetup.order("13860000202", Orders.EVALUATED, "102");
        OrderSetup.order("13860000202", Orders.DELETED, "102");
        List<OrderBean.ListBean> first = getService.order("0", "0").execute().body().getList();
        assertEquals(10, first.size());
        // The evaluated order was seeded after the eleven unpaid ones and comes first, so the list
        // runs newest first.
        assertEquals(done.id, first.get(0).getOrderId());
        assertEquals(2, getService.order("0", "1").execute().body().getList().size());
        // Status "45" lists only the evaluated order, shown as finished, and its second page is
        // empty.
        List<OrderBean.ListBean> finished = getService.order("45", "0").execute().body().getList();
        assertEquals(1, finished.size());
        assertEquals("已完成", finished.get(0).getStatusText());
        assertEquals(0, getService.order("45", "1").execute().body().getList().size());
    }
}
