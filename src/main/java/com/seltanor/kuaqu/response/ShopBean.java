/*
 * Holds a shop list response: result and msg plus a list of shops, each with name, image, address,
 * text, status text with its colour string, phone, and a position given as lat and lng strings.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Nearby shops page: result, msg and the shops with status and location.
 */
public class ShopBean {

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

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public static class ListBean {

    private String name;
    private String img;
    private String address;
    private String text;
    private String statusText;
    /**
     * The colour arrives as a string paired with statusText, and this class does not check its
     * format.
     */
    private String statusColor;
    private String tel;
    /**
     * lat and lng are strings, so they must be parsed before use as coordinates; their setters let
     * a caller overwrite a position locally.
     */
    private String lat;
    private String lng;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getImg() {
      return img;
    }

    public String getAddress() {
      return address;
    }

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public String getStatusText() {
      return statusText;
    }

    public String getStatusColor() {
      return statusColor;
    }

    public String getTel() {
      return tel;
    }

    public String getLat() {
      return lat;
    }

    public void setLat(String lat) {
      this.lat = lat;
    }

    public String getLng() {
      return lng;
    }

    public void setLng(String lng) {
      this.lng = lng;
    }
  }
}
