/*
 * Holds a response as a result and msg pair plus an ordered list of rows, each with a label, a
 * value and an optional colour string.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Reward or withdrawal log detail: result, msg and label/value rows with an optional colour.
 */
public class InviteDetailBean {
  private String result;
  private String msg;
  private List<InfoBean> info;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public List<InfoBean> getInfo() {
    return info;
  }

  public static class InfoBean {
    private String label;
    private String value;
    /**
     * A plain string with no format check here; it is null for any row whose colour was never set.
     */
    private String color;

    public String getLabel() {
      return label;
    }

    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }

    public String getColor() {
      return color;
    }

    public void setColor(String color) {
      this.color = color;
    }
  }
}
