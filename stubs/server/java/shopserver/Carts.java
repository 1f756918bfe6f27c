/*
 * Part of the shop server's replacement: each user's cart and favourites, shared by the routes of
 * the detail page, the cart and the favourites page.
 */
package shopserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Carts {

    public static class Line {
        public String goodsId;
        public int num;
    }

    /** Cart lines by phone, in the order they were added. */
    public static final Map<String, List<Line>> carts = new HashMap<>();
    /** Favourite goods ids by phone, newest last. */
    public static final Map<String, List<String>> favourites = new HashMap<>();

    public static List<Line> cart(String phone) {
        return carts.computeIfAbsent(phone, p -> new ArrayList<>());
    }

    public static List<String> favourites(String phone) {
        return favourites.computeIfAbsent(phone, p -> new ArrayList<>());
    }

    /** Adds num of the goods to the cart, onto its line if it has one. */
    public static void add(String phone, String goodsId, int num) {
        for (Line line : cart(phone)) {
            if (line.goodsId.equals(goodsId)) {
                line.num += num;
                return;
            }
        }
        Line line = new Line();
        line.goodsId = goodsId;
        line.num = num;
        cart(phone).add(line);
    }

    /** Goods pieces in the cart, for the cart badges. */
    public static int count(String phone) {
        int n = 0;
        for (Line line : cart(phone)) {
            n += line.num;
        }
        return n;
    }
}
