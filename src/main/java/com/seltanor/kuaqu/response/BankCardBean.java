/*
 * Parses the withdrawal account response into ListBean rows. All values are strings, and a missing
 * key leaves its field null.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Withdrawal accounts: result, msg and the list of bank cards and Alipay accounts.
 */
public class BankCardBean {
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

  /**
   * Field names keep the response's snake_case keys, such as card_bank, because deserialization
   * matches keys to field names. type is the only row field with a setter.
   */
  public static class ListBean {
    private String shopBankCardId;
    private String type;
    private String card_bank;
    private String card_number;
    private String card_name;

    public String getShopBankCardId() {
      return shopBankCardId;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getCard_bank() {
      return card_bank;
    }

    public String getCard_number() {
      return card_number;
    }

    public String getCard_name() {
      return card_name;
    }
  }
}
