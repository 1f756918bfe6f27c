package com.seltanor.kuaqu.response;

/**
 * Top-up by Alipay: result, msg, the signed order string and the top-up number.
 */
public class CzAlipayBean {
  private String result;
  private String msg;
  private String orderString;
  private String number;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getOrderString() {
    return orderString;
  }

  public String getNumber() {
    return number;
  }
}
