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

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getScType() {
    return scType;
  }

  public void setScType(String scType) {
    this.scType = scType;
  }

  public String getShopingCarNum() {
    return shopingCarNum;
  }

  public void setShopingCarNum(String shopingCarNum) {
    this.shopingCarNum = shopingCarNum;
  }

  public String getYfMoneyText() {
    return yfMoneyText;
  }

  public void setYfMoneyText(String yfMoneyText) {
    this.yfMoneyText = yfMoneyText;
  }

  public String getGoodsModelName() {
    return goodsModelName;
  }

  public void setGoodsModelName(String goodsModelName) {
    this.goodsModelName = goodsModelName;
  }

  public String getGoodsCxName() {
    return goodsCxName;
  }

  public void setGoodsCxName(String goodsCxName) {
    this.goodsCxName = goodsCxName;
  }

  public GoodsInfoBean getGoodsInfo() {
    return goodsInfo;
  }

  public void setGoodsInfo(GoodsInfoBean goodsInfo) {
    this.goodsInfo = goodsInfo;
  }

  public List<GgListBean> getGgList() {
    return ggList;
  }

  public void setGgList(List<GgListBean> ggList) {
    this.ggList = ggList;
  }

  public List<CxHdListBean> getCxHdList() {
    return cxHdList;
  }

  public void setCxHdList(List<CxHdListBean> cxHdList) {
    this.cxHdList = cxHdList;
  }

  public List<ImgListBean> getImgList() {
    return imgList;
  }

  public void setImgList(List<ImgListBean> imgList) {
    this.imgList = imgList;
  }

  public List<ImgTbListBean> getImgTbList() {
    return imgTbList;
  }

  public void setImgTbList(List<ImgTbListBean> imgTbList) {
    this.imgTbList = imgTbList;
  }

  public BrandInfoBean getBrandInfo() {
    return brandInfo;
  }

  public void setBrandInfo(BrandInfoBean brandInfo) {
    this.brandInfo = brandInfo;
  }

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

    public void setGoodsName(String goodsName) {
      this.goodsName = goodsName;
    }

    public String getGoodsImg() {
      return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
      this.goodsImg = goodsImg;
    }

    public String getMDescription() {
      return mDescription;
    }

    public void setMDescription(String mDescription) {
      this.mDescription = mDescription;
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

    public void setYHprice(String yHprice) {
      this.yHprice = yHprice;
    }

    public String getSoldOut() {
      return soldOut;
    }

    public void setSoldOut(String soldOut) {
      this.soldOut = soldOut;
    }

    public String getHtml() {
      return html;
    }

    public void setHtml(String html) {
      this.html = html;
    }
  }

  public static class GgListBean {
    private String mid;
    private String mName;
    private String price;
    private String imgUrl;
    private String defaultType;

    public String getMid() {
      return mid;
    }

    public void setMid(String mid) {
      this.mid = mid;
    }

    public String getMName() {
      return mName;
    }

    public void setMName(String mName) {
      this.mName = mName;
    }

    public String getPrice() {
      return price;
    }

    public void setPrice(String price) {
      this.price = price;
    }

    public String getImgUrl() {
      return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
      this.imgUrl = imgUrl;
    }

    public String getDefaultType() {
      return defaultType;
    }

    public void setDefaultType(String defaultType) {
      this.defaultType = defaultType;
    }
  }

  public static class CxHdListBean {
    private String hid;
    private String name;

    public String getHid() {
      return hid;
    }

    public void setHid(String hid) {
      this.hid = hid;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  public static class ImgListBean {
    private String imgUrl;

    public String getImgUrl() {
      return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
      this.imgUrl = imgUrl;
    }
  }

  public static class ImgTbListBean {
    private String imgTbUrl;
    private String name;

    public String getImgTbUrl() {
      return imgTbUrl;
    }

    public void setImgTbUrl(String imgTbUrl) {
      this.imgTbUrl = imgTbUrl;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  public static class BrandInfoBean {
    private String brandId;
    private String brandName;
    private String brandLogo;
    private String brandNum;
    private List<BrandListBean> brandList;

    public String getBrandId() {
      return brandId;
    }

    public void setBrandId(String brandId) {
      this.brandId = brandId;
    }

    public String getBrandName() {
      return brandName;
    }

    public void setBrandName(String brandName) {
      this.brandName = brandName;
    }

    public String getBrandLogo() {
      return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
      this.brandLogo = brandLogo;
    }

    public String getBrandNum() {
      return brandNum;
    }

    public void setBrandNum(String brandNum) {
      this.brandNum = brandNum;
    }

    public List<BrandListBean> getBrandList() {
      return brandList;
    }

    public void setBrandList(List<BrandListBean> brandList) {
      this.brandList = brandList;
    }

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
