/*
 * Holds the detail response for a single order. It carries result and msg, a lxkf string, the
 * order number, status fields with two time strings, the consignee name, address and phone, a set
 * of money strings, times and pay type, and a list of ordered goods. Each goods entry also carries
 * its own tk status fields: type, text and money.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Order detail: result, msg, consignee, amounts, status with countdowns, and the ordered goods.
 */
public class OrderInfoBean {

  private String result;
  private String msg;
  private String lxkf;
  private String orderSn;
  /**
   * Status arrives both as orderStatus and as the display text orderStatusText, and nothing here
   * keeps the two in step.
   */
  private String orderStatus;
  private String orderStatusText;
  /**
   * These two time values are plain strings, so anything built from them must parse them first.
   */
  private String orderStatusQxTime;
  private String orderStatusShTime;
  /**
   * Under the usual get-prefix rule these fields yield getters named getGetName, getGetAddress and
   * getGetTel.
   */
  private String getName;
  private String getAddress;
  private String getTel;
  /**
   * All money fields are strings, so summing or comparing them needs parsing, and nothing here
   * checks that totalMoney agrees with the other amounts.
   */
  private String totalMoney;
  private String yfMoney;
  private String taxes;
  private String yhMoney;
  private String sfMoney;
  private String vipCardAmount;
  private String apiAmount;
  private String addtime;
  private String payTime;
  private String payType;
  private List<ListBean> list;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getLxkf() {
    return lxkf;
  }

  public String getOrderSn() {
    return orderSn;
  }

  public void setOrderSn(String orderSn) {
    this.orderSn = orderSn;
  }

  public String getOrderStatus() {
    return orderStatus;
  }

  public String getOrderStatusText() {
    return orderStatusText;
  }

  public String getOrderStatusQxTime() {
    return orderStatusQxTime;
  }

  public String getOrderStatusShTime() {
    return orderStatusShTime;
  }

  public String getGetName() {
    return getName;
  }

  public String getGetAddress() {
    return getAddress;
  }

  public String getGetTel() {
    return getTel;
  }

  public String getTotalMoney() {
    return totalMoney;
  }

  public String getYfMoney() {
    return yfMoney;
  }

  public String getTaxes() {
    return taxes;
  }

  public void setTaxes(String taxes) {
    this.taxes = taxes;
  }

  public String getYhMoney() {
    return yhMoney;
  }

  public String getSfMoney() {
    return sfMoney;
  }

  public String getVipCardAmount() {
    return vipCardAmount;
  }

  public String getApiAmount() {
    return apiAmount;
  }

  public String getAddtime() {
    return addtime;
  }

  public String getPayTime() {
    return payTime;
  }

  public String getPayType() {
    return payType;
  }

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public static class ListBean {

    private String goodsId;
    private String goodsName;
    /**
     * mImg and mType yield getters named getmImg and getmType, with the lower-case m kept after
     * get.
     */
    private String mImg;
    private String mType;
    private String goodsPrice;
    private String goodsNum;
    /**
     * Each goods line has its own tk status fields, so one order can hold lines in different tk
     * states.
     */
    private String tkStatus;
    private String tkStatusType;
    private String tkStatusText;
    private String tkStatusMoney;

    public String getGoodsId() {
      return goodsId;
    }

    public void setGoodsId(String goodsId) {
      this.goodsId = goodsId;
    }

    public String getGoodsName() {
      return goodsName;
    }

    public String getmImg() {
      return mImg;
    }

    public String getmType() {
      return mType;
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

    public String getTkStatus() {
      return tkStatus;
    }

    public String getTkStatusType() {
      return tkStatusType;
    }

    public String getTkStatusText() {
      return tkStatusText;
    }

    public String getTkStatusMoney() {
      return tkStatusMoney;
    }
  }
}
