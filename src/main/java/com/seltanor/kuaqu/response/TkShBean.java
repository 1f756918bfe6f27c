/*
 * A data holder for one response: the top level keeps result and msg beside the record list, and
 * each nested ListBean can only be read from outside, since it has getters but no setters. Every
 * value is a String, and a getter returns null for a field never filled.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Refund list: result, msg and the refund records.
 */
public class TkShBean {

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

    private String tkSn;
    private String goodsImg;
    private String goodsName;
    private String tkMoney;
    private String tkStatus;
    private String tkResult;

    public String getTkSn() {
      return tkSn;
    }

    public String getGoodsImg() {
      return goodsImg;
    }

    public String getGoodsName() {
      return goodsName;
    }

    public String getTkMoney() {
      return tkMoney;
    }

    public String getTkStatus() {
      return tkStatus;
    }

    public String getTkResult() {
      return tkResult;
    }
  }
}
