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

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getAppid() {
    return appid;
  }

  public void setAppid(String appid) {
    this.appid = appid;
  }

  public String getPartnerid() {
    return partnerid;
  }

  public void setPartnerid(String partnerid) {
    this.partnerid = partnerid;
  }

  public String getPrepayid() {
    return prepayid;
  }

  public void setPrepayid(String prepayid) {
    this.prepayid = prepayid;
  }

  public String getPackageAndroid() {
    return packageAndroid;
  }

  public void setPackageAndroid(String packageAndroid) {
    this.packageAndroid = packageAndroid;
  }

  public String getNoncestr() {
    return noncestr;
  }

  public void setNoncestr(String noncestr) {
    this.noncestr = noncestr;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getSign() {
    return sign;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }
}
