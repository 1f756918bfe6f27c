package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Brand list response: every brand, in the same shape as a country's brands.
 */
public class BrandListBean {
  private String result;
  private String msg;
  private List<CountryShopBean.CountryBean.BrandListBean> list;

  public List<CountryShopBean.CountryBean.BrandListBean> getList() {
    return list;
  }

  public void setList(List<CountryShopBean.CountryBean.BrandListBean> list) {
    this.list = list;
  }

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }
}
