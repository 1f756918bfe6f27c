package com.seltanor.kuaqu.response;

/**
 * Refund application: result, msg and the new refund serial.
 */
public class TkSnBean {

  private String result;
  private String msg;
  private String tkSn;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getTkSn() {
    return tkSn;
  }
}
