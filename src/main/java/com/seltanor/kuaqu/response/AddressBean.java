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

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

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

    public void setUserCardId(String userCardId) {
      this.userCardId = userCardId;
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

    public void setTel(String tel) {
      this.tel = tel;
    }

    public String getCard() {
      return card;
    }

    public void setCard(String card) {
      this.card = card;
    }

    public String getProvinces() {
      return provinces;
    }

    public void setProvinces(String provinces) {
      this.provinces = provinces;
    }

    public String getMunicipal() {
      return municipal;
    }

    public void setMunicipal(String municipal) {
      this.municipal = municipal;
    }

    public String getArea() {
      return area;
    }

    public void setArea(String area) {
      this.area = area;
    }

    public String getAddress() {
      return address;
    }

    public void setAddress(String address) {
      this.address = address;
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

    public void setLabelText(String labelText) {
      this.labelText = labelText;
    }

    public String getLabelColor() {
      return labelColor;
    }

    public void setLabelColor(String labelColor) {
      this.labelColor = labelColor;
    }
  }
}
