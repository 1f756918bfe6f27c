/*
 * A data holder for one coupon page: result, msg and three counts sit at the top level with a list
 * of ListBean coupons. The counts are strings, so nothing here keeps number equal to canUserNum
 * plus noCanUserNum or ties any of them to the list size.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Coupon page: result, msg, coupon counts and the coupons.
 */
public class YhQuanBean {

  private String result;
  private String msg;
  private String number;
  private String canUserNum;
  private String noCanUserNum;
  /**
   * Shared by reference through getList and setList, not copied; null until set.
   */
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

  public String getNumber() {
    return number;
  }

  public String getCanUserNum() {
    return canUserNum;
  }

  public String getNoCanUserNum() {
    return noCanUserNum;
  }

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  /**
   * Each coupon keeps ten string fields. name, num, jmoney and time have setters; the rest can
   * only be read from outside.
   */
  public static class ListBean {

    private String couponId;
    private String name;
    private String num;
    private String jmoney;
    private String maxMoney;
    /**
     * stime, etime and time are separate strings, and nothing here derives one from the others.
     */
    private String stime;
    private String etime;
    private String time;
    private String status;
    private String sjName;

    public String getCouponId() {
      return couponId;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getNum() {
      return num;
    }

    public void setNum(String num) {
      this.num = num;
    }

    public String getJmoney() {
      return jmoney;
    }

    public void setJmoney(String jmoney) {
      this.jmoney = jmoney;
    }

    public String getMaxMoney() {
      return maxMoney;
    }

    public String getStime() {
      return stime;
    }

    public String getEtime() {
      return etime;
    }

    public String getTime() {
      return time;
    }

    public void setTime(String time) {
      this.time = time;
    }

    public String getStatus() {
      return status;
    }

    public String getSjName() {
      return sjName;
    }
  }
}
