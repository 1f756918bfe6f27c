/*
 * A data holder for one response page: result and msg sit at the top level beside a list of
 * ListBean rows. Each row keeps order, goods and timing fields as strings. Only orderId, orderSn,
 * type and goodsId can be changed through setters; the rest can only be read from outside.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Refund messages page: result, msg and the message rows.
 */
public class TkthBean {

  private String result;
  private String msg;
  /**
   * getList and setList pass this same list reference in and out without copying, so it is null
   * until set and a caller's edits show here.
   */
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

    private String orderId;
    private String orderSn;
    private String type;
    /**
     * addtime is kept as text, so sorting or date arithmetic needs parsing first.
     */
    private String addtime;
    private String orderName;
    private String subName;
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    private String goodsType;

    public String getOrderId() {
      return orderId;
    }

    public void setOrderId(String orderId) {
      this.orderId = orderId;
    }

    public String getOrderSn() {
      return orderSn;
    }

    public void setOrderSn(String orderSn) {
      this.orderSn = orderSn;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getAddtime() {
      return addtime;
    }

    public String getOrderName() {
      return orderName;
    }

    public String getSubName() {
      return subName;
    }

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

    public String getGoodsType() {
      return goodsType;
    }
  }
}
