package com.seltanor.kuaqu.response;

/**
 * EventBus message: msg names the action, imgPath carries an image URL or a row position.
 */
public class CartAnimBean {
  private String msg;
  private String imgPath;

  public CartAnimBean(String msg, String imgPath) {
    this.msg = msg;
    this.imgPath = imgPath;
  }

  public String getMsg() {
    return msg;
  }

  public String getImgPath() {
    return imgPath;
  }
}
