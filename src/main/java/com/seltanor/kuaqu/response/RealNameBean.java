/*
 * Holds a list of identity records for the user: result and msg plus entries with a card id, name,
 * card number, two money strings, two image strings and a defaultAddress value.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Real-name cards of the user: result, msg and the list of identity records.
 */
public class RealNameBean {

  private String result;
  private String msg;
  private List<ListBean> list;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public static class ListBean {

    private String cardId;
    private String name;
    private String card;
    /**
     * dMoney and mMoney give getters getDMoney and getMMoney, and zImg and fImg give getZImg and
     * getFImg, with the second letter capitalised.
     */
    private String dMoney;
    private String mMoney;
    private String zImg;
    private String fImg;
    private String defaultAddress;

    public String getCardId() {
      return cardId;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getCard() {
      return card;
    }

    public String getDMoney() {
      return dMoney;
    }

    public String getMMoney() {
      return mMoney;
    }

    public String getZImg() {
      return zImg;
    }

    public String getFImg() {
      return fImg;
    }

    public String getDefaultAddress() {
      return defaultAddress;
    }

    /**
     * Setting defaultAddress changes only this local entry; nothing here clears it on the other
     * entries in the list.
     */
    public void setDefaultAddress(String defaultAddress) {
      this.defaultAddress = defaultAddress;
    }
  }
}
