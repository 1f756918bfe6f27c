/*
 * Part of the shop server's replacement: the catalogue (categories, countries, brands, goods,
 * shops, coupons) read from /seed/catalog.json. Stock and sales change as orders are made.
 */
package shopserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Catalog {

    public static class Category {
        public String gid;
        public String name;
        public String img;
        public List<Category> children = new ArrayList<>();
    }

    public static class Country {
        public String id;
        public String name;
        public String img;
    }

    public static class Brand {
        public String id;
        public String name;
        public String logo;
        public String countryId;
    }

    public static class Goods {
        public String id;
        public String name;
        public String price;
        public String mPrice;
        public String img;
        /** The child category it is listed under. */
        public String cateId;
        public String brandId;
        public int stock;
        public int sales;
        public String description;
    }

    public static class Shop {
        public String id;
        public String name;
        public String img;
        public String address;
        public String tel;
        public String lat;
        public String lng;
        public String open;
    }

    public static class Coupon {
        public String id;
        public String name;
        public String money;
        /** The order total it needs; "0" for none. */
        public String minMoney;
        /** How long it stays good once received. */
        public int days;
    }

    public List<Category> categories;
    public List<Country> countries;
    public List<Brand> brands;
    public List<Goods> goods;
    public List<Shop> shops;
    public List<Coupon> coupons;

    public static final Catalog INSTANCE = new Gson().fromJson(new InputStreamReader(
            Catalog.class.getResourceAsStream("/seed/catalog.json"), StandardCharsets.UTF_8), Catalog.class);

    public static Goods goods(String id) {
        for (Goods g : INSTANCE.goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    public static Brand brand(String id) {
        for (Brand b : INSTANCE.brands) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    public static Country country(String id) {
        for (Country c : INSTANCE.countries) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public static Coupon coupon(String id) {
        for (Coupon c : INSTANCE.coupons) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** A category at either level, or null. */
    public static Category category(String gid) {
        for (Category top : INSTANCE.categories) {
            if (top.gid.equals(gid)) {
                return top;
            }
            for (Category child : top.children) {
                if (child.gid.equals(gid)) {
                    return child;
                }
            }
        }
        return null;
    }
}
