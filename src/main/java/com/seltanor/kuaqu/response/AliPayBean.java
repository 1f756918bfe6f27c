package com.seltanor.kuaqu.response;

/**
 * Alipay order response: result, msg and the signed order string for the SDK.
 */
public class AliPayBean {
  private String result;
  private String msg;
  private String orderString;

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
}
