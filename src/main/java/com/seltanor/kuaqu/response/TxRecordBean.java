/*
 * A data holder for one page of records: result, msg and kf sit at the top level with a list of
 * ListBean entries. Each entry keeps logId, money, type, typeText and addtime as strings. money,
 * type and typeText have setters; logId and addtime can only be read.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Withdrawal records page: result, msg, service QQ and the records.
 */
public class TxRecordBean {

  private String result;
  private String msg;
  private String kf;
  /**
   * Shared by reference through getList and setList, not copied; null until set.
   */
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

  public String getKf() {
    return kf;
  }

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public static class ListBean {

    private String logId;
    private String money;
    private String type;
    private String typeText;
    private String addtime;

    public String getLogId() {
      return logId;
    }

    public String getMoney() {
      return money;
    }

    public void setMoney(String money) {
      this.money = money;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getTypeText() {
      return typeText;
    }

    public void setTypeText(String typeText) {
      this.typeText = typeText;
    }

    public String getAddtime() {
      return addtime;
    }
  }
}
