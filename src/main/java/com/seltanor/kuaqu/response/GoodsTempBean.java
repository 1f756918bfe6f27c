package com.seltanor.kuaqu.response;

import java.io.Serializable;

/**
 * Goods image and id pair handed to the review screen through an Intent.
 */
public class GoodsTempBean implements Serializable {
  private String img;
  private String goodsId;

  public GoodsTempBean(String img, String goodsId) {
    this.img = img;
    this.goodsId = goodsId;
  }

  public String getImg() {
    return img;
  }

  public String getGoodsId() {
    return goodsId;
  }

  public void setGoodsId(String goodsId) {
    this.goodsId = goodsId;
  }
}
