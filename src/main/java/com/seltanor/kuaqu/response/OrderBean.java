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

  public void setMsg(String msg) {
    this.msg = msg;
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
    private String num;
    private String sfTotalAmount;
    private String apiAmount;
    private String exitButton;
    private String payButton;
    private String logisticsButton;
    private String confirmButton;
    private String commentButton;
    private String delButton;
    private String againButton;
    private String buyButton;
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

    public void setAddtime(String addtime) {
      this.addtime = addtime;
    }

    public String getStatusText() {
      return statusText;
    }

    public void setStatusText(String statusText) {
      this.statusText = statusText;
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

    public void setSfTotalAmount(String sfTotalAmount) {
      this.sfTotalAmount = sfTotalAmount;
    }

    public String getApiAmount() {
      return apiAmount;
    }

    public void setApiAmount(String apiAmount) {
      this.apiAmount = apiAmount;
    }

    public String getExitButton() {
      return exitButton;
    }

    public void setExitButton(String exitButton) {
      this.exitButton = exitButton;
    }

    public String getPayButton() {
      return payButton;
    }

    public void setPayButton(String payButton) {
      this.payButton = payButton;
    }

    public String getLogisticsButton() {
      return logisticsButton;
    }

    public void setLogisticsButton(String logisticsButton) {
      this.logisticsButton = logisticsButton;
    }

    public String getConfirmButton() {
      return confirmButton;
    }

    public void setConfirmButton(String confirmButton) {
      this.confirmButton = confirmButton;
    }

    public String getCommentButton() {
      return commentButton;
    }

    public void setCommentButton(String commentButton) {
      this.commentButton = commentButton;
    }

    public String getDelButton() {
      return delButton;
    }

    public void setDelButton(String delButton) {
      this.delButton = delButton;
    }

    public String getAgainButton() {
      return againButton;
    }

    public void setAgainButton(String againButton) {
      this.againButton = againButton;
    }

    public String getBuyButton() {
      return buyButton;
    }

    public void setBuyButton(String buyButton) {
      this.buyButton = buyButton;
    }

    public List<GListBean> getGList() {
      return gList;
    }

    public void setGList(List<GListBean> gList) {
      this.gList = gList;
    }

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

      public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
      }

      public String getGoodsName() {
        return goodsName;
      }

      public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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
    }
  }
}
