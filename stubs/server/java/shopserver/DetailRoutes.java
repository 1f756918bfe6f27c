/*
 * Part of the shop server's replacement: the goods detail page (goods, specs, promotions, brand),
 * its favourite button and adding to the cart, on the shared Carts store.
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.img;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.route;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class DetailRoutes {

    static void register() {
        route("index/goodsInfo", req -> {
            // A shop's door code, "door:" and the shop's id, scanned at the door: result 200 opens
            // it within the shop's hours; 405, for a closed shop or an unknown door, asks for a rescan.
            if (req.p("gid").startsWith("door:")) {
                for (Catalog.Shop s : Catalog.INSTANCE.shops) {
                    if (req.p("gid").equals("door:" + s.id) && KindRoutes.isOpen(s.open, LocalTime.now())) {
                        return obj("result", "200", "msg", "开门成功");
                    }
                }
                return obj("result", "405", "msg", "开门失败");
            }
            Catalog.Goods g = Catalog.goods(req.p("gid"));
            if (g == null) {
                return fail("商品不存在或已下架");
            }
            Store.User user = req.user();
            List<Object> specs = new ArrayList<>();
            for (String id : specsOf(g.id)) {
                Catalog.Goods s = Catalog.goods(id);
                specs.add(obj("mid", s.id, "mName", s.name, "price", s.price, "imgUrl", img(s.img),
                        "defaultType", s == g ? "1" : "0"));
            }
            List<Object> promotions = new ArrayList<>();
            StringBuilder promotionNames = new StringBuilder();
            for (HomeRoutes.Promotion p : HomeRoutes.promotionsOf(g.id)) {
                promotions.add(obj("hid", p.hid, "name", p.name));
                promotionNames.append(promotionNames.length() == 0 ? "" : "；").append(p.name);
            }
            List<Object> services = new ArrayList<>();
            for (Map<String, String> s : HomeRoutes.SEED.services) {
                services.add(obj("imgTbUrl", img(s.get("img")), "name", s.get("name")));
            }
            Catalog.Brand brand = Catalog.brand(g.brandId);
            List<Object> brandGoods = new ArrayList<>();
            for (Catalog.Goods b : Catalog.INSTANCE.goods) {
                if (b.brandId.equals(brand.id)) {
                    brandGoods.add(obj("mid", b.id, "goodsName", b.name, "price", b.price, "mPrice", b.mPrice,
                            "mImg", img(b.img), "soldOut", b.stock > 0 ? "1" : "0"));
                }
            }
            return ok("", "scType", user != null && Carts.favourites(user.phone).contains(g.id) ? "1" : "0",
                    "shopingCarNum", String.valueOf(user == null ? 0 : Carts.count(user.phone)),
                    "yfMoneyText", HomeRoutes.SEED.freightText, "goodsModelName", g.name,
                    "goodsCxName", promotionNames.toString(),
                    "goodsInfo", obj("goodsId", g.id, "goodsName", g.name, "goodsImg", img(g.img),
                            "mDescription", g.description, "goodsPrice", g.mPrice, "yHprice", g.price,
                            "soldOut", g.stock > 0 ? "1" : "0", "html", img(g.img)),
                    "ggList", specs, "cxHdList", promotions,
                    "imgList", Collections.singletonList(obj("imgUrl", img(g.img))), "imgTbList", services,
                    "brandInfo", obj("brandId", brand.id, "brandName", brand.name, "brandLogo", img(brand.logo),
                            "brandNum", String.valueOf(brandGoods.size()), "brandList", brandGoods));
        });
        // The favourite button: a favourite goods is taken out of the favourites; any other goods
        // is put in them and taken out of the cart. goodsId may list several ids, comma-separated.
        route("order/delGwcToSc", req -> {
            Store.User user = req.user();
            if (user == null) {
                return obj("result", "-1", "msg", "请先登录");
            }
            List<String> favourites = Carts.favourites(user.phone);
            String msg = "";
            for (String id : req.p("goodsId").split(",")) {
                if (Catalog.goods(id.trim()) == null) {
                    return fail("商品不存在");
                }
            }
            for (String id : req.p("goodsId").split(",")) {
                String goodsId = id.trim();
                if (favourites.remove(goodsId)) {
                    msg = "已取消收藏";
                } else {
                    favourites.add(goodsId);
                    Carts.cart(user.phone).removeIf(line -> line.goodsId.equals(goodsId));
                    msg = "收藏成功";
                }
            }
            return ok(msg);
        });
        route("order/addGwcTo", req -> {
            Store.User user = req.user();
            if (user == null) {
                return obj("result", "-1", "msg", "请先登录");
            }
            Catalog.Goods g = Catalog.goods(req.p("goodsId"));
            int num = req.num("num", 0);
            if (g == null) {
                return fail("商品不存在");
            }
            if (num < 1) {
                return fail("请选择数量");
            }
            int inCart = 0;
            for (Carts.Line line : Carts.cart(user.phone)) {
                if (line.goodsId.equals(g.id)) {
                    inCart = line.num;
                }
            }
            if (g.stock == 0) {
                return fail("该商品已售罄");
            }
            if (inCart + num > g.stock) {
                return fail("库存不足");
            }
            Carts.add(user.phone, g.id, num);
            return ok("加入购物车成功");
        });
    }

    /** The goods that are specs of the same product as this one, this one among them. */
    private static List<String> specsOf(String goodsId) {
        for (List<String> group : HomeRoutes.SEED.specs) {
            if (group.contains(goodsId)) {
                return group;
            }
        }
        return Collections.singletonList(goodsId);
    }
}
