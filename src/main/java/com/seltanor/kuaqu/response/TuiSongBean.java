/*
 * A plain mutable holder for one push notification: order id, title and content. Each is a String
 * that can be read and replaced freely, and each is null until set.
 */
package com.seltanor.kuaqu.response;

/**
 * Push payload: order id, notification title and content.
 */
public class TuiSongBean {

  private String orderId;
  private String title;
  private String content;

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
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
}
