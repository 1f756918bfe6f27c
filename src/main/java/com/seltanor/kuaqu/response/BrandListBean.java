package com.seltanor.kuaqu.response;

/**
 * Brand list response; no screen reads it yet, so only result and msg are kept.
 */
public class BrandListBean {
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

  public void setMsg(String msg) {
    this.msg = msg;
  }
}
