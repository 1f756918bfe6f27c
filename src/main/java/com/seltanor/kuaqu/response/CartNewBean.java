/*
 * Models the cart response as three nested levels under list. ListBean entries carry type, name
 * and a checked flag; each holds ListListBean groups keyed by mjId with a title and content; each
 * group holds GoodsListBean rows. The totals, the cart count and allChecked sit at the top level,
 * and tjGoodsList is a separate flat list. Every class implements Serializable so the whole object
 * can be serialized with its nested lists; a nested class without it would make serialization
 * throw NotSerializableException.
 */
package com.seltanor.kuaqu.response;

import java.io.Serializable;
import java.util.List;

/**
 * Cart response: totals and check state, categories of promotion groups of goods, and recommended
 * goods for an empty cart.
 */
public class CartNewBean implements Serializable {
  private String result;
  private String msg;
  private String shopingCarNum;
  /**
   * allChecked and the checked fields below are strings, so their states are compared as text.
   * setAllChecked lets the client update the flag without a new response.
   */
  private String allChecked;
  /**
   * The money values are strings with no setters; any arithmetic on them needs parsing first.
   */
  private String totalMoney;
  private String totalTaxes;
  private String yhMoney;
  private String byMoney;
  private List<ListBean> list;
  private List<TjGoodsListBean> tjGoodsList;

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

  public String getAllChecked() {
    return allChecked;
  }

  public void setAllChecked(String allChecked) {
    this.allChecked = allChecked;
  }

  public String getTotalMoney() {
    return totalMoney;
  }

  public String getTotalTaxes() {
    return totalTaxes;
  }

  public String getYhMoney() {
    return yhMoney;
  }

  public String getByMoney() {
    return byMoney;
  }

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public List<TjGoodsListBean> getTjGoodsList() {
    return tjGoodsList;
  }

  /**
   * Top level of the nesting. type, name, checked and list all have setters, so code can rewrite a
   * category in place.
   */
  public static class ListBean implements Serializable {
    private String type;
    private String name;
    private String checked;
    private List<ListListBean> list;

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getChecked() {
      return checked;
    }

    public void setChecked(String checked) {
      this.checked = checked;
    }

    public List<ListListBean> getList() {
      return list;
    }

    public void setList(List<ListListBean> list) {
      this.list = list;
    }

    /**
     * Middle level: one group identified by mjId. Its type, title and content can be rewritten,
     * but goodsList has no setter.
     */
    public static class ListListBean implements Serializable {
      private String mjId;
      private String type;
      private String title;
      private String content;
      private List<GoodsListBean> goodsList;

      public String getMjId() {
        return mjId;
      }

      public String getType() {
        return type;
      }

      public void setType(String type) {
        this.type = type;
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

      public List<GoodsListBean> getGoodsList() {
        return goodsList;
      }

      /**
       * Bottom level: one goods row. buyNum, checked and taxes have setters, so a quantity or
       * check change can be written back into the row as a string.
       */
      public static class GoodsListBean implements Serializable {
        private String goodsId;
        private String goodsName;
        private String goodsImg;
        private String mName;
        private String price;
        private String taxes;
        private String buyNum;
        private String checked;
        private String soldOut;
        private String tjType;
        private String mType;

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

        /**
         * Getter case varies (getmName and getmType here, getGoodsId elsewhere). Deserialization
         * reads field names, not getters.
         */
        public String getmName() {
          return mName;
        }

        public String getPrice() {
          return price;
        }

        public String getTaxes() {
          return taxes;
        }

        public void setTaxes(String taxes) {
          this.taxes = taxes;
        }

        public String getBuyNum() {
          return buyNum;
        }

        public void setBuyNum(String buyNum) {
          this.buyNum = buyNum;
        }

        public String getChecked() {
          return checked;
        }

        public void setChecked(String checked) {
          this.checked = checked;
        }

        public String getSoldOut() {
          return soldOut;
        }

        public String getTjType() {
          return tjType;
        }

        public String getmType() {
          return mType;
        }
      }
    }
  }

  /**
   * Flat rows outside the nesting, with price, mPrice, mImg and soldOut as strings; only goodsId
   * has a setter.
   */
  public static class TjGoodsListBean implements Serializable {
    private String goodsId;
    private String goodsName;
    private String price;
    private String mPrice;
    private String mImg;
    private String soldOut;

    public String getGoodsId() {
      return goodsId;
    }

    public void setGoodsId(String goodsId) {
      this.goodsId = goodsId;
    }

    public String getGoodsName() {
      return goodsName;
    }

    public String getPrice() {
      return price;
    }

    public String getmPrice() {
      return mPrice;
    }

    public String getmImg() {
      return mImg;
    }

    public String getSoldOut() {
      return soldOut;
    }
  }
}
