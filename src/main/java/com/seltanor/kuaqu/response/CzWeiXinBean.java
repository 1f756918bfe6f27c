/*
 * Parses the WeChat top-up response into one flat set of string fields, each read through its own
 * getter; only result has a setter.
 */
package com.seltanor.kuaqu.response;

/**
 * Top-up by WeChat: result, msg, the top-up number and the WeChat pay request fields.
 */
public class CzWeiXinBean {
  private String result;
  private String msg;
  private String number;
  private String appid;
  private String partnerid;
  private String prepayid;
  /**
   * Field names must equal the response keys, so packageAndroid expects a key of exactly that
   * name; a missing key leaves its getter returning null.
   */
  private String packageAndroid;
  private String noncestr;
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

  public String getNumber() {
    return number;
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
