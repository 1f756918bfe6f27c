/*
 * Holds a response with result, msg and one row per message category, each carrying type, title,
 * content, a time string and a sjNewType value.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Message centre: result, msg and one row per message category.
 */
public class MsgCenterBean {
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

  /**
   * Replaces the whole row list; getList returns exactly what was last set, including null.
   */
  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public static class ListBean {
    private String type;
    private String title;
    private String content;
    /**
     * Kept as a raw string, so any parsing or formatting is left to callers.
     */
    private String nowtime;
    private String sjNewType;

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public String getNowtime() {
      return nowtime;
    }

    public String getSjNewType() {
      return sjNewType;
    }
  }
}
