package com.seltanor.kuaqu.response;

/**
 * Plain outcome shared by many routes: result ("1" = ok) and msg.
 */
public class SmsBean {

  private String result;
  private String msg;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }
}
