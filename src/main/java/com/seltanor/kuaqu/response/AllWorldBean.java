/*
 * Maps the home page response into two blocks, hd and goods, each holding a list of goods rows.
 * The rows in the two blocks differ: hd rows add leftTopText, hdIconText and hdIcon, while goods
 * rows add mPrice.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Home page response: the promotion block (hd) and the goods block, each with its goods rows.
 */
public class AllWorldBean {
  private String result;
  private String msg;
  private HdBean hd;
  /**
   * Refers to the nested AllWorldBean.GoodsBean, which inside this file shadows the top-level
   * GoodsBean of the same package; the two are different types.
   */
  private GoodsBean goods;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public HdBean getHd() {
    return hd;
  }

  public GoodsBean getGoods() {
    return goods;
  }

  public static class HdBean {
    private List<GoodsListBean> goodsList;

    public List<GoodsListBean> getGoodsList() {
      return goodsList;
    }

    public static class GoodsListBean {
      private String mid;
      private String goodsName;
      private String price;
      private String mImg;
      private String soldOut;
      private String leftTopText;
      private String hdIconText;
      private String hdIcon;

      public String getMid() {
        return mid;
      }

      public String getGoodsName() {
        return goodsName;
      }

      public String getPrice() {
        return price;
      }

      /**
       * Getter case differs between blocks, getmImg here and getMImg below. Deserialization goes
       * by field name, so getters can be renamed freely but fields cannot.
       */
      public String getmImg() {
        return mImg;
      }

      public String getSoldOut() {
        return soldOut;
      }

      public String getLeftTopText() {
        return leftTopText;
      }

      public String getHdIconText() {
        return hdIconText;
      }

      public String getHdIcon() {
        return hdIcon;
      }
    }
  }

  public static class GoodsBean {
    private List<GoodsListBBean> goodsListB;

    public List<GoodsListBBean> getGoodsListB() {
      return goodsListB;
    }

    /**
     * Every value, including price, mPrice and soldOut, is a string, so callers parse or compare
     * text rather than numbers or booleans.
     */
    public static class GoodsListBBean {
      private String mid;
      private String goodsName;
      private String price;
      private String mPrice;
      private String mImg;
      private String soldOut;

      public String getMid() {
        return mid;
      }

      public String getGoodsName() {
        return goodsName;
      }

      public String getPrice() {
        return price;
      }

      public String getMPrice() {
        return mPrice;
      }

      public String getMImg() {
        return mImg;
      }

      public String getSoldOut() {
        return soldOut;
      }
    }
  }
}
