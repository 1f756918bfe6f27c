/*
 * Wraps the shop-location response so it can be passed around as one Serializable object.
 */
package com.seltanor.kuaqu.response;

import java.io.Serializable;
import java.util.List;

/**
 * All shop locations: result, msg and the shop list; passed whole to the map screen.
 */
public class AllMapBean implements Serializable {
  private String result;
  private String msg;
  private List<SjListBean> sjList;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public List<SjListBean> getSjList() {
    return sjList;
  }

  /**
   * Must implement Serializable as well, because serializing the outer object walks sjList, and a
   * non-serializable element would throw NotSerializableException.
   */
  public static class SjListBean implements Serializable {
    private String name;
    private String address;
    /**
     * lat and lng arrive as strings and must be parsed before use as coordinates; their setters
     * allow replacing them.
     */
    private String lat;
    private String lng;

    public String getAddress() {
      return address;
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

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }
}
