/*
 * A data holder for one balance page: result, msg and freeMoney sit at the top level, plus a list
 * of ListBean log entries, each with type, addtime and moeny as strings.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Card balance page: result, msg, balance and the balance log.
 */
public class VipCenterBean {

  private String result;
  private String msg;
  /**
   * freeMoney is text, so a caller doing arithmetic must parse it first.
   */
  private String freeMoney;
  /**
   * Passed in and out by reference, not copied; null until set.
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

  public String getFreeMoney() {
    return freeMoney;
  }

  public void setFreeMoney(String freeMoney) {
    this.freeMoney = freeMoney;
  }

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public static class ListBean {

    private String type;
    private String addtime;
    private String moeny;

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getAddtime() {
      return addtime;
    }

    public String getMoeny() {
      return moeny;
    }
  }
}
