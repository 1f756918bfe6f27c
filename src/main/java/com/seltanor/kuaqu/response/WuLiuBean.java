/*
 * A data holder for one tracking response: the top level has result, msg, a goods image and four
 * carrier fields. list holds ListBean entries of content and addtime. At the top level only result
 * and list have setters, so the other fields can only be read from outside.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Shipment tracking: result, msg, carrier fields and the trace entries.
 */
public class WuLiuBean {

  private String result;
  private String msg;
  private String goodsImg;
  private String distributionType;
  private String distributionName;
  private String distributionNum;
  private String distributionTel;
  /**
   * list is shared by reference and is null until set; its entries keep the order they were given
   * in.
   */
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

  public String getGoodsImg() {
    return goodsImg;
  }

  public String getDistributionType() {
    return distributionType;
  }

  public String getDistributionName() {
    return distributionName;
  }

  public String getDistributionNum() {
    return distributionNum;
  }

  public String getDistributionTel() {
    return distributionTel;
  }

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public static class ListBean {

    private String content;
    private String addtime;

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public String getAddtime() {
      return addtime;
    }
  }
}
