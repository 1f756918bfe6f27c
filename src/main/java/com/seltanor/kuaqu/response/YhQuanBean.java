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

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getCanUserNum() {
    return canUserNum;
  }

  public void setCanUserNum(String canUserNum) {
    this.canUserNum = canUserNum;
  }

  public String getNoCanUserNum() {
    return noCanUserNum;
  }

  public void setNoCanUserNum(String noCanUserNum) {
    this.noCanUserNum = noCanUserNum;
  }

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public static class ListBean {

    private String couponId;
    private String name;
    private String num;
    private String jmoney;
    private String maxMoney;
    private String stime;
    private String etime;
    private String time;
    private String status;
    private String sjName;

    public String getCouponId() {
      return couponId;
    }

    public void setCouponId(String couponId) {
      this.couponId = couponId;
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

    public void setMaxMoney(String maxMoney) {
      this.maxMoney = maxMoney;
    }

    public String getStime() {
      return stime;
    }

    public void setStime(String stime) {
      this.stime = stime;
    }

    public String getEtime() {
      return etime;
    }

    public void setEtime(String etime) {
      this.etime = etime;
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

    public void setStatus(String status) {
      this.status = status;
    }

    public String getSjName() {
      return sjName;
    }

    public void setSjName(String sjName) {
      this.sjName = sjName;
    }
  }
}
