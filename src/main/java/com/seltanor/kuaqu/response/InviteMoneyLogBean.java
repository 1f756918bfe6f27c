/*
 * Carries a money log page: result, two money totals as strings and a list of log entries, each
 * with id, title, time, amount, type and status. Unlike most responses in this package it has no
 * msg field.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Reward money log page: result, current and total reward money, and the log entries.
 */
public class InviteMoneyLogBean {
  private String result;
  private String tgMoney;
  private String all_flMoney;
  private List<ListBean> log_list;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getTgMoney() {
    return tgMoney;
  }

  public String getAll_flMoney() {
    return all_flMoney;
  }

  public List<ListBean> getLog_list() {
    return log_list;
  }

  public static class ListBean {
    private String logId;
    private String title;
    private String datetime;
    private String money;
    /**
     * Type, title and amount have setters, so a screen can overwrite them on a loaded entry, while
     * status and logId stay read-only.
     */
    private String type;
    private String status;

    public String getLogId() {
      return logId;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getDatetime() {
      return datetime;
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

    public String getStatus() {
      return status;
    }
  }
}
