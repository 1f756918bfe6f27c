package com.seltanor.kuaqu.response;

/**
 * Unread message flag: result and newMessage ("1" when there is something new).
 */
public class MsgCenterBgBean {
  private String result;
  private String newMessage;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getNewMessage() {
    return newMessage;
  }
}
