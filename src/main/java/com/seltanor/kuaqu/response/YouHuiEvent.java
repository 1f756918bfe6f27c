/*
 * Carries the number, can-use and cannot-use count strings from a coupon response. YouHuiFragment
 * posts one on the EventBus only when both count strings are non-empty, while number may still be
 * null.
 */
package com.seltanor.kuaqu.response;

public class YouHuiEvent {
  private  String number;
  private String canUserNum;
  private String noCanUserNum;

  /**
   * Argument order is number, canUserNum, noCanUserNum, matching the fragment's post call.
   */
  public YouHuiEvent(String number,String canUserNum,String noCanUserNum) {
    this.number=number;
    this.canUserNum = canUserNum;
    this.noCanUserNum = noCanUserNum;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getCanUserNum() {
    return canUserNum;
  }

  public void setCanUserNum(String canUserNum) {
    this.canUserNum = canUserNum;
  }

  public String getNoCanUserNum() {
    return noCanUserNum;
  }

  public void setNoCanUserNum(String noCanUserNum) {
    this.noCanUserNum = noCanUserNum;
  }
}
