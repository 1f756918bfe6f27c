package com.seltanor.kuaqu.response;

/**
 * Image upload response: result, msg and the stored image URL.
 */
public class ImageBean {
  private String result;
  private String msg;
  private String imgSrc;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getImgSrc() {
    return imgSrc;
  }
}
