/*
 * Holds a list of cart rows and an edit flag. The rows keep server values as strings, while edit
 * and each row's selete are booleans that stay false unless set.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Old cart response: the cart rows plus a local edit-mode flag.
 */
public class CartBean {
  private List<ListBean> list;
  private boolean edit;

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public boolean isEdit() {
    return edit;
  }

  public void setEdit(boolean edit) {
    this.edit = edit;
  }

  /**
   * One cart row. goodsPrice, taxes and num are strings with setters, so code that changes a
   * quantity or price writes text and must parse it again for arithmetic.
   */
  public static class ListBean {
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    private String goodsGge;
    private String goodsPrice;
    private String taxes;
    private String num;
    private String tj;
    private String soldOut;
    /**
     * Per-row selection flag; isSelete and setSelete are its only access, and their spelling has
     * to stay in step with the field.
     */
    private boolean selete;

    public String getGoodsId() {
      return goodsId;
    }

    public void setGoodsId(String goodsId) {
      this.goodsId = goodsId;
    }

    public String getGoodsName() {
      return goodsName;
    }

    public String getGoodsImg() {
      return goodsImg;
    }

    public String getGoodsGge() {
      return goodsGge;
    }

    public String getGoodsPrice() {
      return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
      this.goodsPrice = goodsPrice;
    }

    public String getTaxes() {
      return taxes;
    }

    public void setTaxes(String taxes) {
      this.taxes = taxes;
    }

    public String getNum() {
      return num;
    }

    public void setNum(String num) {
      this.num = num;
    }

    public String getTj() {
      return tj;
    }

    public String getSoldOut() {
      return soldOut;
    }

    public boolean isSelete() {
      return selete;
    }

    public void setSelete(boolean selete) {
      this.selete = selete;
    }
  }
}
