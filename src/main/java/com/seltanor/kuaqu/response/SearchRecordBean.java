/*
 * Holds a keyword response: result and msg plus a list of keyword entries, each with only a name.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Hot search keywords: result, msg and the keyword list.
 */
public class SearchRecordBean {

  private String result;
  private String msg;
  /**
   * Null unless filled from outside, since the list itself has no initializer or setter.
   */
  private List<KeywordsBean> keywords;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public List<KeywordsBean> getKeywords() {
    return keywords;
  }

  public static class KeywordsBean {

    private String name;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }
}
