package com.seltanor.kuaqu.response;

/**
 * Invite upgrade check: result, msg and the amount to pay.
 */
public class UpdateInviteBean {

  private String result;
  private String msg;
  private String czMoney;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getCzMoney() {
    return czMoney;
  }
}
