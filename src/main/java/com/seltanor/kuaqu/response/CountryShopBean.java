/*
 * Nests brands inside countries: country is a list of CountryBean, each with a name and a
 * brandList.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Country shop list: each country with its brands.
 */
public class CountryShopBean {
  private String result;
  private String msg;
  private List<CountryBean> country;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public List<CountryBean> getCountry() {
    return country;
  }

  public static class CountryBean {
    private String name;
    private List<BrandListBean> brandList;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public List<BrandListBean> getBrandList() {
      return brandList;
    }

    /**
     * Also the element type of the top-level BrandListBean response's list, so changing these
     * fields changes how both responses are parsed. It is a different type from
     * DetailBean.BrandInfoBean.BrandListBean despite sharing the simple name.
     */
    public static class BrandListBean {
      private String id;
      private String name;
      private String img;

      public String getId() {
        return id;
      }

      public void setId(String id) {
        this.id = id;
      }

      public String getName() {
        return name;
      }

      public void setName(String name) {
        this.name = name;
      }

      public String getImg() {
        return img;
      }
    }
  }
}
