/*
 * Holds a saved-goods list response: result and msg plus a list of goods, each with id, name,
 * image, price and a sold-out value.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Favourites page: result, msg and the saved goods.
 */
public class ShouCangBean {

  private String result;
  private String msg;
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

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public static class ListBean {

    private String id;
    private String goodsName;
    /**
     * The image getter is named getmImg, with a lower-case m after get.
     */
    private String mImg;
    private String price;
    /**
     * soldOut is a plain string, and this class defines no set of valid values for it.
     */
    private String soldOut;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getGoodsName() {
      return goodsName;
    }

    public String getmImg() {
      return mImg;
    }

    public String getPrice() {
      return price;
    }

    public String getSoldOut() {
      return soldOut;
    }
  }
}
