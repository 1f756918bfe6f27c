/*
 * Holds a single detail response as flat fields: result and msg, the tk number and result, the
 * goods image, name, type, price and quantity, a time, several tk amount and type strings, a tkSm
 * text and an array of image strings.
 */
package com.seltanor.kuaqu.response;

/**
 * Refund detail: result, msg, the goods, refund fields and proof images.
 */
public class TkInfoBean {

  private String result;
  private String msg;
  private String tkSn;
  private String tkResult;
  private String goodsImg;
  private String goodsName;
  private String goodsType;
  private String goodsPrice;
  private String goodsNum;
  private String addtime;
  private String tkType;
  /**
   * tk_num keeps its underscore, so its getter is getTk_num.
   */
  private String tk_num;
  private String tkMoney;
  private String tkPayType;
  private String tkPoint;
  private String tkSm;
  /**
   * tkImg is null when never filled; getTkImg returns the array itself, so changes to its elements
   * are seen by this object.
   */
  private String[] tkImg;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getTkSn() {
    return tkSn;
  }

  public String getTkResult() {
    return tkResult;
  }

  public String getGoodsImg() {
    return goodsImg;
  }

  public String getGoodsName() {
    return goodsName;
  }

  public String getGoodsType() {
    return goodsType;
  }

  public String getGoodsPrice() {
    return goodsPrice;
  }

  public void setGoodsPrice(String goodsPrice) {
    this.goodsPrice = goodsPrice;
  }

  public String getGoodsNum() {
    return goodsNum;
  }

  public String getAddtime() {
    return addtime;
  }

  public String getTkType() {
    return tkType;
  }

  public String getTk_num() {
    return tk_num;
  }

  public String getTkMoney() {
    return tkMoney;
  }

  public String getTkPayType() {
    return tkPayType;
  }

  public String getTkPoint() {
    return tkPoint;
  }

  public String getTkSm() {
    return tkSm;
  }

  public String[] getTkImg() {
    return tkImg;
  }
}
