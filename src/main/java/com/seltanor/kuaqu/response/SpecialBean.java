/*
 * Carries a page response built from layout modules. The top level holds result and msg, a cart
 * count and a coupon amount as strings, a list of modules and a list of tabs. Each module has ids,
 * a top margin, image, title, content, a click id and content pair, and its own goods list, whose
 * entries carry their own click pair too.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Home / special page: result, msg, layout modules, category tabs, cart count and coupon amount.
 */
public class SpecialBean {

  private String result;
  private String msg;
  /**
   * Cart count and coupon amount are both strings with no setters, so callers parse them before
   * any arithmetic.
   */
  private String shopingCarNum;
  private String couponMoneyLq;
  private List<ModelListBean> modelList;
  private List<CateListBean> cateList;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getShopingCarNum() {
    return shopingCarNum;
  }

  public String getCouponMoneyLq() {
    return couponMoneyLq;
  }

  public List<ModelListBean> getModelList() {
    return modelList;
  }

  public List<CateListBean> getCateList() {
    return cateList;
  }

  public static class ModelListBean {

    private String modelId;
    private String modelUniqueId;
    /**
     * marginTop is a string, so a screen must parse it before using it as a size.
     */
    private String marginTop;
    private String imgSrc;
    private String title;
    private String content;
    /**
     * clickId and clickContent appear with the same names on modules, module goods entries and
     * tabs, but the three classes share no common type, so code handling a click must read each
     * one separately.
     */
    private String clickId;
    private String clickContent;
    /**
     * Stays null unless filled from outside, and setList can replace it whole.
     */
    private List<ListBean> list;

    public String getModelId() {
      return modelId;
    }

    public String getModelUniqueId() {
      return modelUniqueId;
    }

    public String getMarginTop() {
      return marginTop;
    }

    public String getImgSrc() {
      return imgSrc;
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

    public String getClickId() {
      return clickId;
    }

    public String getClickContent() {
      return clickContent;
    }

    public List<ListBean> getList() {
      return list;
    }

    public void setList(List<ListBean> list) {
      this.list = list;
    }

    public static class ListBean {

      private String goodsId;
      private String goodsName;
      private String goodsImg;
      private String content;
      private String price;
      private String mPrice;
      private String soldOut;
      /**
       * Apart from goodsId and content, whereIsSc is the only module goods field with a setter, so
       * a screen can update it on a loaded entry.
       */
      private String whereIsSc;
      private String clickId;
      private String clickContent;

      public String getGoodsId() {
        return goodsId;
      }

      public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
      }

      public String getGoodsName() {
        return goodsName;
      }

      public String getGoodsImg() {
        return goodsImg;
      }

      public String getContent() {
        return content;
      }

      public void setContent(String content) {
        this.content = content;
      }

      public String getPrice() {
        return price;
      }

      /**
       * The getter for mPrice is getmPrice, with a lower-case m after get.
       */
      public String getmPrice() {
        return mPrice;
      }

      public String getSoldOut() {
        return soldOut;
      }

      public String getWhereIsSc() {
        return whereIsSc;
      }

      public void setWhereIsSc(String whereIsSc) {
        this.whereIsSc = whereIsSc;
      }

      public String getClickId() {
        return clickId;
      }

      public String getClickContent() {
        return clickContent;
      }
    }
  }

  public static class CateListBean {

    private String title;
    private String clickId;
    private String clickContent;

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getClickId() {
      return clickId;
    }

    public String getClickContent() {
      return clickContent;
    }
  }

  public static class CouponListBean {

    private String maxMoney;
    private String jmoney;

    public String getMaxMoney() {
      return maxMoney;
    }

    public String getJmoney() {
      return jmoney;
    }

    public void setJmoney(String jmoney) {
      this.jmoney = jmoney;
    }
  }
}
