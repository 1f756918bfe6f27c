/*
 * Holds the fields of a user-profile response as plain strings, each with a matching getter and
 * setter. It groups the user name, avatar, customer-contact value, order counts by status, refund
 * and coupon counts, vip, share image, title, link and description, result and msg, two card flags
 * and the password-setting flag. Counts and flags are kept as text and are not parsed or checked
 * here. Fields are declared between the accessors, so a field may appear below the methods that
 * use it.
 */
package com.seltanor.kuaqu.response;

public class MyinfoBean {

  private String userName;

  //联系客服
  private String lxkf;
  private String userImg;

  /**
   * Order counts are strings, so any arithmetic or comparison must parse them first.
   */
  private String allOrderNum;
  private String noPayOrderNum;
  private String noDistributionOrderNum;
  private String noComTypeOrderNum;
  private String tkNum;
  private String couponNum;

  /**
   * Declared before its field; Java resolves fields regardless of position, so the order is only
   * visual.
   */
  public String getVip() {
    return vip;
  }

  public void setVip(String vip) {
    this.vip = vip;
  }

  private String vip;
  private String myScNum;
  private String noGetType;

  public String getShareImg() {
    return shareImg;
  }

  public void setShareImg(String shareImg) {
    this.shareImg = shareImg;
  }

  public String getShareTitle() {
    return shareTitle;
  }

  public void setShareTitle(String shareTitle) {
    this.shareTitle = shareTitle;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }

  public String getShareDescription() {
    return shareDescription;
  }

  public void setShareDescription(String shareDescription) {
    this.shareDescription = shareDescription;
  }

  /**
   * The four share fields are set and read independently; nothing here requires them to be filled
   * together.
   */
  private  String shareImg;
  private String shareTitle;
  private String shareUrl;
  private String shareDescription;



  public String getNoGetType() {
    return noGetType;
  }

  public void setNoGetType(String noGetType) {
    this.noGetType = noGetType;
  }

  /**
   * Filled in with the rest of the response; this class gives them no meaning of its own.
   */
  private String result;
  private String msg;


  public String getCouponNum() {
    return couponNum;
  }

  public void setCouponNum(String couponNum) {
    this.couponNum = couponNum;
  }

  public String getTkNum() {
    return tkNum;
  }

  public void setTkNum(String tkNum) {
    this.tkNum = tkNum;
  }

  public String getAllOrderNum() {
    return allOrderNum;
  }

  public void setAllOrderNum(String allOrderNum) {
    this.allOrderNum = allOrderNum;
  }

  public String getNoPayOrderNum() {
    return noPayOrderNum;
  }

  public void setNoPayOrderNum(String noPayOrderNum) {
    this.noPayOrderNum = noPayOrderNum;
  }

  public String getNoDistributionOrderNum() {
    return noDistributionOrderNum;
  }

  public void setNoDistributionOrderNum(String noDistributionOrderNum) {
    this.noDistributionOrderNum = noDistributionOrderNum;
  }

  public String getNoComTypeOrderNum() {
    return noComTypeOrderNum;
  }

  public void setNoComTypeOrderNum(String noComTypeOrderNum) {
    this.noComTypeOrderNum = noComTypeOrderNum;
  }

  public String getMyScNum() {
    return myScNum;
  }

  public void setMyScNum(String myScNum) {
    this.myScNum = myScNum;
  }

  public String getUserImg() {
    return userImg;
  }

  public void setUserImg(String userImg) {
    this.userImg = userImg;
  }




  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }



  public String getLxkf() {
    return lxkf;
  }

  public void setLxkf(String lxkf) {
    this.lxkf = lxkf;
  }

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

  /**
   * Card flags are strings rather than booleans, so callers decide which text values count as
   * true.
   */
  private String whetherUserCard;
  private String whetherCard;

  public String getSetPasswordType() {
    return setPasswordType;
  }

  /**
   * The name doubles "set" because the property itself is called setPasswordType.
   */
  public void setSetPasswordType(String setPasswordType) {
    this.setPasswordType = setPasswordType;
  }

  private String setPasswordType;

  public String getWhetherCard() {
    return whetherCard;
  }

  public void setWhetherCard(String whetherCard) {
    this.whetherCard = whetherCard;
  }

  public String getWhetherUserCard() {
    return whetherUserCard;
  }

  public void setWhetherUserCard(String whetherUserCard) {
    this.whetherUserCard = whetherUserCard;
  }
}
