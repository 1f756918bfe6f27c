/*
 * Holds only the result and msg strings of a reply, and msg has no setter.
 */
package com.seltanor.kuaqu.response;

/**
 * Login response: result and msg.
 */
public class Loginbean {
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
