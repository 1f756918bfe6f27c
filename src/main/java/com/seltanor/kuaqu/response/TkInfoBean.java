package com.seltanor.kuaqu.response;

/**
 * Refund detail: result, msg, the goods, refund fields and proof images.
 */
public class TkInfoBean {

  private String result;
  private String msg;
  private String tkSn;
  private String tkResult;
  private String goodsImg;
  private String goodsName;
  private String goodsType;
  private String goodsPrice;
  private String goodsNum;
  private String addtime;
  private String tkType;
  private String tk_num;
  private String tkMoney;
  private String tkPayType;
  private String tkPoint;
  private String tkSm;
  private String[] tkImg;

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

  public String getTkSn() {
    return tkSn;
  }

  public void setTkSn(String tkSn) {
    this.tkSn = tkSn;
  }

  public String getTkResult() {
    return tkResult;
  }

  public void setTkResult(String tkResult) {
    this.tkResult = tkResult;
  }

  public String getGoodsImg() {
    return goodsImg;
  }

  public void setGoodsImg(String goodsImg) {
    this.goodsImg = goodsImg;
  }

  public String getGoodsName() {
    return goodsName;
  }

  public void setGoodsName(String goodsName) {
    this.goodsName = goodsName;
  }

  public String getGoodsType() {
    return goodsType;
  }

  public void setGoodsType(String goodsType) {
    this.goodsType = goodsType;
  }

  public String getGoodsPrice() {
    return goodsPrice;
  }

  public void setGoodsPrice(String goodsPrice) {
    this.goodsPrice = goodsPrice;
  }

  public String getGoodsNum() {
    return goodsNum;
  }

  public void setGoodsNum(String goodsNum) {
    this.goodsNum = goodsNum;
  }

  public String getAddtime() {
    return addtime;
  }

  public void setAddtime(String addtime) {
    this.addtime = addtime;
  }

  public String getTkType() {
    return tkType;
  }

  public void setTkType(String tkType) {
    this.tkType = tkType;
  }

  public String getTk_num() {
    return tk_num;
  }

  public void setTk_num(String tk_num) {
    this.tk_num = tk_num;
  }

  public String getTkMoney() {
    return tkMoney;
  }

  public void setTkMoney(String tkMoney) {
    this.tkMoney = tkMoney;
  }

  public String getTkPayType() {
    return tkPayType;
  }

  public void setTkPayType(String tkPayType) {
    this.tkPayType = tkPayType;
  }

  public String getTkPoint() {
    return tkPoint;
  }

  public void setTkPoint(String tkPoint) {
    this.tkPoint = tkPoint;
  }

  public String getTkSm() {
    return tkSm;
  }

  public void setTkSm(String tkSm) {
    this.tkSm = tkSm;
  }

  public String[] getTkImg() {
    return tkImg;
  }

  public void setTkImg(String[] tkImg) {
    this.tkImg = tkImg;
  }
}
