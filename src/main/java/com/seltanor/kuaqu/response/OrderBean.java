/*
 * Carries one page of an order list: a result and msg pair and a list of orders. Each order holds
 * its ids, time, status text, item count and two amount strings, nine button flag strings that a
 * screen can read to decide which actions to show, and its own list of goods lines with id, image,
 * name, quantity and price.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Order list page: result, msg and the orders, each with its goods and action-button flags.
 */
public class OrderBean {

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

    private String orderId;
    private String orderSn;
    private String addtime;
    private String statusText;
    /**
     * The count arrives as a string, and nothing here ties it to the size of gList; setNum lets a
     * caller overwrite it.
     */
    private String num;
    private String sfTotalAmount;
    private String apiAmount;
    /**
     * Each of the nine button fields is a plain string flag with no setter; this class defines no
     * fixed set of values, so comparisons belong to the code that reads them.
     */
    private String exitButton;
    private String payButton;
    private String logisticsButton;
    private String confirmButton;
    private String commentButton;
    private String delButton;
    private String againButton;
    private String buyButton;
    /**
     * Has no initializer or setter, so it stays null until filled from outside; iterate only after
     * a null check.
     */
    private List<GListBean> gList;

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

    public String getAddtime() {
      return addtime;
    }

    public String getStatusText() {
      return statusText;
    }

    public String getNum() {
      return num;
    }

    public void setNum(String num) {
      this.num = num;
    }

    public String getSfTotalAmount() {
      return sfTotalAmount;
    }

    public String getApiAmount() {
      return apiAmount;
    }

    public String getExitButton() {
      return exitButton;
    }

    public String getPayButton() {
      return payButton;
    }

    public String getLogisticsButton() {
      return logisticsButton;
    }

    public String getConfirmButton() {
      return confirmButton;
    }

    public String getCommentButton() {
      return commentButton;
    }

    public String getDelButton() {
      return delButton;
    }

    public String getAgainButton() {
      return againButton;
    }

    public String getBuyButton() {
      return buyButton;
    }

    public List<GListBean> getGList() {
      return gList;
    }

    /**
     * One goods line inside an order; quantity and price stay strings, so any total must be
     * computed after parsing them.
     */
    public static class GListBean {

      private String goodsId;
      private String goodsImg;
      private String goodsName;
      private String goodsNum;
      private String goodsPrice;

      public String getGoodsId() {
        return goodsId;
      }

      public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
      }

      public String getGoodsImg() {
        return goodsImg;
      }

      public String getGoodsName() {
        return goodsName;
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
    }
  }
}
