/*
 * Part of the shop server's replacement: the category, brand and country pages (search/cate,
 * brand/index, brand/country) and the shops (sj/getSj, nearest first; index/sjGpsAll), all read
 * from the Catalog.
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.img;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.route;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class KindRoutes {

    static void register() {
        route("search/cate", req -> {
            String cateId = req.p("cateId");
            List<Object> cate = new ArrayList<>();
            for (Catalog.Category top : Catalog.INSTANCE.categories) {
                if (cateId.isEmpty() || top.gid.equals(cateId)) {
                    List<Object> children = new ArrayList<>();
                    for (Catalog.Category child : top.children) {
                        children.add(obj("gid", child.gid, "name", child.name, "img", img(child.img)));
                    }
                    cate.add(obj("gid", top.gid, "name", top.name, "cateList", children));
                }
            }
            if (cate.isEmpty()) {
                return fail("该分类不存在");
            }
            return ok("", "adImg", "", "cate", cate);
        });
        route("brand/index", req -> ok("", "list", brands(null)));
        route("brand/country", req -> {
            List<Object> countries = new ArrayList<>();
            for (Catalog.Country c : Catalog.INSTANCE.countries) {
                countries.add(obj("name", c.name, "brandList", brands(c.id)));
            }
            return ok("", "country", countries);
        });
        route("sj/getSj", req -> {
            double lat, lon;
            try {
                lat = Double.parseDouble(req.p("lat"));
                lon = Double.parseDouble(req.p("lon"));
            } catch (NumberFormatException e) {
                return fail("定位失败，请稍后再试");
            }
            List<Catalog.Shop> shops = new ArrayList<>(Catalog.INSTANCE.shops);
            shops.sort(Comparator.comparingDouble(s -> meters(lat, lon, s)));
            int from = Math.min(shops.size(), Math.max(0, req.num("page", 0)) * 10);
            List<Object> list = new ArrayList<>();
            for (Catalog.Shop s : shops.subList(from, Math.min(shops.size(), from + 10))) {
                double m = meters(lat, lon, s);
                boolean open = isOpen(s.open, LocalTime.now());
                list.add(obj("name", s.name, "img", img(s.img), "address", s.address,
                        "text", m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000),
                        "statusText", open ? "营业中" : "休息中", "statusColor", open ? "#E83E3E" : "#989898",
                        "tel", s.tel, "lat", s.lat, "lng", s.lng));
            }
            return ok("", "list", list);
        });
        route("index/sjGpsAll", req -> {
            List<Object> sjList = new ArrayList<>();
            for (Catalog.Shop s : Catalog.INSTANCE.shops) {
                sjList.add(obj("name", s.name, "address", s.address, "lat", s.lat, "lng", s.lng));
            }
            return ok("", "sjList", sjList);
        });
    }

    /** The brands of one country, or all of them for null, in the shape of the app's BrandListBean. */
    private static List<Map<String, Object>> brands(String countryId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Brand b : Catalog.INSTANCE.brands) {
            if (countryId == null || countryId.equals(b.countryId)) {
                list.add(obj("id", b.id, "name", b.name, "img", img(b.logo)));
            }
        }
        return list;
    }

    /** Great-circle distance in metres from (lat, lon) to the shop. */
    private static double meters(double lat, double lon, Catalog.Shop s) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(Double.parseDouble(s.lat));
        double dp = p2 - p1, dl = Math.toRadians(Double.parseDouble(s.lng) - lon);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Whether the hours "HH:mm-HH:mm" hold the given time. */
    static boolean isOpen(String hours, LocalTime now) {
        String[] span = hours.split("-");
        return !now.isBefore(LocalTime.parse(span[0])) && now.isBefore(LocalTime.parse(span[1]));
    }
}
