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
  private String orderStatus;
  private String orderStatusText;
  private String orderStatusQxTime;
  private String orderStatusShTime;
  private String getName;
  private String getAddress;
  private String getTel;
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

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getLxkf() {
    return lxkf;
  }

  public void setLxkf(String lxkf) {
    this.lxkf = lxkf;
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

  public void setOrderStatus(String orderStatus) {
    this.orderStatus = orderStatus;
  }

  public String getOrderStatusText() {
    return orderStatusText;
  }

  public void setOrderStatusText(String orderStatusText) {
    this.orderStatusText = orderStatusText;
  }

  public String getOrderStatusQxTime() {
    return orderStatusQxTime;
  }

  public void setOrderStatusQxTime(String orderStatusQxTime) {
    this.orderStatusQxTime = orderStatusQxTime;
  }

  public String getOrderStatusShTime() {
    return orderStatusShTime;
  }

  public void setOrderStatusShTime(String orderStatusShTime) {
    this.orderStatusShTime = orderStatusShTime;
  }

  public String getGetName() {
    return getName;
  }

  public void setGetName(String getName) {
    this.getName = getName;
  }

  public String getGetAddress() {
    return getAddress;
  }

  public void setGetAddress(String getAddress) {
    this.getAddress = getAddress;
  }

  public String getGetTel() {
    return getTel;
  }

  public void setGetTel(String getTel) {
    this.getTel = getTel;
  }

  public String getTotalMoney() {
    return totalMoney;
  }

  public void setTotalMoney(String totalMoney) {
    this.totalMoney = totalMoney;
  }

  public String getYfMoney() {
    return yfMoney;
  }

  public void setYfMoney(String yfMoney) {
    this.yfMoney = yfMoney;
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

  public void setYhMoney(String yhMoney) {
    this.yhMoney = yhMoney;
  }

  public String getSfMoney() {
    return sfMoney;
  }

  public void setSfMoney(String sfMoney) {
    this.sfMoney = sfMoney;
  }

  public String getVipCardAmount() {
    return vipCardAmount;
  }

  public void setVipCardAmount(String vipCardAmount) {
    this.vipCardAmount = vipCardAmount;
  }

  public String getApiAmount() {
    return apiAmount;
  }

  public void setApiAmount(String apiAmount) {
    this.apiAmount = apiAmount;
  }

  public String getAddtime() {
    return addtime;
  }

  public void setAddtime(String addtime) {
    this.addtime = addtime;
  }

  public String getPayTime() {
    return payTime;
  }

  public void setPayTime(String payTime) {
    this.payTime = payTime;
  }

  public String getPayType() {
    return payType;
  }

  public void setPayType(String payType) {
    this.payType = payType;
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
    private String mImg;
    private String mType;
    private String goodsPrice;
    private String goodsNum;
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

    public void setGoodsName(String goodsName) {
      this.goodsName = goodsName;
    }

    public String getmImg() {
      return mImg;
    }

    public void setmImg(String mImg) {
      this.mImg = mImg;
    }

    public String getmType() {
      return mType;
    }

    public void setmType(String mType) {
      this.mType = mType;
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

    public void setGoodsNum(String goodsNum) {
      this.goodsNum = goodsNum;
    }

    public String getTkStatus() {
      return tkStatus;
    }

    public void setTkStatus(String tkStatus) {
      this.tkStatus = tkStatus;
    }

    public String getTkStatusType() {
      return tkStatusType;
    }

    public void setTkStatusType(String tkStatusType) {
      this.tkStatusType = tkStatusType;
    }

    public String getTkStatusText() {
      return tkStatusText;
    }

    public void setTkStatusText(String tkStatusText) {
      this.tkStatusText = tkStatusText;
    }

    public String getTkStatusMoney() {
      return tkStatusMoney;
    }

    public void setTkStatusMoney(String tkStatusMoney) {
      this.tkStatusMoney = tkStatusMoney;
    }
  }
}
