/*
 * Holds a two-level response: the outer object carries the result and msg strings, an ad image
 * string and a list of top entries, and each top entry carries its own gid, name and a nested list
 * of child entries with gid, name and image.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Category page: result, msg, an optional ad image and the categories with their subcategories.
 */
public class GoodsBean {
  private String result;
  private String msg;
  private String adImg;
  /**
   * There is no initializer or setter for this list, so it reads as null until something outside
   * the class fills it, and callers should check for null before iterating.
   */
  private List<CateBean> cate;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getAdImg() {
    return adImg;
  }

  public List<CateBean> getCate() {
    return cate;
  }

  public static class CateBean {
    private String gid;
    private String name;
    private List<CateListBean> cateList;

    public String getGid() {
      return gid;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public List<CateListBean> getCateList() {
      return cateList;
    }

    public static class CateListBean {
      private String gid;
      private String name;
      private String img;

      public String getGid() {
        return gid;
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
