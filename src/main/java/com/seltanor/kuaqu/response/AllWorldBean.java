package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Home page response: the promotion block (hd) and the goods block, each with its goods rows.
 */
public class AllWorldBean {
  private String result;
  private String msg;
  private HdBean hd;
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

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public HdBean getHd() {
    return hd;
  }

  public void setHd(HdBean hd) {
    this.hd = hd;
  }

  public GoodsBean getGoods() {
    return goods;
  }

  public void setGoods(GoodsBean goods) {
    this.goods = goods;
  }

  public static class HdBean {
    private List<GoodsListBean> goodsList;

    public List<GoodsListBean> getGoodsList() {
      return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
      this.goodsList = goodsList;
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

      public void setMid(String mid) {
        this.mid = mid;
      }

      public String getGoodsName() {
        return goodsName;
      }

      public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
      }

      public String getPrice() {
        return price;
      }

      public void setPrice(String price) {
        this.price = price;
      }

      public String getmImg() {
        return mImg;
      }

      public void setmImg(String mImg) {
        this.mImg = mImg;
      }

      public String getSoldOut() {
        return soldOut;
      }

      public void setSoldOut(String soldOut) {
        this.soldOut = soldOut;
      }

      public String getLeftTopText() {
        return leftTopText;
      }

      public void setLeftTopText(String leftTopText) {
        this.leftTopText = leftTopText;
      }

      public String getHdIconText() {
        return hdIconText;
      }

      public void setHdIconText(String hdIconText) {
        this.hdIconText = hdIconText;
      }

      public String getHdIcon() {
        return hdIcon;
      }

      public void setHdIcon(String hdIcon) {
        this.hdIcon = hdIcon;
      }
    }
  }

  public static class GoodsBean {
    private List<GoodsListBBean> goodsListB;

    public List<GoodsListBBean> getGoodsListB() {
      return goodsListB;
    }

    public void setGoodsListB(List<GoodsListBBean> goodsListB) {
      this.goodsListB = goodsListB;
    }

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

      public void setMid(String mid) {
        this.mid = mid;
      }

      public String getGoodsName() {
        return goodsName;
      }

      public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
      }

      public String getPrice() {
        return price;
      }

      public void setPrice(String price) {
        this.price = price;
      }

      public String getMPrice() {
        return mPrice;
      }

      public void setMPrice(String mPrice) {
        this.mPrice = mPrice;
      }

      public String getMImg() {
        return mImg;
      }

      public void setMImg(String mImg) {
        this.mImg = mImg;
      }

      public String getSoldOut() {
        return soldOut;
      }

      public void setSoldOut(String soldOut) {
        this.soldOut = soldOut;
      }
    }
  }
}
