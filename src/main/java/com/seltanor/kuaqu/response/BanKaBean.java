/*
 * Parses the card application response. Every value is a string, and only result and name can be
 * changed after parsing.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Card application info: result, msg, the verified id card and name, and top-up discount entries.
 */
public class BanKaBean {
  private String result;
  private String msg;
  private String card;
  private String name;
  private List<CzYHBean> czYh;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getCard() {
    return card;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<CzYHBean> getCzYh() {
    return czYh;
  }

  /**
   * One discount entry holding czYhId and name as sent; only name has a setter.
   */
  public static class CzYHBean {
    private String czYhId;
    private String name;

    public String getCzYhId() {
      return czYhId;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }
}
