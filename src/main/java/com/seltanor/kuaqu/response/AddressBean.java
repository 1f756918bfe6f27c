/*
 * Holds the saved-address response as plain fields. Deserialization fills them by field name, so
 * each field name must match its response key exactly, and a key absent from the response leaves
 * its field null.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Saved address list: result, msg and one entry per address.
 */
public class AddressBean {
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

  /**
   * One saved address, with the location split into provinces, municipal, area and address.
   * defaultAddress and the other values are strings, not booleans, and are compared as text.
   */
  public static class ListBean {
    private String id;
    private String userCardId;
    private String name;
    private String tel;
    private String card;
    private String provinces;
    private String municipal;
    private String area;
    private String address;
    /**
     * Only defaultAddress, id and name have setters on an entry, so these are the values the app
     * can change after parsing.
     */
    private String defaultAddress;
    private String labelText;
    private String labelColor;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getUserCardId() {
      return userCardId;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getTel() {
      return tel;
    }

    public String getCard() {
      return card;
    }

    public String getProvinces() {
      return provinces;
    }

    public String getMunicipal() {
      return municipal;
    }

    public String getArea() {
      return area;
    }

    public String getAddress() {
      return address;
    }

    public String getDefaultAddress() {
      return defaultAddress;
    }

    public void setDefaultAddress(String defaultAddress) {
      this.defaultAddress = defaultAddress;
    }

    public String getLabelText() {
      return labelText;
    }

    public String getLabelColor() {
      return labelColor;
    }
  }
}
