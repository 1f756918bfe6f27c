package com.seltanor.kuaqu.response;

/**
 * Goods of one country shop; no screen reads it yet, so only result and msg are kept.
 */
public class CountryItemBean {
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
