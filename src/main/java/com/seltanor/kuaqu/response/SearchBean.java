/*
 * Holds a listing response: result and msg, goods entries with id, name, image, two prices and a
 * sold-out value, brand entries with id and name, and child entries with gid and name. The three
 * lists are independent, and nothing here links a goods entry to a brand or child entry.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Goods search / category page: result, msg, goods, brands and child categories.
 */
public class SearchBean {

  private String result;
  private String msg;
  private List<ListBean> list;
  private List<BrandBean> brand;
  /**
   * brand and childCateList have no setter, unlike list, so only list can be replaced after
   * loading.
   */
  private List<ChildCateListBean> childCateList;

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

  public List<BrandBean> getBrand() {
    return brand;
  }

  public List<ChildCateListBean> getChildCateList() {
    return childCateList;
  }

  public static class ListBean {

    private String id;
    private String goodsName;
    private String mImg;
    /**
     * mPrice and price are both strings behind getters getMPrice and getPrice, which are easy to
     * mix up when binding views.
     */
    private String mPrice;
    private String price;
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

    public String getMImg() {
      return mImg;
    }

    public String getMPrice() {
      return mPrice;
    }

    public String getPrice() {
      return price;
    }

    public String getSoldOut() {
      return soldOut;
    }
  }

  public static class BrandBean {

    private String id;
    private String name;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  public static class ChildCateListBean {

    private String gid;
    private String name;

    public String getGid() {
      return gid;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }
}
