/*
 * A data holder for one payment response: result and orderSn can be set and read, and msg can only
 * be read; all three are kept as strings.
 */
package com.seltanor.kuaqu.response;

/**
 * Balance payment: result, msg and the paid order's serial.
 */
public class YuePayBean {

  private String result;
  private String msg;
  private String orderSn;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getOrderSn() {
    return orderSn;
  }

  public void setOrderSn(String orderSn) {
    this.orderSn = orderSn;
  }
}
