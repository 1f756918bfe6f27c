/*
 * Models a request assembled on the client rather than read from a reply: order-level fields are
 * filled through setters, and one GoodsBean per item is added to the list from getGoods. Each
 * entry carries its own goods id, rating string, text, image and an is_name flag.
 */
package com.seltanor.kuaqu.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Order review request built locally and sent as JSON: order id, two ratings and one comment per
 * goods.
 */
public class GoodsCommentBean {
  private String orderId;
  private String express_comment;
  private String service_comment;
  /**
   * Created empty with the object and given no setter, so getGoods always hands back this same
   * list and entries must be added to it in place.
   */
  private List<GoodsBean> goods = new ArrayList<>();

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getExpress_comment() {
    return express_comment;
  }

  public void setExpress_comment(String express_comment) {
    this.express_comment = express_comment;
  }

  public String getService_comment() {
    return service_comment;
  }

  public void setService_comment(String service_comment) {
    this.service_comment = service_comment;
  }

  public List<GoodsBean> getGoods() {
    return goods;
  }

  public static class GoodsBean {
    private String goodsId;
    private String goods_des_comment;
    private String content;
    /**
     * Starts as "1" for every new entry, and keeps that value unless setIs_name is called.
     */
    private String is_name = "1";
    private String goods_img;

    public String getGoodsId() {
      return goodsId;
    }

    public void setGoodsId(String goodsId) {
      this.goodsId = goodsId;
    }

    public String getGoods_des_comment() {
      return goods_des_comment;
    }

    public void setGoods_des_comment(String goods_des_comment) {
      this.goods_des_comment = goods_des_comment;
    }

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public String getIs_name() {
      return is_name;
    }

    public void setIs_name(String is_name) {
      this.is_name = is_name;
    }

    public String getGoods_img() {
      return goods_img;
    }

    public void setGoods_img(String goods_img) {
      this.goods_img = goods_img;
    }
  }
}
