/*
 * Carries the submitted order's orderId, orderSn and money as strings. Each has a setter, so code
 * can fill or replace them, and money needs parsing for arithmetic.
 */
package com.seltanor.kuaqu.response;

/**
 * Order submit response: result, msg and the new order's id, serial and amount to pay.
 */
public class CommitOrderBean {
  private String result;
  private String msg;
  private String orderId;
  private String orderSn;
  private String money;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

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

  public String getMoney() {
    return money;
  }

  public void setMoney(String money) {
    this.money = money;
  }
}
