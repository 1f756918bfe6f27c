package com.seltanor.kuaqu.response;

/**
 * Withdrawal request: result, msg and the new log id and type.
 */
public class TiXianBean {

  private String result;
  private String msg;
  private String logId;
  private String type;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getLogId() {
    return logId;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
