/*
 * Static helpers that each send one named custom event to Umeng analytics through
 * MobclickAgent.onEvent. Most send only the event ID. Install and login use the overload that also
 * takes a String map of attributes. That map comes from getInstallMap and starts empty, so install
 * sends no attributes and login sends only the username.
 */
package com.seltanor.kuaqu.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengEventUtils {
    /*
         * 软件安装统计
         * */
    public static void toInstallClick(Context context){
        // The map is empty, so this event carries no attributes even though it goes through the
        // map overload.
        HashMap<String,String> map = getInstallMap(context);
        MobclickAgent.onEvent(context,"install",map);
    }

    /*
            * 登录统计
            * */
    public static void toLoginClick(Context context,String username){
        // Starts from the same base map as install and adds the username. HashMap accepts a null
        // username as a value.
        HashMap<String,String> map = getInstallMap(context);
        map.put("username",username);
        MobclickAgent.onEvent(context,"login",map);
    }

    /*
         * 订单支付统计
         * */
    public static void toorderClick(Context context){

        // The event ID string is the only data sent. The same holds for every helper below.
        MobclickAgent.onEvent(context,"order_pay");
    }
    /*
             * 商品详情统计
             * */
    public static void todetailClick(Context context){
        MobclickAgent.onEvent(context,"goods_info");
    }

    /*
                 * 大家喜欢统计
                 * */
    public static void tocollectClick(Context context){

        MobclickAgent.onEvent(context,"collect");
    }

    /*
                     * 分类统计
                     * */
    public static void tokindClick(Context context){

        MobclickAgent.onEvent(context,"kind");
    }

    /*
                         * 购物车统计
                         * */
    public static void tocartClick(Context context){

        MobclickAgent.onEvent(context,"cart");
    }

    /*
                * 首页统计
                * */
    public static void toglobalClick(Context context){

        MobclickAgent.onEvent(context,"global_index");
    }


    /*
                        * 扫一扫统计
                        * */
    public static void tozbarClick(Context context){

        MobclickAgent.onEvent(context,"global_zbar");
    }



    /*
                                    * 我的统计
                                    * */
    public static void tomineClick(Context context){

        MobclickAgent.onEvent(context,"userinfo_index");
    }

    /*
                                    * 超市统计
                                    * */
    public static void toshopClick(Context context){

        MobclickAgent.onEvent(context,"shop_index");
    }

    /*
                            * 品牌街统计
                            * */
    public static void tobrandClick(Context context){

        MobclickAgent.onEvent(context,"brand_index");
    }

    /*
                                * 海淘订单详情统计
                                * */
    public static void toorderInfoClick(Context context){

        MobclickAgent.onEvent(context,"order_info");
    }


    /*
                                    * 曝光国家统计
                                    * */
    public static void tocountryClick(Context context){

        MobclickAgent.onEvent(context,"country_index");
    }

    /*
                                  * 商品列表统计
                                  * */
    public static void togoodsListClick(Context context){

        MobclickAgent.onEvent(context,"goods_list");
    }

    /*
                                        * 海淘订单列表统计
                                        * */
    public static void toorderListClick(Context context){

        MobclickAgent.onEvent(context,"order_list");
    }

    /**
     * Uses "order_index", an ID separate from "order_list" and "order_info", so the three are
     * counted apart.
     */
    public static void toorderIndexClick(Context context){

        MobclickAgent.onEvent(context,"order_index");
    }
    /*
                                            * 我的优惠中心统计
                                            * */
    public static void toyouHuiClick(Context context){

        MobclickAgent.onEvent(context,"coupon_index");
    }

    /*
                                            * 优惠券统计
                                            * */
    public static void toUserCardClick(Context context){

        // Each ID string here is a separate event. "userinfo_usercard" and "user_vipcard" are
        // distinct keys.
        MobclickAgent.onEvent(context,"userinfo_usercard");
    }

    /*
                             * 我的地址统计
                             * */
    public static void toAddressClick(Context context){

        MobclickAgent.onEvent(context,"userinfo_address");
    }

    /*
                                 * 卡包统计
                                 * */
    public static void toVipUserClick(Context context){

        MobclickAgent.onEvent(context,"user_vipcard");
    }


    /**
     * Builds a new map on each call. Because of this, the username that login adds never appears
     * in a later install event.
     */
    private static HashMap<String,String> getInstallMap(Context context){
        HashMap<String,String> map = new HashMap<>();

        return map;
    }

}
