/*
 * Part of the shop server's replacement: the orders. An order's state is one digit, and the app's
 * order lists ask by a string of them ("1", "3", "7", "45"; "0" for all but deleted ones).
 * It moves only as the routes (or a test, for payment and shipping) move it.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Orders {

    public static final int UNPAID = 1;
    public static final int PAID = 3;
    public static final int SHIPPED = 7;
    public static final int RECEIVED = 4;
    public static final int EVALUATED = 5;
    public static final int CANCELLED = 8;
    public static final int DELETED = 9;

    public static class Item {
        public String goodsId;
        public String name;
        public String img;
        public String price;
        public int num;
    }

    /** One line of a shipment's trace. */
    public static class Trace {
        public final long time;
        public final String text;

        public Trace(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    public static class Order {
        public String id;
        public String orderSn;
        public String phone;
        public int state = UNPAID;
        public List<Item> items = new ArrayList<>();
        public String addressName = "";
        public String addressTel = "";
        public String address = "";
        public BigDecimal goodsMoney = BigDecimal.ZERO;
        public BigDecimal freight = BigDecimal.ZERO;
        public BigDecimal couponMoney = BigDecimal.ZERO;
        public String couponId = "";
        public String remark = "";
        public String payType = "";
        public long createTime = System.currentTimeMillis();
        public long payTime;
        /** Logistics, kept with the order from when it is shipped: carrier, waybill, carrier's phone, trace (oldest first). */
        public long shipTime;
        public String shipCompany = "";
        public String shipNo = "";
        public String shipTel = "";
        public List<Trace> shipTrace = new ArrayList<>();

        /** What is to pay. */
        public BigDecimal total() {
            return goodsMoney.add(freight).subtract(couponMoney).max(BigDecimal.ZERO);
        }
    }

    /** All orders, oldest first. */
    public static final List<Order> all = new ArrayList<>();
    private static int nextId = 1;

    public static Order create(String phone) {
        Order order = new Order();
        order.id = String.valueOf(nextId++);
        order.orderSn = String.format("KQ%d%04d", order.createTime / 1000, Integer.parseInt(order.id) % 10000);
        order.phone = phone;
        all.add(order);
        return order;
    }

    public static Order find(String phone, String id) {
        for (Order o : all) {
            if (o.id.equals(id) && o.phone.equals(phone) && o.state != DELETED) {
                return o;
            }
        }
        return null;
    }

    /** The user's orders in any of the states the type lists ("0": all but deleted), newest first. */
    public static List<Order> list(String phone, String type) {
        List<Order> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Order o = all.get(i);
            if (o.phone.equals(phone) && o.state != DELETED
                    && (type.equals("0") || type.indexOf((char) ('0' + o.state)) >= 0)) {
                out.add(o);
            }
        }
        return out;
    }
}
