/*
 * A data holder for one profile response. All eight fields are strings, and only result and y have
 * setters, so the others can only be read from outside. Every getter returns null for a field
 * never filled.
 */
package com.seltanor.kuaqu.response;

/**
 * Profile detail: result, name, image, sex, birthday parts and invite flag.
 */
public class UserInfoBean {

  private String result;
  private String userName;
  private String userImg;
  private String sex;
  private String y;
  private String m;
  private String d;
  private String formId;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getUserName() {
    return userName;
  }

  public String getUserImg() {
    return userImg;
  }

  public String getSex() {
    return sex;
  }

  public String getY() {
    return y;
  }

  public void setY(String y) {
    this.y = y;
  }

  public String getM() {
    return m;
  }

  public String getD() {
    return d;
  }

  public String getFormId() {
    return formId;
  }
}
