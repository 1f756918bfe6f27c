/*
 * A data holder for one order-preview response. The top level carries result, msg, several money
 * strings, yhTitle and userYhId, together with one AddressBean and two lists. GoodsListBean rows
 * describe the goods, and MjIdTypeListBean rows hold title, typeText and money. All amounts are
 * strings, so any sum or comparison needs parsing by the caller. The bean itself computes nothing
 * and ties no field to another.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Order preview: result, msg, address, goods, discounts and amounts.
 */
public class YOrderBean {

  private String result;
  private String msg;
  private String userYhId;
  private String sfMoney;
  private String goodsMoney;
  private String userTaxes;
  private String yfMoney;
  private String couponMoney;
  private String toYhMoney;
  private String yhTitle;
  private String freeMoney;
  /**
   * address is a single nested object rather than a list. It and both lists are null until filled,
   * and getAddress has no setter.
   */
  private AddressBean address;
  /**
   * goodsList and mjIdTypeList are returned by reference, not copied, and neither has a setter.
   */
  private List<GoodsListBean> goodsList;
  private List<MjIdTypeListBean> mjIdTypeList;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getUserYhId() {
    return userYhId;
  }

  public String getSfMoney() {
    return sfMoney;
  }

  public String getGoodsMoney() {
    return goodsMoney;
  }

  public String getUserTaxes() {
    return userTaxes;
  }

  public String getYfMoney() {
    return yfMoney;
  }

  public String getCouponMoney() {
    return couponMoney;
  }

  public String getToYhMoney() {
    return toYhMoney;
  }

  public void setToYhMoney(String toYhMoney) {
    this.toYhMoney = toYhMoney;
  }

  public String getYhTitle() {
    return yhTitle;
  }

  public void setYhTitle(String yhTitle) {
    this.yhTitle = yhTitle;
  }

  public String getFreeMoney() {
    return freeMoney;
  }

  public void setFreeMoney(String freeMoney) {
    this.freeMoney = freeMoney;
  }

  public AddressBean getAddress() {
    return address;
  }

  public List<GoodsListBean> getGoodsList() {
    return goodsList;
  }

  public List<MjIdTypeListBean> getMjIdTypeList() {
    return mjIdTypeList;
  }

  /**
   * AddressBean can be changed only through name; addressId, tel and address come back only
   * through getters.
   */
  public static class AddressBean {

    private String addressId;
    private String name;
    private String tel;
    private String address;

    public String getAddressId() {
      return addressId;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getTel() {
      return tel;
    }

    public String getAddress() {
      return address;
    }
  }

  public static class GoodsListBean {

    private String goodsName;
    private String goodsImg;
    private String goodsNum;
    private String goodsPrice;
    /**
     * mName is read through getmName, spelled with a lowercase m after get.
     */
    private String mName;

    public String getGoodsName() {
      return goodsName;
    }

    public String getGoodsImg() {
      return goodsImg;
    }

    public String getGoodsNum() {
      return goodsNum;
    }

    public String getGoodsPrice() {
      return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
      this.goodsPrice = goodsPrice;
    }

    public String getmName() {
      return mName;
    }
  }

  /**
   * Each row pairs a title and typeText with money; title and money can be replaced, while
   * typeText can only be read.
   */
  public static class MjIdTypeListBean {

    private String title;
    private String typeText;
    private String money;

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getTypeText() {
      return typeText;
    }

    public String getMoney() {
      return money;
    }

    public void setMoney(String money) {
      this.money = money;
    }
  }
}
