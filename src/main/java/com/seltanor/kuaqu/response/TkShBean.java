package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Refund list: result, msg and the refund records.
 */
public class TkShBean {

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

    private String tkSn;
    private String goodsImg;
    private String goodsName;
    private String tkMoney;
    private String tkStatus;
    private String tkResult;

    public String getTkSn() {
      return tkSn;
    }

    public void setTkSn(String tkSn) {
      this.tkSn = tkSn;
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

    public String getTkMoney() {
      return tkMoney;
    }

    public void setTkMoney(String tkMoney) {
      this.tkMoney = tkMoney;
    }

    public String getTkStatus() {
      return tkStatus;
    }

    public void setTkStatus(String tkStatus) {
      this.tkStatus = tkStatus;
    }

    public String getTkResult() {
      return tkResult;
    }

    public void setTkResult(String tkResult) {
      this.tkResult = tkResult;
    }
  }
}
