/*
 * Parses the top-up confirmation. money and freeMoney are strings with setters that need parsing
 * for arithmetic, and a key missing from the response leaves its value null.
 */
package com.seltanor.kuaqu.response;

/**
 * Top-up confirmation: result plus the credited amount and the bonus amount.
 */
public class CzSuccessBean {
  private String result;
  private String money;
  private String freeMoney;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMoney() {
    return money;
  }

  public void setMoney(String money) {
    this.money = money;
  }

  public String getFreeMoney() {
    return freeMoney;
  }

  public void setFreeMoney(String freeMoney) {
    this.freeMoney = freeMoney;
  }
}
