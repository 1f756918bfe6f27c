/*
 * Maps the goods detail response. It holds top-level strings (scType, shopingCarNum, yfMoneyText,
 * goodsModelName, goodsCxName), one goodsInfo object, four lists (ggList, cxHdList, imgList,
 * imgTbList) and a brandInfo block with its own goods list. Every value is a string, and any
 * object or list whose key is absent stays null, so a null list must be handled before iterating.
 * Only a few fields have setters (result, goodsId, goodsPrice and some names), which limits what
 * can be changed after parsing.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Goods detail: goods info, specs, images, promotions, brand block, cart count and favourite flag.
 */
public class DetailBean {
  private String result;
  private String msg;
  private String scType;
  private String shopingCarNum;
  private String yfMoneyText;
  private String goodsModelName;
  private String goodsCxName;
  private GoodsInfoBean goodsInfo;
  private List<GgListBean> ggList;
  private List<CxHdListBean> cxHdList;
  private List<ImgListBean> imgList;
  private List<ImgTbListBean> imgTbList;
  private BrandInfoBean brandInfo;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getScType() {
    return scType;
  }

  public String getShopingCarNum() {
    return shopingCarNum;
  }

  public String getYfMoneyText() {
    return yfMoneyText;
  }

  public String getGoodsModelName() {
    return goodsModelName;
  }

  public String getGoodsCxName() {
    return goodsCxName;
  }

  public GoodsInfoBean getGoodsInfo() {
    return goodsInfo;
  }

  public List<GgListBean> getGgList() {
    return ggList;
  }

  public List<CxHdListBean> getCxHdList() {
    return cxHdList;
  }

  public List<ImgListBean> getImgList() {
    return imgList;
  }

  public List<ImgTbListBean> getImgTbList() {
    return imgTbList;
  }

  public BrandInfoBean getBrandInfo() {
    return brandInfo;
  }

  /**
   * Getter names handle the fields' casing in their own way, such as getMDescription for
   * mDescription and getYHprice for yHprice. Only the field names have to match the response keys.
   */
  public static class GoodsInfoBean {
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    private String mDescription;
    private String goodsPrice;
    private String yHprice;
    private String soldOut;
    private String html;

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

    public String getMDescription() {
      return mDescription;
    }

    public String getGoodsPrice() {
      return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
      this.goodsPrice = goodsPrice;
    }

    public String getYHprice() {
      return yHprice;
    }

    public String getSoldOut() {
      return soldOut;
    }

    public String getHtml() {
      return html;
    }
  }

  /**
   * One ggList entry: mid, mName, price, imgUrl and defaultType, all strings with no setters.
   */
  public static class GgListBean {
    private String mid;
    private String mName;
    private String price;
    private String imgUrl;
    private String defaultType;

    public String getMid() {
      return mid;
    }

    public String getMName() {
      return mName;
    }

    public String getPrice() {
      return price;
    }

    public String getImgUrl() {
      return imgUrl;
    }

    public String getDefaultType() {
      return defaultType;
    }
  }

  public static class CxHdListBean {
    private String hid;
    private String name;

    public String getHid() {
      return hid;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  /**
   * imgList and imgTbList use separate types. ImgListBean holds only imgUrl, while ImgTbListBean
   * pairs imgTbUrl with a settable name.
   */
  public static class ImgListBean {
    private String imgUrl;

    public String getImgUrl() {
      return imgUrl;
    }
  }

  public static class ImgTbListBean {
    private String imgTbUrl;
    private String name;

    public String getImgTbUrl() {
      return imgTbUrl;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  /**
   * Brand block holding brandId, brandName, brandLogo and brandNum as strings, plus brandList of
   * goods rows.
   */
  public static class BrandInfoBean {
    private String brandId;
    private String brandName;
    private String brandLogo;
    private String brandNum;
    private List<BrandListBean> brandList;

    public String getBrandId() {
      return brandId;
    }

    public String getBrandName() {
      return brandName;
    }

    public String getBrandLogo() {
      return brandLogo;
    }

    public String getBrandNum() {
      return brandNum;
    }

    public List<BrandListBean> getBrandList() {
      return brandList;
    }

    /**
     * Inside DetailBean this simple name resolves to this nested class, a different type from
     * CountryShopBean.CountryBean.BrandListBean and the top-level BrandListBean. Its rows share
     * the mid, price, mPrice, mImg and soldOut shape of AllWorldBean's goods rows but are not
     * interchangeable with them.
     */
    public static class BrandListBean {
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
