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
  private AddressBean address;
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

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getUserYhId() {
    return userYhId;
  }

  public void setUserYhId(String userYhId) {
    this.userYhId = userYhId;
  }

  public String getSfMoney() {
    return sfMoney;
  }

  public void setSfMoney(String sfMoney) {
    this.sfMoney = sfMoney;
  }

  public String getGoodsMoney() {
    return goodsMoney;
  }

  public void setGoodsMoney(String goodsMoney) {
    this.goodsMoney = goodsMoney;
  }

  public String getUserTaxes() {
    return userTaxes;
  }

  public void setUserTaxes(String userTaxes) {
    this.userTaxes = userTaxes;
  }

  public String getYfMoney() {
    return yfMoney;
  }

  public void setYfMoney(String yfMoney) {
    this.yfMoney = yfMoney;
  }

  public String getCouponMoney() {
    return couponMoney;
  }

  public void setCouponMoney(String couponMoney) {
    this.couponMoney = couponMoney;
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

  public void setAddress(AddressBean address) {
    this.address = address;
  }

  public List<GoodsListBean> getGoodsList() {
    return goodsList;
  }

  public void setGoodsList(List<GoodsListBean> goodsList) {
    this.goodsList = goodsList;
  }

  public List<MjIdTypeListBean> getMjIdTypeList() {
    return mjIdTypeList;
  }

  public void setMjIdTypeList(List<MjIdTypeListBean> mjIdTypeList) {
    this.mjIdTypeList = mjIdTypeList;
  }

  public static class AddressBean {

    private String addressId;
    private String name;
    private String tel;
    private String address;

    public String getAddressId() {
      return addressId;
    }

    public void setAddressId(String addressId) {
      this.addressId = addressId;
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

    public void setTel(String tel) {
      this.tel = tel;
    }

    public String getAddress() {
      return address;
    }

    public void setAddress(String address) {
      this.address = address;
    }
  }

  public static class GoodsListBean {

    private String goodsName;
    private String goodsImg;
    private String goodsNum;
    private String goodsPrice;
    private String mName;

    public String getGoodsName() {
      return goodsName;
    }

    public void setGoodsName(String goodsName) {
      this.goodsName = goodsName;
    }

    public String getGoodsImg() {
      return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
      this.goodsImg = goodsImg;
    }

    public String getGoodsNum() {
      return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
      this.goodsNum = goodsNum;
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

    public void setmName(String mName) {
      this.mName = mName;
    }
  }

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

    public void setTypeText(String typeText) {
      this.typeText = typeText;
    }

    public String getMoney() {
      return money;
    }

    public void setMoney(String money) {
      this.money = money;
    }
  }
}
