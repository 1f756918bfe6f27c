/*
 * Declares the Retrofit interface the app uses to reach its PHP backend. Each method is a POST to
 * app.php, and the r query parameter picks the server route; Retrofit builds the implementation
 * when the interface is passed to a Retrofit instance's create method. Arguments go out as
 * url-encoded form fields, or as a list of multipart parts for the upload methods. Each reply is
 * turned into the named bean by whatever converter that Retrofit instance is built with. Nothing
 * is sent until the caller runs the returned Call with execute or enqueue, and getMessage's
 * absolute URL sends that request to a different host than the base URL.
 */
package com.seltanor.kuaqu.service;

import com.seltanor.kuaqu.response.AddressBean;
import com.seltanor.kuaqu.response.AliPayBean;
import com.seltanor.kuaqu.response.AllMapBean;
import com.seltanor.kuaqu.response.AllWorldBean;
import com.seltanor.kuaqu.response.BanKaBean;
import com.seltanor.kuaqu.response.BankCardBean;
import com.seltanor.kuaqu.response.BrandListBean;
import com.seltanor.kuaqu.response.CartBean;
import com.seltanor.kuaqu.response.CartNewBean;
import com.seltanor.kuaqu.response.CommitOrderBean;
import com.seltanor.kuaqu.response.CountryItemBean;
import com.seltanor.kuaqu.response.CountryShopBean;
import com.seltanor.kuaqu.response.CzAlipayBean;
import com.seltanor.kuaqu.response.CzSuccessBean;
import com.seltanor.kuaqu.response.CzWeiXinBean;
import com.seltanor.kuaqu.response.DetailBean;
import com.seltanor.kuaqu.response.GetInviteBean;
import com.seltanor.kuaqu.response.GoodsBean;
import com.seltanor.kuaqu.response.ImageBean;
import com.seltanor.kuaqu.response.InviteBean;
import com.seltanor.kuaqu.response.InviteDetailBean;
import com.seltanor.kuaqu.response.InviteFriendBean;
import com.seltanor.kuaqu.response.InviteFriendsLogBean;
import com.seltanor.kuaqu.response.InviteMoneyLogBean;
import com.seltanor.kuaqu.response.Loginbean;
import com.seltanor.kuaqu.response.MessageBean;
import com.seltanor.kuaqu.response.MsgCenterBean;
import com.seltanor.kuaqu.response.MsgCenterBgBean;
import com.seltanor.kuaqu.response.MyinfoBean;
import com.seltanor.kuaqu.response.OrderBean;
import com.seltanor.kuaqu.response.OrderInfoBean;
import com.seltanor.kuaqu.response.RealNameBean;
import com.seltanor.kuaqu.response.SearchBean;
import com.seltanor.kuaqu.response.SearchRecordBean;
import com.seltanor.kuaqu.response.ShopBean;
import com.seltanor.kuaqu.response.ShouCangBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.SpecialBean;
import com.seltanor.kuaqu.response.TiXianBean;
import com.seltanor.kuaqu.response.TkInfoBean;
import com.seltanor.kuaqu.response.TkShBean;
import com.seltanor.kuaqu.response.TkSnBean;
import com.seltanor.kuaqu.response.TkthBean;
import com.seltanor.kuaqu.response.TxRecordBean;
import com.seltanor.kuaqu.response.UpdateInviteBean;
import com.seltanor.kuaqu.response.UserInfoBean;
import com.seltanor.kuaqu.response.VersionBean;
import com.seltanor.kuaqu.response.VipCenterBean;
import com.seltanor.kuaqu.response.WeiXinBean;
import com.seltanor.kuaqu.response.WuLiuBean;
import com.seltanor.kuaqu.response.YOrderBean;
import com.seltanor.kuaqu.response.YhQuanBean;
import com.seltanor.kuaqu.response.YuePayBean;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Holds no state and sets no call order, so any value one request needs from another, such as a
 * code or an id, must be passed in by the caller. Two methods, cart(goodsId, num) and addCart,
 * post the same two fields to the same addGwcTo route. Each returned Call can be executed only
 * once, and clone gives a fresh one for a retry.
 */
public interface MyService {
    @FormUrlEncoded
    @POST("app.php?r=login/index")
    Call<Loginbean> Login(@Field("username") String username,@Field("password") String pass,@Field("device")String device);
    /**
     * The Java parameter username goes out under the field name tel, since only the annotation
     * value reaches the server. It returns the same Loginbean as Login, so one response handler
     * serves both login paths.
     */
    @FormUrlEncoded
    @POST("app.php?r=login/yzmLogin")
    Call<Loginbean> smsLogin(@Field("tel") String username,@Field("device")String device,@Field("code")String code);
    /**
     * The type string is forwarded unchanged; which values the server accepts is decided on its
     * side, not here.
     */
    @FormUrlEncoded
    @POST("app.php?r=login/sms")
    Call<SmsBean> getSms(@Field("tel") String tel, @Field("type")String type);
    /**
     * Passing null for invitecode drops the inviteCode field from the body instead of sending it
     * blank. Fields are written in parameter order: tel, password, device, code, inviteCode.
     */
    @FormUrlEncoded
    @POST("app.php?r=login/register")
    Call<SmsBean> register(@Field("tel") String tel, @Field("password")String pass,@Field("device")String device,
                           @Field("code") String code, @Field("inviteCode") String invitecode);
    /**
     * Unlike register and the two login calls, this sends no device field, only tel, code and
     * password.
     */
    @FormUrlEncoded
    @POST("app.php?r=login/updatePaw")
    Call<SmsBean> forgetpwd(@Field("tel") String tel, @Field("code")String code,@Field("password")String pass);
    /**---------------************图集首页*********----------------*/
    @FormUrlEncoded
    @POST("app.php?r=index/index")
    Call<AllWorldBean> allWorld(@Field("lat") String lat,@Field("lon")String lon);
    //店铺商品列表
    @FormUrlEncoded
    @POST("app.php?r=sj/getSj")
    Call<ShopBean> shop(@Field("page") String page,@Field("goodsId")String goodsId,@Field("lat")String lat
            ,@Field("lon")String lon,@Field("version")String version);
    //所有店铺定位
    @FormUrlEncoded
    @POST("app.php?r=index/sjGpsAll")
    Call<AllMapBean> all_map(@Field("version") String version);
    //商品详情
    @FormUrlEncoded
    @POST("app.php?r=index/goodsInfo")
    Call<DetailBean> detailGoods(@Field("gid") String gid);
    //商品收藏
    @FormUrlEncoded
    @POST("app.php?r=order/delGwcToSc")
    Call<SmsBean> shouchang(@Field("goodsId")String goodsId);
    //搜索关键字
    @POST("app.php?r=search/keywords")
    Call<SearchRecordBean> getSearch();
    //搜索商品
    @FormUrlEncoded
    @POST("app.php?r=search/cateGoods")
    Call<SearchBean> search(@Field("mjid")String mjid,@Field("hid")String hid,@Field("zid")String zid,@Field("gid")String gid,
                            @Field("orderNum")String orderNum,@Field("orderPrice")String orderPrice,@Field("sPrice")String sPrice,
                            @Field("ePrice")String ePrice,@Field("brandId")String brandId,
                            @Field("keywords")String keywords,@Field("page")String page,@Field("formCateId")String formCateId);
    //获全品牌列表
    @POST("app.php?r=brand/index")
    Call<BrandListBean> brand();
    //获全部店铺列表
    @POST("app.php?r=brand/country")
    Call<CountryShopBean> country();
    //各个店铺里面的商品
    @FormUrlEncoded
    @POST("app.php?r=brand/countryInfo")
    Call<CountryItemBean> getCountry(@Field("cid")String cid);
    //专场
    @FormUrlEncoded
    @POST("app.php?r=search/cate")
    Call<GoodsBean> goods(@Field("cateId")String cateId);
    /**
     * Posts to the index116/index route rather than the index/ prefix used above. specialId is
     * forwarded as the caller builds it.
     */
    @FormUrlEncoded
    @POST("app.php?r=index116/index")
    Call<SpecialBean> specialList(@Field("specialId")String specialId);
    /**----------------------购物车-----------------**/
    @POST("app.php?r=order/getGwc")
    Call<CartBean> cart();
    //购物车加入数量
    @FormUrlEncoded
    @POST("app.php?r=order/addGwcTo")
    Call<SmsBean> cart(@Field("goodsId") String goodsId, @Field("num")String num);
    //购物车新接口
    @FormUrlEncoded
    @POST("app.php?r=order/getGwcB")
    Call<CartNewBean> cartNew(@Field("goodsIdArray")String goodsIdArray);

    /**---------------------我的----------------**/
    @POST("app.php?r=userInfo/getInfo")
    Call<UserInfoBean> userinfo();
    @POST("app.php?r=userInfo/index")
    Call<MyinfoBean> getmyinfo();
    //查询邀请码
    @FormUrlEncoded
    @POST("app.php?r=userInfo/getInviteInfo")
    Call<InviteBean> checkInvite(@Field("code")String code);
    //邀请码结束
    @POST("app.php?r=userInfo/endInvite")
    Call<SmsBean> inviteOK();
    /**
     * A parameterless POST whose AddressBean result differs from the plain SmsBean acknowledgement
     * that the address-changing calls below return.
     */
    @POST("app.php?r=user/myAddress")
    Call<AddressBean> address();
    /**
     * The id is a String, so a numeric id must be turned to text by the caller; 42 goes out as the
     * form pair id=42.
     */
    @FormUrlEncoded
    @POST("app.php?r=user/delMyAddress")
    Call<SmsBean> deleteAddress(@Field("id")String id);
    /**
     * Sends only the id and returns SmsBean; it carries no other address data.
     */
    @FormUrlEncoded
    @POST("app.php?r=user/dfMyAddress")
    Call<SmsBean> setDefaultAddress(@Field("id") String id);
    //商品评价
    @FormUrlEncoded
    @POST("app.php?r=goodsEvaluate/evaluateAdd")
    Call<SmsBean> pingjia(@Field("goods_comment")String goods_comment);
    //图片上传
    @Multipart
    @POST("app.php?r=index/goodsImgUpload")
    Call<ImageBean> uploadImg(@Part List<MultipartBody.Part> body);
    //我的收藏
    @FormUrlEncoded
    @POST("app.php?r=order/mysc")
    Call<ShouCangBean> getShouCang(@Field("keywords")String keywords,@Field("page")String page);
    /**
     * Posts to order/delSc, a different route from shouchang's order/delGwcToSc, though both send
     * a single goodsId.
     */
    @FormUrlEncoded
    @POST("app.php?r=order/delSc")
    Call<SmsBean> deleteSC(@Field("goodsId")String goodsId);
    /**
     * A parameterless call; the GetInviteBean reply is parsed separately from inviteFriend's
     * InviteFriendBean below.
     */
    @POST("app.php?r=invite/getInvite")
    Call<GetInviteBean> getInvite();
    /**
     * Also parameterless, but it posts to invite/invite and returns a different bean than
     * getInvite.
     */
    @POST("app.php?r=invite/invite")
    Call<InviteFriendBean> inviteFriend();
    /**
     * Sends nine fields in parameter order. card_number and card_number_two travel as separate
     * fields, and nothing in this interface checks that they match.
     */
    @FormUrlEncoded
    @POST("app.php?r=invite/shopBankCardAdd")
    Call<SmsBean> addBankCard(@Field("type")String type,@Field("card_number")String card_number,
                              @Field("card_number_two")String card_number_two,@Field("card_name")String card_name,
                              @Field("card_bank")String card_bank,@Field("card_address")String card_address,
                              @Field("province")String province,@Field("city")String city,@Field("area") String area);
    /**
     * A parameterless list call on the invite/ routes, answered with BankCardBean.
     */
    @POST("app.php?r=invite/shopBankCardList")
    Call<BankCardBean> bankCardList();
    /**
     * Expects the shopBankCardId field name, not the id name used by the address deletions.
     */
    @FormUrlEncoded
    @POST("app.php?r=invite/shopBankCardDel")
    Call<SmsBean> deleteBankCard(@Field("shopBankCardId")String shopBankCardId);
    /**
     * money is sent as text, so any formatting is the caller's choice; a value built as 12.50
     * reaches the server as exactly that string.
     */
    @FormUrlEncoded
    @POST("app.php?r=invite/txMoneyAdd")
    Call<TiXianBean> tiXian(@Field("shopBankCardId")String shopBankCardId,@Field("memo")String memo,@Field("money")String money);
    /**
     * Posts to invite/wxPay with no fields. This is a different route from pay/wxPay, which
     * weixinpay calls with an orderId, though both parse into WeiXinBean.
     */
    @POST("app.php?r=invite/wxPay")
    Call<WeiXinBean> wxPay();
    /**
     * Like wxPay above, it takes no order id and posts to invite/zfbPay, not pay/zfbPay, while
     * sharing AliPayBean with aliPay.
     */
    @POST("app.php?r=invite/zfbPay")
    Call<AliPayBean> zfbPay();
    /**
     * Posts to invite/vipPay and gets a plain SmsBean. The similarly named pay/vipPay route is
     * reached through yuePay, which also takes an orderId.
     */
    @FormUrlEncoded
    @POST("app.php?r=invite/vipPay")
    Call<SmsBean> vipPay(@Field("password")String password);
    /**
     * page is a String, so the caller formats the page number; 2 is sent as page=2.
     */
    @FormUrlEncoded
    @POST("app.php?r=invite/InviteFriendsLog")
    Call<InviteFriendsLogBean> inviteFriendsLog(@Field("page")String page);
    /**
     * The Java parameters put etime before stime, so arguments must be passed end first. Swapping
     * them at the call site sends the range reversed without any error.
     */
    @FormUrlEncoded
    @POST("app.php?r=invite/InviteMoneyLog")
    Call<InviteMoneyLogBean> inviteMoneyLog(@Field("page")String page,@Field("etime")String etime
            ,@Field("stime")String stime);
    /**
     * Both id and type are forwarded unchanged and together select the InviteDetailBean returned.
     */
    @FormUrlEncoded
    @POST("app.php?r=invite/logInfo")
    Call<InviteDetailBean> logInfo(@Field("id")String id,@Field("type")String type);
    /**
     * type, page and totalMoney are all strings. Leaving totalMoney null omits that field from the
     * request.
     */
    @FormUrlEncoded
    @POST("app.php?r=coupon/index")
    Call<YhQuanBean> getYhQuan(@Field("type")String type,@Field("page")String page,@Field("totalMoney")String totalMoney);
    //领取优惠券
    @POST("app.php?r=coupon/getCoupon")
    Call<SmsBean> reciverCoupon();
    /**
     * Posts to the userOrderAll2_0 route; type and page are passed through as given.
     */
    @FormUrlEncoded
    @POST("app.php?r=myOrder/userOrderAll2_0")
    Call<OrderBean> order(@Field("type")String type,@Field("page")String page);
    /**
     * Takes the orderId alone and returns WuLiuBean.
     */
    @FormUrlEncoded
    @POST("app.php?r=order/getWl")
    Call<WuLiuBean> wuliu(@Field("orderId")String orderId);
    /**
     * Sends the same six fields as commitOrder below but to order/yOrder, without memo. The field
     * name formtType must be kept exactly as written, since Retrofit sends the annotation text
     * verbatim.
     */
    @FormUrlEncoded
    @POST("app.php?r=order/yOrder")
    Call<YOrderBean> yOrder(@Field("data")String data,@Field("formtType")String formtType,@Field("addressId")String addressId,
                            @Field("userYhId")String userYhId,@Field("version")String version,@Field("payType")String payType);
    //订单详情
    @FormUrlEncoded
    @POST("app.php?r=order/orderInfo")
    Call<OrderInfoBean> getOrderInfo(@Field("orderId")String orderId,@Field("orderNum")String orderNum,
                                     @Field("orderSn")String orderSn);

    /**
     * Looks up by tkSn and returns TkInfoBean.
     */
    @FormUrlEncoded
    @POST("app.php?r=order/goodsTkInfo")
    Call<TkInfoBean> TkInfo(@Field("tkSn")String tkSn);
    /**
     * Posts to the message/ routes rather than order/, with paging only.
     */
    @FormUrlEncoded
    @POST("app.php?r=message/tkth")
    Call<TkthBean> Tkth(@Field("page")String page);
    /**
     * Sends the same eight fields as sqtk below but to order/goodsTk, and gets a plain SmsBean.
     * img is a single form string, not a multipart file.
     */
    @FormUrlEncoded
    @POST("app.php?r=order/goodsTk")
    Call<SmsBean> tk(@Field("money")String money,@Field("num")String num,@Field("tkKind")String tkKind,
                     @Field("tkPoint")String tkPoint,@Field("tkSm")String tkSm,@Field("img")String img,
                     @Field("orderId")String orderId,@Field("goodsId")String goodsId);
    /**
     * Uses the same field set as tk but posts to order/goodsTkDfh and returns TkSnBean rather than
     * SmsBean.
     */
    @FormUrlEncoded
    @POST("app.php?r=order/goodsTkDfh")
    Call<TkSnBean> sqtk(@Field("money")String money, @Field("num") String num, @Field("tkKind") String tkKind,
                     @Field("tkPoint") String tkPoint, @Field("tkSm") String tkSm, @Field("img") String img,
                     @Field("orderId") String orderId, @Field("goodsId") String goodsId);
    /**
     * A parameterless POST with an empty body, returning TkShBean.
     */
    @POST("app.php?r=order/goodsTkList")
    Call<TkShBean> tksh();
    /**
     * This and the next two order-state calls take only orderId and differ only in their myOrder
     * route, so a wrong method name silently hits a different action.
     */
    @FormUrlEncoded
    @POST("app.php?r=myOrder/userOrderGetType")
    Call<SmsBean> qrshouhuo(@Field("orderId")String orderId);
    /**
     * Posts to userOrderDelType; the request shape is the same as qrshouhuo and cancelOrder.
     */
    @FormUrlEncoded
    @POST("app.php?r=myOrder/userOrderDelType")
    Call<SmsBean> orderDelete(@Field("orderId")String orderId);
    /**
     * Posts to userOrderStatus with the same single orderId field.
     */
    @FormUrlEncoded
    @POST("app.php?r=myOrder/userOrderStatus")
    Call<SmsBean> cancelOrder(@Field("orderId")String orderId);
    /**
     * Posts to updateGwcNum, unlike cart(goodsId, num) and addCart, which send the same two fields
     * to addGwcTo.
     */
    @FormUrlEncoded
    @POST("app.php?r=order/updateGwcNum")
    Call<SmsBean> editNum(@Field("goodsId")String goodsId,@Field("num")String num);
    /**
     * Posts to delGwcNum with goodsId only.
     */
    @FormUrlEncoded
    @POST("app.php?r=order/delGwcNum")
    Call<SmsBean> deleteGoods(@Field("goodsId")String goodsId);
    /**
     * The pay/ variant takes an orderId, while zfbPay on invite/ takes none. Both parse into
     * AliPayBean.
     */
    @FormUrlEncoded
    @POST("app.php?r=pay/zfbPay")
    Call<AliPayBean> aliPay(@Field("orderId")String orderId);
    /**
     * Takes an orderId, unlike the parameterless wxPay on invite/. Both share WeiXinBean.
     */
    @FormUrlEncoded
    @POST("app.php?r=pay/wxPay")
    Call<WeiXinBean> weixinpay(@Field("orderId")String orderId);
    /**
     * Sends orderId and password together to pay/vipPay and returns YuePayBean.
     */
    @FormUrlEncoded
    @POST("app.php?r=pay/vipPay")
    Call<YuePayBean> yuePay(@Field("orderId")String orderId,@Field("password")String password);
    //设置交易密码
    @FormUrlEncoded
    @POST("app.php?r=userInfo/setPayPassword")
    Call<SmsBean> setPayPwd(@Field("passwordA")String passwordA,@Field("passwordB")String passwordB,@Field("type")String type);
    //会员中心
    @FormUrlEncoded
    @POST("app.php?r=card/index")
    Call<VipCenterBean> vipCenter(@Field("page")String page);
/**
 * Posts money alone to pay/checkCard and returns a plain SmsBean.
 */
@FormUrlEncoded
    @POST("app.php?r=pay/checkCard")
    Call<SmsBean> checkCard(@Field("money")String money);
    //充值卡充值
    @FormUrlEncoded
    @POST("app.php?r=card/getPay")
    Call<CzSuccessBean> getPay(@Field("number")String number );
    //用户实名认证接口
    @FormUrlEncoded
    @POST("app.php?r=user/bdCard")
    Call<SmsBean> realName( @Field("name")String name,@Field("card")String card);
    //提现
    @FormUrlEncoded
    @POST("app.php?r=card/tx")
    Call<SmsBean> tx(@Field("number")String number, @Field("name")String name,
                       @Field("money")String money, @Field("memo")String memo);
    //提现记录
    @FormUrlEncoded
    @POST("app.php?r=card/txLog")
    Call<TxRecordBean> txRecord(@Field("page")String page);
    //取消提现
    @FormUrlEncoded
    @POST("app.php?r=card/QxTx")
    Call<SmsBean> qxtx(@Field("logId")String logId);
    /**
     * Sends only money and returns CzAlipayBean, which bankaAlipay below also uses.
     */
    @FormUrlEncoded
    @POST("app.php?r=card/zfbPay")
    Call<CzAlipayBean> czAlipay(@Field("money") String money);
    /**
     * Sends only money, like czAlipay, and returns CzWeiXinBean.
     */
    @FormUrlEncoded
    @POST("app.php?r=card/wxPay")
    Call<CzWeiXinBean> czWeixin(@Field("money")String money);
    /**
     * Adds name and card to the money field, yet parses into the same CzAlipayBean as czAlipay.
     * The r value zfbPayCb is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("app.php?r=card/zfbPayCb")
    Call<CzAlipayBean> bankaAlipay(@Field("money") String money, @Field("name") String name, @Field("card") String card);
    /**
     * Note that the route ends in wxPayCB, in a different case from zfbPayCb above. Retrofit sends
     * each string verbatim, so the case must match what the server expects.
     */
    @FormUrlEncoded
    @POST("app.php?r=card/wxPayCB")
    Call<CzWeiXinBean> bankaWeiXin(@Field("money") String money, @Field("name") String name, @Field("card") String card);
    //更新邀请码
    @POST("app.php?r=invite/updateInvite")
    Call<UpdateInviteBean> updateInvite();
    //查询充值卡
    @POST("app.php?r=card/cardBl")
    Call<BanKaBean> banCard();
    //新增收货地址
    @FormUrlEncoded
    @POST("app.php?r=user/addMyAddress")
    Call<SmsBean> addAddress(@Field("card") String card,@Field("address") String address ,@Field("tel") String tel,
                             @Field("provinces") String provinces ,@Field("municipal") String municipal ,
                             @Field("area") String area ,@Field("name")String name ,@Field("lableType") String lableType,
                             @Field("defaultType") String defaultType);
    /**
     * Sends eleven fields in parameter order. Unlike addAddress, it also sends userCardId and
     * addressId, and any argument left null is dropped from the form.
     */
    @FormUrlEncoded
    @POST("app.php?r=user/editMyAddress")
    Call<SmsBean> editorAddress(@Field("userCardId") String userCardId, @Field("addressId") String addressId,
                                @Field("address") String address, @Field("tel") String tel,
                                @Field("provinces") String provinces, @Field("municipal") String municipal,
                                @Field("area") String area, @Field("name") String name, @Field("card") String card,
                                @Field("lableType") String lableType, @Field("defaultType") String defaultType);
    //图聚首页获取消息
    @FormUrlEncoded
    @POST("http://s.mall.example/sjapp.php?r=news/index")
    Call<MessageBean> getMessage(@Field("page")String page);
/**
 * A parameterless POST with an empty body, returning VersionBean.
 */
@POST("app.php?r=version/upAndroidApp")
    Call<VersionBean> getVersion();
    //消息中心
    @POST("app.php?r=message/index")
    Call<MsgCenterBean> getMsgCenter();
    //图聚首页获取消息气泡
    @POST("app.php?r=message/newMessage")
    Call<MsgCenterBgBean> msgCenterbg();
    //提交订单
    @FormUrlEncoded
    @POST("app.php?r=order/order")
    Call<CommitOrderBean> commitOrder(@Field("data")String data, @Field("formtType")String formtType, @Field("addressId")String addressId,
                                      @Field("userYhId")String userYhId, @Field("version")String version,@Field("payType") String payType,
                                      @Field("memo") String memo);
    //添加购物车
    @FormUrlEncoded
    @POST("app.php?r=order/addGwcTo")
    Call<SmsBean> addCart(@Field("goodsId")String goodsId, @Field("num") String num);
    //添加购物车
    @FormUrlEncoded
    @POST("app.php?r=order/addGwcToPl")
    Call<SmsBean> addCarts(@Field("goodsId")String goodsId);
    //获取实名认证银行卡
    @POST("app.php?r=userInfo/getUserCard")
    Call<RealNameBean> realNameManager();
    //添加实名认证银行卡
    @Multipart
    @POST("app.php?r=userInfo/userCardAdd")
    Call<SmsBean> addRealName(@Part List<MultipartBody.Part> body);
    //设置默认银行卡
    @FormUrlEncoded
    @POST("app.php?r=userInfo/dfUserCard")
    Call<SmsBean> setDefault(@Field("cardId") String cardId);
    //编辑个人信息
    @Multipart
    @POST("app.php?r=userInfo/updateInfo")
    Call<SmsBean> uploadMyinfo(@Part List<MultipartBody.Part> body);
    //修改登录密码
    @FormUrlEncoded
    @POST("app.php?r=userInfo/updatePaw")
    Call<SmsBean> changePassword(@Field("code") String code,@Field("password")String password);
    //修改支付密码接口1
    @FormUrlEncoded
    @POST("app.php?r=userInfo/checkPayPassword")
    Call<SmsBean> resetPayPwdByOld(@Field("password") String password);
    //修改支付密码接口2
    @FormUrlEncoded
    @POST("app.php?r=userInfo/checkUserCard")
    Call<SmsBean> resetPayPwdById(@Field("code") String code,@Field("password")String password);
    //修改支付密码接口3
    @POST("app.php?r=userInfo/sms")
    Call<SmsBean> resetPayPwdGetSms();
    //修改实名认证银行卡
    @Multipart
    @POST("app.php?r=userInfo/userCardEdit")
    Call<SmsBean> uploadUser(@Part List<MultipartBody.Part> body);
    //删除实名认证银行卡
    @FormUrlEncoded
    @POST("app.php?r=userInfo/delUserCard")
    Call<SmsBean> deleteCard(@Field("cardId") String cardId);
    //取消退款申请
    @FormUrlEncoded
    @POST("app.php?r=order/cancelOrderTk")
    Call<SmsBean> cancelApply(@Field("order_sn") String order_sn);

}
