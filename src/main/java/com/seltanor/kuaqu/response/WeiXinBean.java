/*
 * A holder for one pay-order response in which only result has a setter. result and msg report the
 * outcome, and the seven other strings are handed on as they came, with no check or conversion
 * here.
 */
package com.seltanor.kuaqu.response;

/**
 * WeChat pay order: result, msg and the PayReq fields.
 */
public class WeiXinBean {

  private String result;
  private String msg;
  private String appid;
  private String partnerid;
  private String prepayid;
  private String packageAndroid;
  private String noncestr;
  /**
   * timestamp is kept as a string, not a number, so it passes through unchanged.
   */
  private String timestamp;
  private String sign;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getAppid() {
    return appid;
  }

  public String getPartnerid() {
    return partnerid;
  }

  public String getPrepayid() {
    return prepayid;
  }

  public String getPackageAndroid() {
    return packageAndroid;
  }

  public String getNoncestr() {
    return noncestr;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public String getSign() {
    return sign;
  }
}
